/*
 * Shows official notice rows with a title, an optional thumbnail, an abstract and a reply count.
 * All rows share one BitmapLoader and one callback created in the constructor. getView asks the
 * loader for the thumbnail URL and shows any bitmap it returns at once, or a default thumbnail
 * otherwise. When a load ends with a bitmap, the shared callback calls notifyDataSetChanged, so
 * the rows are bound again and the loader is asked once more.
 */
package com.alsarel.yzzq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.bean.entity.OfficialGameSpot;
import com.alsarel.yzzq.util.BitmapLoader;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    private Context context;
    private List<OfficialGameSpot> list;
    private LayoutInflater inflater;
    private final BitmapLoader loader;
    /**
     * Shared by every row; a null bitmap is ignored, so a failed load does not force a redraw.
     */
    private final BitmapLoader.ImageCallBack imgCallback;

    public NoticeAdapter(Context context, List<OfficialGameSpot> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        loader = new BitmapLoader(context);
        imgCallback = new BitmapLoader.ImageCallBack() {
            @Override
            public void imageLoad(ImageView imgview, Bitmap bitmap) {
                if (bitmap != null) {
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public int getCount() {

        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {

        // getView indexes the list directly, so it relies on getCount returning zero when the list
        // is null.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_notice_list, null);
            holder = new Holder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_notice_item_title);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_notice_item_thumbnail);
            holder.content = (TextView) convertView.findViewById(R.id.tv_notice_item_content);
            holder.repliesnum = (TextView) convertView.findViewById(R.id.tv_notice_item_repliesnum);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        OfficialGameSpot item = list.get(position);
        holder.title.setText(item.getTitle());
        if (!TextUtils.isEmpty(item.getDefalutImage())) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            // Null is passed for the image view; the thumbnail is set here from the returned
            // bitmap, and the shared callback only triggers a rebind.
            Bitmap bitmapInCache = loader.loadBitmap(position, null, item.getDefalutImage(), imgCallback);
            if (bitmapInCache != null) {
                holder.thumbnail.setImageBitmap(bitmapInCache);
            } else {
                holder.thumbnail.setImageResource(R.drawable.thumbnail_listview_default);
            }
        } else {
            // Rows without an image URL hide the thumbnail; the visible branch above restores it
            // on recycled rows.
            holder.thumbnail.setVisibility(View.GONE);
        }

        holder.content.setText(item.getAbstract());
        holder.repliesnum.setText(item.getReplyNums() + "跟帖");
        return convertView;
    }

    private class Holder {
        private TextView title;
        private ImageView thumbnail;
        private TextView content;
        private TextView repliesnum;
    }
}
