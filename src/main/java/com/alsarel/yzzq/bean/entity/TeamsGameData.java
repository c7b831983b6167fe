/*
 * Holds one year's win, draw and loss totals and derives the match count from them.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

public class TeamsGameData {
	@JsonKey
	private String Year;
	@JsonKey
	private Integer TotalWin;
	@JsonKey
	private Integer TotalFlat;
	@JsonKey
	private Integer TotalLoss;
	
	
	public String getYear() {
		return Year;
	}
	public void setYear(String year) {
		Year = year;
	}
	
	public Integer getTotalWin() {
		return TotalWin;
	}
	public void setTotalWin(Integer totalWin) {
		TotalWin = totalWin;
	}
	public Integer getTotalFlat() {
		return TotalFlat;
	}
	public void setTotalFlat(Integer totalFlat) {
		TotalFlat = totalFlat;
	}
	public Integer getTotalLoss() {
		return TotalLoss;
	}
	public void setTotalLoss(Integer totalLoss) {
		TotalLoss = totalLoss;
	}

	/**
	 * Adds the three totals, e.g. 8 + 3 + 4 = 15. If any of them is null, unboxing throws
	 * NullPointerException, so all three setters must run first.
	 */
	public Integer getTotalAppearances(){
		return TotalWin+TotalFlat+TotalLoss;
	}
	
}
