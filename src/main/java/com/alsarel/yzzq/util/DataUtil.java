/*
 * Turns timestamps into display strings and builds hardcoded lists of notices, teams, schedules
 * and groups for the list screens. Every call builds new objects, so callers may change the
 * returned lists freely.
 */
package com.alsarel.yzzq.util;

import com.alsarel.yzzq.bean.Affiche;
import com.alsarel.yzzq.bean.OfficialGame;
import com.alsarel.yzzq.bean.Schedule;
import com.alsarel.yzzq.bean.Team;
import com.alsarel.yzzq.view.ScheduleItem.SchedulesData;
import com.alsarel.yzzq.view.ScheduleItem.TeamsData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataUtil {

	/**
	 * Picks the largest unit whose limit the elapsed milliseconds do not exceed, then divides with
	 * integer division, so the count is truncated; each limit is inclusive.
	 */
	public static String getLastRefreshTime(long snapshotTime, long nowTime) {
		String lastRefreshTime;
		// A zero snapshot means there was never a refresh, so "无" is shown instead of a duration.
		if (snapshotTime == 0) {
			lastRefreshTime = "无";
		} else if (nowTime - snapshotTime <= 60 * 1000) {
			// For a gap of 45,000 ms this gives 45 plus the seconds suffix; exactly 60,000 ms
			// still lands here as 60 seconds.
			lastRefreshTime = (nowTime - snapshotTime) / 1000 + "秒钟前";
		} else if (nowTime - snapshotTime <= 60 * 60 * 1000) {
			// For 90,000 ms the seconds branch is passed, and 90,000 / 60,000 truncates to 1
			// minute.
			lastRefreshTime = (nowTime - snapshotTime) / (60 * 1000) + "分钟前";
		} else if (nowTime - snapshotTime <= 60 * 60 * 24 * 1000) {
			// For 7,200,000 ms this gives 2 hours; exactly one day still lands here as 24 hours.
			lastRefreshTime = (nowTime - snapshotTime) / (60 * 60 * 1000) + "小时前";
		} else {
			// Past one day only whole days are counted, so 3.5 days shows as 3.
			lastRefreshTime = (nowTime - snapshotTime) / (60 * 60 * 24 * 1000) + "天前";
		}
		return lastRefreshTime;
	}

	/**
	 * A new formatter is built per call, which avoids sharing a SimpleDateFormat between threads;
	 * it uses the default time zone and locale.
	 */
	public static String getTimeString(long milisecond) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(
				milisecond));
	}

	// ===========================fake data

	public static List<Affiche> getAffiche() {
		// notice3 repeats notice1's arguments and notice4 repeats notice2's, so the list shows two
		// pairs of identical entries.
		Affiche notice1 = new Affiche(
				"凡在红牛杯2014足球联赛报名现场参与活动的球员，均可获得由红牛公司提供的精美大礼一份。赶…",
				"1",
				"126",
				"约战足球 ",
				"http://photos.example/album-one.jpg",
				"2013-12-12 15:20:16", "高新公馆足球场，到场有礼");

		Affiche notice2 = new Affiche(
				"红牛杯2014足球联赛小组赛为11人制淘汰赛，16强循环赛制，分组对阵由球队抽签决定…",
				"1", "123", "约战足球 ", "", "2013-12-12 15:20:16",
				"红牛杯2014足球联赛赛制详解");
		Affiche notice3 = new Affiche(
				"凡在红牛杯2014足球联赛报名现场参与活动的球员，均可获得由红牛公司提供的精美大礼一份。赶…",
				"1",
				"126",
				"约战足球 ",
				"http://photos.example/album-one.jpg",
				"2013-12-12 15:20:16", "高新公馆足球场，到场有礼");

		Affiche notice4 = new Affiche(
				"红牛杯2014足球联赛小组赛为11人制淘汰赛，16强循环赛制，分组对阵由球队抽签决定…",
				"1", "123", "约战足球 ", "", "2013-12-12 15:20:16",
				"红牛杯2014足球联赛赛制详解");

		// The returned order is fixed as notice1 to notice4.
		List<Affiche> notices = new ArrayList<Affiche>();
		notices.add(notice1);
		notices.add(notice2);
		notices.add(notice3);
		notices.add(notice4);
		return notices;
	}

	public static List<Team> getTeams() {
		// The four teams share every argument except the image URL, which differs only for team1.
		Team team1 = new Team("球队刚成立，欢迎捧场", "四川 | 高新",
				"http://photos.example/album-one.jpg",
				"黄色 黑色", "600", "100", "1", "2", "1", "11", "成都单刀不进队",
				"36", "18", true, "132", "3");

		Team team2 = new Team("球队刚成立，欢迎捧场", "四川 | 高新",
				"http://photos.example/album-two.jpg",
				"黄色 黑色", "600", "100", "1", "2", "1", "11", "成都单刀不进队",
				"36", "18", true, "132", "3");

		Team team3 = new Team("球队刚成立，欢迎捧场", "四川 | 高新",
				"http://photos.example/album-two.jpg",
				"黄色 黑色", "600", "100", "1", "2", "1", "11", "成都单刀不进队",
				"36", "18", true, "132", "3");

		Team team4 = new Team("球队刚成立，欢迎捧场", "四川 | 高新",
				"http://photos.example/album-two.jpg",
				"黄色 黑色", "600", "100", "1", "2", "1", "11", "成都单刀不进队",
				"36", "18", true, "132", "3");

		List<Team> teams = new ArrayList<Team>();
		teams.add(team1);
		teams.add(team2);
		teams.add(team3);
		teams.add(team4);

		return teams;
	}

	public static List<Schedule> getSchedules() {
		// schedule3 matches schedule1 and schedule4 matches schedule2 except for the score-like
		// third string argument.
		Schedule schedule1 = new Schedule(
				"1",
				"",
				"成都足球公园3号场地",
				"3:2",
				"2-09  9:00-10:00",
				"成都 | 高新",
				"http://photos.example/album-one.jpg",
				"2", "某某某某队", "18", "4", "成都 | 金牛",
				"http://photos.example/album-two.jpg",
				"3", "某某某某队", "9", "3");
		Schedule schedule2 = new Schedule(
				"1",
				"",
				"成都足球公园3号场地",
				"1:3",
				"2-09  15:00-16:30",
				"成都 | 高新",
				"http://photos.example/album-two.jpg",
				"2", "球队名称1", "18", "4", "成都 | 金牛",
				"http://photos.example/album-one.jpg",
				"3", "球队名称2", "9", "3");
		Schedule schedule3 = new Schedule(
				"1",
				"",
				"成都足球公园3号场地",
				"0:1",
				"2-09  9:00-10:00",
				"成都 | 高新",
				"http://photos.example/album-one.jpg",
				"2", "某某某某队", "18", "4", "成都 | 金牛",
				"http://photos.example/album-two.jpg",
				"3", "某某某某队", "9", "3");
		Schedule schedule4 = new Schedule(
				"1",
				"",
				"成都足球公园3号场地",
				"2:0",
				"2-09  15:00-16:30",
				"成都 | 高新",
				"http://photos.example/album-two.jpg",
				"2", "球队名称1", "18", "4", "成都 | 金牛",
				"http://photos.example/album-one.jpg",
				"3", "球队名称2", "9", "3");
		List<Schedule> schedules = new ArrayList<Schedule>();
		schedules.add(schedule1);
		schedules.add(schedule2);
		schedules.add(schedule3);
		schedules.add(schedule4);
		return schedules;
	}

	public static List<OfficialGame> getOfficialGames() {
		// Always returns a new empty list, so screens using it show no entries.
		List<OfficialGame> data = new ArrayList<OfficialGame>();

		return data;
	}

	public static List<SchedulesData> getSchedulesData() {
		// One team list is built and the same list object is passed to all four groups, so each
		// group is given the same four teams.
		List<TeamsData> teams = new ArrayList<TeamsData>();
		teams.add(new TeamsData("小熊湖虾队", "", "", ""));
		teams.add(new TeamsData("成都印象", "", "", ""));
		teams.add(new TeamsData("经典946", "", "", ""));
		teams.add(new TeamsData("毛驴2队", "", "", ""));
		// Groups are created with labels A to D and added to the result in that order.
		SchedulesData group1 = new SchedulesData("A组", teams);
		SchedulesData group2 = new SchedulesData("B组", teams);
		SchedulesData group3 = new SchedulesData("C组", teams);
		SchedulesData group4 = new SchedulesData("D组", teams);
		List<SchedulesData> data = new ArrayList<SchedulesData>();
		data.add(group1);
		data.add(group2);
		data.add(group3);
		data.add(group4);
		return data;
	}
}
