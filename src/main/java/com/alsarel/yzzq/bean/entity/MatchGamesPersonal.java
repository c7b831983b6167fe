/*
 * Summary of one match, carried between Android components as a Parcelable. writeToParcel and the
 * CREATOR's createFromParcel must handle the same fields in the same order, because a Parcel holds
 * no field names and is read back by position. Adding a field means adding it at matching
 * positions in both methods. FullPeople is neither written nor read, so after a round trip it is
 * always null.
 */
package com.alsarel.yzzq.bean.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.raontie.annotation.JsonKey;

/**
 * 比赛实体
 */
public class MatchGamesPersonal implements Parcelable{

	/**
	 * The Parcelable contract needs a public static field named CREATOR; Android uses it to
	 * rebuild single objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<MatchGamesPersonal> CREATOR = new Parcelable.Creator<MatchGamesPersonal>() {

		@Override
		public MatchGamesPersonal[] newArray(int size) {
			return new MatchGamesPersonal[size];
		}

		@Override
		public MatchGamesPersonal createFromParcel(Parcel source) {
			// Starts from the no-argument constructor, so any field not read below keeps its
			// default of null.
			MatchGamesPersonal person=new MatchGamesPersonal();
			person.Address=source.readString();
			person.ApplicantCount=source.readString();
			person.CommentCount=source.readString();
			person.Futsal=source.readString();
			person.GameEndDateTime=source.readString();
			// Read as a value, so a GameMatchType that was never set stays null after a round trip.
			person.GameMatchType=(Integer)source.readValue(Integer.class.getClassLoader());
			person.GameStartDateTime=source.readString();
			person.ID=source.readString();
			person.StarterId=source.readString();
			person.StarterImage=source.readString();
			person.StarterName=source.readString();
			person.Title=source.readString();
			person.FutsalStr=source.readString();
			return person;

		}
	};
	/**
	 * 比赛场地 Address
	 * 报名人数 ApplicantCount
	 * 评论数量 CommentCount
	 * 状态 GameMatchType
	 * 比赛开始时间 GameStartDateTime
	 * 比赛结束时间 GameEndDateTime
	 * 用户图片 StarterImage
	 * 用户名 StarterName
	 * 用户id StarterId
	 * 比赛类型 Futsal
	 * 比赛类型 FutsalStr
	 * 比赛标题 Title
	 * 比赛ID ID
	 */

	@JsonKey
	private String ID;
	@JsonKey
	private String StarterId;
	@JsonKey
	private String StarterName;
	@JsonKey
	private String StarterImage;
	@JsonKey
	private String Title;
	@JsonKey
	private String GameStartDateTime;
	@JsonKey
	private String GameEndDateTime;
	@JsonKey
	private String Address;
	@JsonKey
	private String Futsal;
	@JsonKey
	private String FutsalStr;
	/**
	 * Not part of the parcel, so a copy made through CREATOR has FullPeople null whatever the
	 * original held.
	 */
	@JsonKey
	private Boolean FullPeople;
	//报名者数量
	@JsonKey
	private String ApplicantCount;
	//评论数量
	@JsonKey
	private String CommentCount;
	/**
	 * Boxed Integer; callers unboxing the result of getGameMatchType must check for null first.
	 */
	@JsonKey
	private Integer GameMatchType;


	public String getFutsalStr() {
		return FutsalStr;
	}

	public void setFutsalStr(String futsalStr) {
		FutsalStr = futsalStr;
	}

	public Integer getGameMatchType() {
		return GameMatchType;
	}
	public void setGameMatchType(Integer gameMatchType) {
		GameMatchType = gameMatchType;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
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
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getGameStartDateTime() {
		return GameStartDateTime;
	}
	public void setGameStartDateTime(String gameStartDateTime) {
		GameStartDateTime = gameStartDateTime;
	}
	public String getGameEndDateTime() {
		return GameEndDateTime;
	}
	public void setGameEndDateTime(String gameEndDateTime) {
		GameEndDateTime = gameEndDateTime;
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
	public String getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}

	public Boolean getFullPeople() {
		return FullPeople;
	}

	public void setFullPeople(Boolean fullPeople) {
		FullPeople = fullPeople;
	}



	/**
	 * Leaves out FutsalStr and FullPeople, so two objects that differ only in those print the
	 * same.
	 */
	@Override
	public String toString() {
		return "MatchGamesPersonal [ID=" + ID + ", StarterId=" + StarterId
				+ ", StarterName=" + StarterName + ", StarterImage="
				+ StarterImage + ", Title=" + Title + ", GameStartDateTime="
				+ GameStartDateTime + ", GameEndDateTime=" + GameEndDateTime
				+ ", Address=" + Address + ", Futsal=" + Futsal
				+ ", ApplicantCount=" + ApplicantCount + ", CommentCount="
				+ CommentCount + ", GameMatchType=" + GameMatchType + "]";
	}


	/**
	 * Returns 0 because no file descriptors are written to the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Thirteen values, twelve strings and one Integer, in the same order createFromParcel reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match createFromParcel. For example, swapping Address and
		// ApplicantCount here without doing the same there would read each value into the other
		// field.
		dest.writeString(this.Address);
		dest.writeString(this.ApplicantCount);
		dest.writeString(this.CommentCount);
		dest.writeString(this.Futsal);
		dest.writeString(this.GameEndDateTime);
		// Written as a value, not unboxed, so a GameMatchType that was never set is written as null.
		dest.writeValue(this.GameMatchType);
		dest.writeString(this.GameStartDateTime);
		dest.writeString(this.ID);
		dest.writeString(this.StarterId);
		dest.writeString(this.StarterImage);
		dest.writeString(this.StarterName);
		dest.writeString(this.Title);
		// FutsalStr is written last, matching its last read in createFromParcel; a new field goes
		// after it in both places.
		dest.writeString(this.FutsalStr);
	}
}
