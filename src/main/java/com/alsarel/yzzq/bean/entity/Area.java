/*
 * Serializable pairing of a city name with an array of region names.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

import java.io.Serializable;
import java.util.Arrays;

public class Area implements Serializable{

	/**
	 * Explicit version id; changing it makes Area objects serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	@JsonKey
	private String City;
	@JsonKey
	private String[] Regions;

	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String[] getRegions() {
		return Regions;
	}
	public void setRegions(String[] regions) {
		Regions = regions;
	}
	/**
	 * Arrays.toString prints the regions as [a, b] rather than an array identity, and a null array
	 * prints as null.
	 */
	@Override
	public String toString() {
		return "Area [City=" + City + ", Regions=" + Arrays.toString(Regions)
				+ "]";
	}

}
