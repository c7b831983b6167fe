/*
 * Plain holder for one applicant's id, name and image string. MatchGameDetail keeps a list of
 * these, and its toString prints each one through this class's toString.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

public class Applicant {

	@JsonKey
	private String 		ApplicantId;
	@JsonKey
	private String 		ApplicantName;
	@JsonKey
	private String 		ApplicantImage;

	public String getApplicantId() {
		return ApplicantId;
	}
	public void setApplicantId(String applicantId) {
		ApplicantId = applicantId;
	}
	public String getApplicantName() {
		return ApplicantName;
	}
	public void setApplicantName(String applicantName) {
		ApplicantName = applicantName;
	}
	public String getApplicantImage() {
		return ApplicantImage;
	}
	public void setApplicantImage(String applicantImage) {
		ApplicantImage = applicantImage;
	}

	/**
	 * Prints all three fields and shows null for unset ones, e.g. Applicant [ApplicantId=7,
	 * ApplicantName=null, ApplicantImage=null].
	 */
	@Override
	public String toString() {
		return "Applicant [ApplicantId=" + ApplicantId + ", ApplicantName="
				+ ApplicantName + ", ApplicantImage=" + ApplicantImage + "]";
	}



}
