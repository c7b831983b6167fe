/*
 * Detailed record of one match, with starter data, scheduling and location strings, coded values
 * stored next to text forms, and a list of Applicant entries. Every value except the list is a
 * String, so counts and the fee must be parsed by callers before any arithmetic. The class has no
 * logic beyond plain getters, setters and a toString for logging, and no field is checked or
 * derived from another.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

import java.util.List;

public class MatchGameDetail {

	/**
	 * The setter stores the given list reference without copying, so later changes to that list
	 * show through getGameMatchApplicants.
	 */
	@JsonKey
	private List<Applicant> 	GameMatchApplicants;
	@JsonKey
	private String				ID;
	@JsonKey
	private String 				Title;
	@JsonKey
	private String 				StarterId;
	@JsonKey
	private String 				StarterName;
	@JsonKey
	private String 				StarterImage;
	@JsonKey
	private String 				GameDate;
	@JsonKey
	private String 				GameStartTime;
	@JsonKey
	private String 				GameEndTime;
	@JsonKey
	private String 				Address;
	/**
	 * Futsal and FutsalStr are stored independently; neither setter touches the other, so a caller
	 * changing one must set both itself to keep them consistent.
	 */
	@JsonKey
	private String 				Futsal;
	@JsonKey
	private String 				FutsalStr;
	/**
	 * Counts are held as strings, so a numeric comparison needs Integer.parseInt first: as text,
	 * "10" sorts before "9".
	 */
	@JsonKey
	private String 				ApplicantCount;
	/**
	 * ProfessionalLevel and ProfessionalLevelStr, like the Futsal pair, are two separate fields
	 * that are never synchronised here.
	 */
	@JsonKey
	private String 				ProfessionalLevel;
	@JsonKey
	private String 				ProfessionalLevelStr;
	@JsonKey
	private String 				ApplicationFee;
	@JsonKey
	private String 				StarterDeclaration;

	/**
	 * The only field that toString leaves out, so log output from that method never shows this
	 * value.
	 */
	@JsonKey
	private String 				PlayersCount;

	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getStarterId() {
		return StarterId;
	}
	public void setStarterId(String starterId) {
		StarterId = starterId;
	}
	public String getStarterName() {
		return StarterName;
	}
	public void setStarterName(String starterName) {
		StarterName = starterName;
	}
	public String getStarterImage() {
		return StarterImage;
	}
	public void setStarterImage(String starterImage) {
		StarterImage = starterImage;
	}
	public String getGameDate() {
		return GameDate;
	}
	public void setGameDate(String gameDate) {
		GameDate = gameDate;
	}
	public String getGameStartTime() {
		return GameStartTime;
	}
	public void setGameStartTime(String gameStartTime) {
		GameStartTime = gameStartTime;
	}
	public String getGameEndTime() {
		return GameEndTime;
	}
	public void setGameEndTime(String gameEndTime) {
		GameEndTime = gameEndTime;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getFutsal() {
		return Futsal;
	}
	public void setFutsal(String futsal) {
		Futsal = futsal;
	}
	public String getApplicantCount() {
		return ApplicantCount;
	}
	public void setApplicantCount(String applicantCount) {
		ApplicantCount = applicantCount;
	}
	public String getProfessionalLevel() {
		return ProfessionalLevel;
	}
	public void setProfessionalLevel(String professionalLevel) {
		ProfessionalLevel = professionalLevel;
	}
	public String getApplicationFee() {
		return ApplicationFee;
	}
	public void setApplicationFee(String applicationFee) {
		ApplicationFee = applicationFee;
	}
	public String getStarterDeclaration() {
		return StarterDeclaration;
	}
	public void setStarterDeclaration(String starterDeclaration) {
		StarterDeclaration = starterDeclaration;
	}
	public List<Applicant> getGameMatchApplicants() {
		return GameMatchApplicants;
	}
	public void setGameMatchApplicants(List<Applicant> gameMatchApplicants) {
		GameMatchApplicants = gameMatchApplicants;
	}
	public String getFutsalStr() {
		return FutsalStr;
	}
	public void setFutsalStr(String futsalStr) {
		FutsalStr = futsalStr;
	}
	public String getProfessionalLevelStr() {
		return ProfessionalLevelStr;
	}
	public void setProfessionalLevelStr(String professionalLevelStr) {
		ProfessionalLevelStr = professionalLevelStr;
	}
	public String getPlayersCount() {
		return PlayersCount;
	}
	public void setPlayersCount(String playersCount) {
		PlayersCount = playersCount;
	}
	/**
	 * Builds one line from every field except PlayersCount. The applicant list prints through the
	 * List's toString, which calls Applicant.toString on each entry, e.g. [Applicant
	 * [ApplicantId=1, ...]].
	 */
	@Override
	public String toString() {
		return "MatchGameDetail [ID=" + ID + ", Title=" + Title
				+ ", StarterId=" + StarterId + ", StarterName=" + StarterName
				+ ", StarterImage=" + StarterImage + ", GameDate=" + GameDate
				+ ", GameStartTime=" + GameStartTime + ", GameEndTime="
				+ GameEndTime + ", Address=" + Address + ", Futsal=" + Futsal
				+ ", FutsalStr=" + FutsalStr + ", ApplicantCount="
				+ ApplicantCount + ", ProfessionalLevel=" + ProfessionalLevel
				+ ", ProfessionalLevelStr=" + ProfessionalLevelStr
				+ ", ApplicationFee=" + ApplicationFee
				+ ", StarterDeclaration=" + StarterDeclaration
				+ ", GameMatchApplicants=" + GameMatchApplicants + "]";
	}


}
