/*
 * Recommended player parsed from JSON that can also be flattened into a Parcel: writeToParcel
 * writes the four strings, and CREATOR rebuilds an instance from them in the same order.
 */
package com.alsarel.yzzq.bean.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.raontie.annotation.JsonKey;

/**
 * 推荐球员。Parcelable: passed to CreateYuezhanSuccessActivity in a list extra.
 */
public class RecommendGamer implements Parcelable{

	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	public static final Parcelable.Creator<RecommendGamer> CREATOR = new Parcelable.Creator<RecommendGamer>() {

		@Override
		public RecommendGamer[] newArray(int size) {
			return new RecommendGamer[size];
		}

		@Override
		public RecommendGamer createFromParcel(Parcel source) {
			// Uses the implicit no-argument constructor and sets the private fields directly,
			// which the nested class is allowed to do.
			RecommendGamer gamer=new RecommendGamer();
			gamer.ID=source.readString();
			gamer.Name=source.readString();
			gamer.Head=source.readString();
			gamer.Signature=source.readString();
			return gamer;
		}
	};

	@JsonKey
	private String ID;
	@JsonKey
	private String Name;
	@JsonKey
	private String Head;
	@JsonKey
	private String Signature;

	public String getID() {
		return ID;
	}
	public String getName() {
		return Name;
	}
	public String getHead() {
		return Head;
	}
	public String getSignature() {
		return Signature;
	}

	/**
	 * 0 means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any field added here must also be read at the same position in createFromParcel, or
		// every later value shifts by one.
		dest.writeString(this.ID);
		dest.writeString(this.Name);
		dest.writeString(this.Head);
		dest.writeString(this.Signature);
	}
}
