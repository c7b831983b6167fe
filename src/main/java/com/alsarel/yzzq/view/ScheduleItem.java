/*
 * A scroll view that draws group standings as static views rather than through an adapter. setData
 * stores the groups and rebuilds a single vertical child layout, which is created on the first
 * build and emptied on later ones. Each group becomes a card with a title row, made of the group
 * code and the column headers, followed by team rows separated by 1-pixel lines. A null or empty
 * list shows a no-data background instead.
 */
package com.alsarel.yzzq.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.bean.entity.OfficialGameGrouped;

import java.util.List;

public class ScheduleItem extends ScrollView{

	private Context context;
	private LayoutInflater inflater;
	private List<OfficialGameGrouped> schedules;
	private LinearLayout layout;
	/**
	 * Separators are 1 pixel high and fill the width.
	 */
	private static final LinearLayout.LayoutParams LINE = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
    private static final LinearLayout.LayoutParams LWP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

	public ScheduleItem(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void setData(List<OfficialGameGrouped> schedules){
		this.schedules = schedules;
		notifyScheduleList();
	}
	
	/**
	 * 加载失败时的处理方法
	 */
	public void notifyScheduleListInFail() {
		// The table is rebuilt only if no data was ever set, which shows the no-data background. A
		// table from an earlier success stays in place after a failed reload.
		if(schedules == null) {
			notifyScheduleList();
		}
	}
	
	private void notifyScheduleList() {
		// A ScrollView may host only one child, so the inner layout is created once and then
		// emptied and refilled on later builds.
		if(layout == null){
			layout = new LinearLayout(context);
			layout.setPadding(15, 0, 15, 0);
			layout.setOrientation(LinearLayout.VERTICAL);
			this.addView(layout);
		}else{
			layout.removeAllViews();
		}
		
		if(schedules != null && schedules.size()>0){
			setBackgroundColor(Color.TRANSPARENT);
		}else{
			setBackgroundResource(R.drawable.logo_nodata);
		}
		
		if(schedules != null){
			// LWP is static, so this margin is shared by every card in every instance of the view.
			LWP.topMargin = 10;
			for(int i=0; i<schedules.size(); i++){
				OfficialGameGrouped item = schedules.get(i);
				final List<OfficialGameGrouped.Team> teams = item.getTeams();
				LinearLayout llyFenzu = new LinearLayout(context);
				llyFenzu.setBackgroundResource(R.drawable.bg_official_game_schedule);
				llyFenzu.setOrientation(LinearLayout.VERTICAL);
				llyFenzu.setPadding(10, 10, 10, 15);
				// The title row reuses the Team type, filling its fields with the group code and
				// the three column headings.
				OfficialGameGrouped.Team teamTitle = new OfficialGameGrouped.Team(item.getGroupCode(), "净胜场", "净胜球", "名次");
				// The group index is passed here, not a row index, so that the title colour
				// depends on the group's position.
				llyFenzu.addView(getScheduleTeamItem(true, i, teamTitle));
				llyFenzu.addView(getLine(), LINE);
				for(int j=0; j<teams.size(); j++){
					llyFenzu.addView(getScheduleTeamItem(false, j, teams.get(j)));
					// Lines go only between team rows. For three teams, two lines are added and
					// none follows the last row.
					if (j != teams.size()-1) {
						llyFenzu.addView(getLine(), LINE);
					}
				}
				layout.addView(llyFenzu,LWP);
			}
		}
	}
	
	private View getScheduleTeamItem(boolean isTitle, int position, OfficialGameGrouped.Team team){
		View v = inflater.inflate(R.layout.schedule_item_team, null);
		((TextView)v.findViewById(R.id.team_name)).setText(team.getTeamName());
		if(isTitle){
			// The colour cycles through three values by group index, so group 3 gets the same
			// colour as group 0, and group 4 the same as group 1.
			switch (position%3) {
			case 0:
				((TextView)v.findViewById(R.id.team_name)).setTextColor(0xFFFF1F1C);
				break;
			case 1:
				((TextView)v.findViewById(R.id.team_name)).setTextColor(0xFF2571FF);
				break;
			case 2:
				((TextView)v.findViewById(R.id.team_name)).setTextColor(0xFFFEB52B);
				break;
			}
		}
		((TextView)v.findViewById(R.id.team_winD)).setText(team.getWinCount());
		((TextView)v.findViewById(R.id.team_goalD)).setText(team.getGoaldifference());
		((TextView)v.findViewById(R.id.team_rank)).setText(team.getRanking());
		return v;
	}
	
	private View getLine(){
		View v = new View(context);
		v.setBackgroundColor(0xFFE1E1E1);
		return v;
	}
	
	
	/**
	 * A plain holder that pairs a schedule name with its list of team rows.
	 */
	public static class SchedulesData{
		private String scheduleName;
		private List<TeamsData> teamList;
		
		public SchedulesData(String scheduleName, List<TeamsData> teamList) {
			this.scheduleName = scheduleName;
			this.teamList = teamList;
		}
		public String getScheduleName() {
			return scheduleName;
		}
		public void setScheduleName(String scheduleName) {
			this.scheduleName = scheduleName;
		}
		public List<TeamsData> getTeamList() {
			return teamList;
		}
		public void setTeamList(List<TeamsData> teamList) {
			this.teamList = teamList;
		}
	}
	
	/**
	 * A plain holder of the four text columns for one team row: name, wins, goal difference and
	 * rank.
	 */
	public static class TeamsData{
		
		private String teamName;
		private String winD;
		private String goalD;
		private String rank;
		
		public TeamsData(String teamName, String winD, String goalD, String rank) {
			this.teamName = teamName;
			this.winD = winD;
			this.goalD = goalD;
			this.rank = rank;
		}
		public String getTeamName() {
			return teamName;
		}
		public void setTeamName(String teamName) {
			this.teamName = teamName;
		}
		public String getWinD() {
			return winD;
		}
		public void setWinD(String winD) {
			this.winD = winD;
		}
		public String getGoalD() {
			return goalD;
		}
		public void setGoalD(String goalD) {
			this.goalD = goalD;
		}
		public String getRank() {
			return rank;
		}
		public void setRank(String rank) {
			this.rank = rank;
		}
		
	}
	
}
