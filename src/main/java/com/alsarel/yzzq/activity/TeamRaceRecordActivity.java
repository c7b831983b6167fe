/*
 * Shows a team's match record year by year. initViews reads the team id, name and emblem from the
 * launching intent, shows the name and emblem, then asks RequestService for the team's game data
 * with this activity as listener. success replaces the contents of the shared records list and
 * refreshes MyAdapter, which draws one row of totals per entry. The records list and adapter are
 * created before the request is sent, because success writes to both.
 */
package com.alsarel.yzzq.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.alsarel.yzzq.R;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.TeamsGameData;
import com.alsarel.yzzq.view.CircularImage;
import com.alsarel.yzzq.view.plistview.PListView;

import java.util.ArrayList;
import java.util.List;

public class TeamRaceRecordActivity extends BaseChildActivity implements OnRequestListener{
    private LayoutInflater inflater;
    private CircularImage circularImage;
    private TextView tvName;
    private PListView lvRaceRecord;
    private String teamName, teamId, teamEmblem;
    private List<TeamsGameData> records;
    private MyAdapter adapter;

    /**
     * Intent extra keys that a launching activity must set. initViews reads all three and returns
     * early if any is missing.
     */
    public static final String KEY_TEAM_ID = "key_team_id";
    public static final String KEY_TEAM_NAME = "key_team_name";
    public static final String KEY_TEAM_EMBLEM = "key_team_emblem";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_race_reports);
        initTopBaseViews("赛事记录", true, false, null);
        addBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViews();
    }

    private void initViews() {
        teamId = getIntent().getStringExtra(KEY_TEAM_ID);
        teamName = getIntent().getStringExtra(KEY_TEAM_NAME);
        teamEmblem = getIntent().getStringExtra(KEY_TEAM_EMBLEM);
        // If any extra is absent, the views are never bound, no adapter is set and no request is
        // sent, so the screen keeps its layout defaults.
        if (teamId == null || teamName == null || teamEmblem == null)
            return;

        inflater = LayoutInflater.from(this);
        circularImage = (CircularImage) findViewById(R.id.team_race_reports_emblem);
        tvName = (TextView) findViewById(R.id.team_race_reports_name);
        lvRaceRecord = (PListView) findViewById(R.id.team_race_reports_listview);
        // Returning true consumes every touch on the list before the list's own handling runs.
        lvRaceRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Only pull-to-refresh is enabled here. No listener for it is registered in this class.
        lvRaceRecord.setPullLoadEnable(false);
        lvRaceRecord.setPullRefreshEnable(true);
        // Sets the default emblem first, so something is shown while the URL image loads or if it
        // fails.
        circularImage.setResource(R.drawable.img_default_emblem);
        circularImage.setImageFromUrl(teamEmblem);

        tvName.setText(teamName);

        // Start with an empty list so getCount returns 0 until success fills it. The adapter reads
        // this same list object, so it must be changed in place rather than replaced.
        records = new ArrayList<TeamsGameData>();
        lvRaceRecord.setAdapter(adapter = new MyAdapter());

        // The progress dialog is closed in both success and fail.
        startProgressDialog();
        RequestService.getTeamsGameData(this, teamId);
    }

    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position index rather than the record. Rows read records directly in
            // getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row and caches its five text views in a tag only when no recycled view is
            // given. A recycled row reuses its ViewHolder, so every field is overwritten below for
            // the new position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.team_race_reports_item, null);
                holder.tvYear = (TextView) convertView.findViewById(R.id.race_reports_year);
                holder.tvTotalAppearances = (TextView) convertView.findViewById(R.id.race_reports_year_totalappearances);
                holder.tvTotalWin = (TextView) convertView.findViewById(R.id.race_reports_year_totalwin);
                holder.tvTotalFlat = (TextView) convertView.findViewById(R.id.race_reports_year_totalflat);
                holder.tvTotalLoss = (TextView) convertView.findViewById(R.id.race_reports_year_totalloss);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each number is concatenated with an empty string because setText with a bare int
            // would be treated as a resource id.
            holder.tvYear.setText(records.get(position).getYear() + "年度记录");
            holder.tvTotalAppearances.setText(records.get(position).getTotalAppearances() + "");
            holder.tvTotalWin.setText(records.get(position).getTotalWin() + "");
            holder.tvTotalFlat.setText(records.get(position).getTotalFlat() + "");
            holder.tvTotalLoss.setText(records.get(position).getTotalLoss() + "");

            return convertView;
        }

        class ViewHolder {
            TextView tvYear, tvTotalAppearances, tvTotalWin, tvTotalFlat, tvTotalLoss;
        }
    }
    @Override
    public void fail(Events<Enum<?>> events, Object obj) {
        stopProgressDialog();
        simpleToast(obj + "");
        switch ((RequestMethod) (events.type)) {
            case GetTeamsGameData:

                break;
            default:
                break;
        }
    }

    @Override
    public void success(Events<Enum<?>> events, Object obj) {
        stopProgressDialog();
        switch ((RequestMethod) (events.type)) {
            case GetTeamsGameData:
                // A null result leaves the existing rows unchanged.
                if (obj != null) {
                    records.clear();
                    // Assumes the payload for GetTeamsGameData is an ArrayList of TeamsGameData.
                    // Any other type throws ClassCastException here.
                    records.addAll((ArrayList<TeamsGameData>) obj);
                    // Clearing and refilling the same list before notifying lets the adapter pick
                    // up the new count, for example 6 entries giving 6 rows.
                    adapter.notifyDataSetChanged();
                    lvRaceRecord.setPullLvHeight(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 模拟数据
     */
    private void falseData() {
        if (records.size() == 0) {
            TeamsGameData data = new TeamsGameData();
            data.setYear("2014");
            data.setTotalWin(90);
            data.setTotalFlat(100);
            data.setTotalLoss(3);
            records.add(data);
            data = new TeamsGameData();
            data.setYear("2013");
            data.setTotalWin(8);
            data.setTotalFlat(5);
            data.setTotalLoss(2);
            records.add(data);
            data = new TeamsGameData();
            data.setYear("2012");
            data.setTotalWin(32);
            data.setTotalFlat(4);
            data.setTotalLoss(8);
            records.add(data);
            data = new TeamsGameData();
            data.setYear("2011");
            data.setTotalWin(4);
            data.setTotalFlat(45);
            data.setTotalLoss(23);
            records.add(data);
            data = new TeamsGameData();
            data.setYear("2010");
            data.setTotalWin(21);
            data.setTotalFlat(5);
            data.setTotalLoss(56);
            records.add(data);
            data = new TeamsGameData();
            data.setYear("2009");
            data.setTotalWin(8);
            data.setTotalFlat(5);
            data.setTotalLoss(56);
            records.add(data);
        }
    }
}
