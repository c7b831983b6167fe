/*
 * Lists match invitations with pitch format, time span, address, title, comment and applicant
 * counts, a full marker and a rounded logo. One inflated view per position is kept in a
 * SparseArray, reused and rebound on each getView, and convertView is ignored. clearContentView
 * empties that cache so the next getView calls inflate fresh views. The type field picks the
 * logo's default image: 1 uses the default head and 2 the default emblem.
 */
package com.alsarel.yzzq.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.bean.entity.MatchGamesPersonal;
import com.alsarel.yzzq.util.DateUtil;
import com.alsarel.yzzq.view.CircularImage;

import java.util.List;

/**
 * 约战列表适配器
 */
public class ZxyzListAdapterOne extends BaseAdapter {

    private SparseArray<View> contentView;
    private LayoutInflater inflater;
    private List<MatchGamesPersonal> listEntity;
    private Context context;
    /**
     * -1 means no type was given; once getView replaces it, the value is kept, so later rows use
     * the same default image.
     */
    private int type = -1;

    public ZxyzListAdapterOne(Context context, List<MatchGamesPersonal> listEntity, int type) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listEntity = listEntity;
        contentView = new SparseArray<>();
        this.type = type;
    }

    @Override
    public int getCount() {

        return listEntity.size();
    }

    @Override
    public Object getItem(int position) {

        return listEntity.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Empties the view cache; the next getView for each position inflates a new view.
     */
    public void clearContentView() {
        contentView.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MatchGamesPersonal entity = listEntity.get(position);
        View v;

        if (contentView.get(position) == null) {
            v = inflater.inflate(R.layout.item_zxyz_vp_list_gamer, null);
            contentView.append(position, v);
        } else {
            v = contentView.get(position);
        }

        TextView tvLevel = (TextView) v.findViewById(R.id.tv_zxyz_vp_list_1_level);
        TextView tvJoinCount = (TextView) v.findViewById(R.id.tv_zxyz_vp_list_1_amount);
        TextView tvDate = (TextView) v.findViewById(R.id.tv_zxyz_vp_list_date);
        TextView tvAddress = (TextView) v.findViewById(R.id.tv_zxyz_vp_list_address);
        TextView tvMessage = (TextView) v.findViewById(R.id.tv_zxyz_vp_list_message);
        TextView tvComment = (TextView) v.findViewById(R.id.tv_zxyz_vp_list_1_comment_amount);
        TextView tvManyuan = (TextView) v.findViewById(R.id.tv_zxyz_manyuan);

        // The full marker is shown only when getFullPeople is true and set to GONE otherwise,
        // which also resets a reused view.
        tvManyuan.setVisibility(entity.getFullPeople() ? View.VISIBLE : View.GONE);
        tvLevel.setText(entity.getFutsalStr());
        tvDate.setText(DateUtil.startEndDateTime(entity.getGameStartDateTime(), entity.getGameEndDateTime()));
        tvAddress.setText(entity.getAddress());
        tvMessage.setText(entity.getTitle());
        tvComment.setText(entity.getCommentCount());
        tvJoinCount.setText(entity.getApplicantCount());
        CircularImage ivLogo = (CircularImage) v.findViewById(R.id.iv_zxyz_vp_list_emblem);
        ivLogo.setType(CircularImage.TYPE_ROUNDEDCORNER);

        // without a given type, the first entity's match type decides the default image
        if (type == -1)
            type = entity.getGameMatchType();
        // Example: type 2 gives the emblem; any type other than 1 or 2 sets no default, so a
        // reused view keeps whatever resource it had.
        if (type == 1) {
            ivLogo.setResource(R.drawable.img_default_head);
        } else if (type == 2) {
            ivLogo.setResource(R.drawable.img_default_emblem);
        }
        ivLogo.setImageFromUrl(entity.getStarterImage());

        return contentView.get(position);
    }

}
