/*
 * Holder for a newly created match: its id and a list of RecommendGamer entries.
 */
package com.alsarel.yzzq.bean.entity;

import com.raontie.annotation.JsonKey;

import java.util.List;

public class CreateMatchGame {

	@JsonKey
	private String GameMatchId;
	@JsonKey
	private List<RecommendGamer> PlayersRecommend;

	public String getGameMatchId() {
		return GameMatchId;
	}
	public void setGameMatchId(String gameMatchId) {
		GameMatchId = gameMatchId;
	}
	public List<RecommendGamer> getPlayersRecommend() {
		return PlayersRecommend;
	}
	public void setPlayersRecommend(List<RecommendGamer> playersRecommend) {
		PlayersRecommend = playersRecommend;
	}
	/**
	 * The list prints through its own toString, so each RecommendGamer entry appears as that
	 * type's toString renders it; a null list prints as null.
	 */
	@Override
	public String toString() {
		return "CreateMatchGame [GameMatchId=" + GameMatchId
				+ ", PlayersRecommend=" + PlayersRecommend + "]";
	}

}
