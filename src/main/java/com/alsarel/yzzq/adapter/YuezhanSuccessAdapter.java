/*
 * Lists recommended players for the screen shown after a match invitation succeeds, each with a
 * signature, name, avatar and invite button. Instead of using convertView, it keeps one inflated
 * view per position in a SparseArray and rebinds that view on every call. The invite button passes
 * its position to the ListView given at construction, so clicking it is handled like tapping the
 * row.
 */
package com.alsarel.yzzq.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.bean.entity.RecommendGamer;
import com.alsarel.yzzq.view.CircularImage;

import java.util.ArrayList;

/**
 * 约战成功界面推荐用户列表适配器
 */
public class YuezhanSuccessAdapter extends BaseAdapter {

    private SparseArray<View> contentView;
    private LayoutInflater inflater;
    private ArrayList<RecommendGamer> list;
    /**
     * The ListView this adapter feeds; used only to turn invite clicks into item clicks.
     */
    private ListView lv;

    public YuezhanSuccessAdapter(Context context, ArrayList<RecommendGamer> list, ListView lv) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        contentView = new SparseArray<>();
        this.lv = lv;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;

        // convertView is ignored; the cache grows to one view per position shown and is not
        // cleared in this class.
        if (contentView.get(position) == null) {
            v = inflater.inflate(R.layout.item_yuezhan_success_list, null);
            contentView.append(position, v);
        } else {
            v = contentView.get(position);
        }

        TextView tvTheme = (TextView) v.findViewById(R.id.tv_yz_success_theme);
        TextView tvName = (TextView) v.findViewById(R.id.tv_yz_success_name);

        tvTheme.setText(list.get(position).getSignature());
        tvName.setText(list.get(position).getName());
        contentView.append(position, v);

        TextView tvInvite = (TextView) v.findViewById(R.id.tv_yz_success_invite);
        // The position is stored on the button because the listener reads it back from the clicked
        // view, not from getView's argument.
        tvInvite.setTag(position);
        // forwards the invite click to the list's item click handler
        tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = (Integer) v.getTag();
                // The list view is passed as the clicked view, the position counts the list's
                // headers as a row tap does, and the id is the position, as getItemId returns.
                lv.performItemClick(lv, p + lv.getHeaderViewsCount(), getItemId(p));

            }
        });

        CircularImage civ = (CircularImage) v.findViewById(R.id.civ_yz_success_list_item_head);
        civ.setType(CircularImage.TYPE_ROUNDEDCORNER);
        // The default head is set first, then the avatar URL is handed over.
        civ.setResource(R.drawable.img_default_head);
        civ.setImageFromUrl(list.get(position).getHead());

        return contentView.get(position);
    }

}
