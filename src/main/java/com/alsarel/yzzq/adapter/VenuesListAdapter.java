/*
 * Lists venues with name, address, phone, opening hours, whether the pitch can be booked, and a
 * logo in a rounded-corner CircularImage. The list is fixed at construction and must not be null,
 * since every count and lookup calls it directly. Rows are recycled through a Holder kept in the
 * row tag. The logo URL is handed to the CircularImage, or the default venue image is set when
 * there is none.
 */
package com.alsarel.yzzq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.bean.entity.VenueList;
import com.alsarel.yzzq.util.BitmapLoader;
import com.alsarel.yzzq.view.CircularImage;

import java.util.List;

/**
 * 场馆列表适配器
 */
public class VenuesListAdapter extends BaseAdapter {

    private final List<VenueList> list;
    private final LayoutInflater inflater;
    private final BitmapLoader loader;

    public VenuesListAdapter(Context context, List<VenueList> list) {

        this.list = list;
        inflater = LayoutInflater.from(context);
        loader = new BitmapLoader(context);
    }

    @Override
    public int getCount() {

        // Same as list.size(), since a size is never negative.
        return list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // For an empty list a boxed 0 is returned instead of calling get.
        return list.size() > 0 ? list.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        VenueList item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bscg_list, null);
            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.item_bscg_tv_name);
            holder.address = (TextView) convertView.findViewById(R.id.item_bscg_tv_address);
            holder.phone = (TextView) convertView.findViewById(R.id.item_bscg_tv_phone);
            holder.ivVenue = (CircularImage) convertView.findViewById(R.id.item_bscg_iv_logo);
            holder.time = (TextView) convertView.findViewById(R.id.item_bscg_tv_time);
            holder.conditions = (TextView) convertView.findViewById(R.id.item_bscg_tv_conditions);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.name.setText(item.getName());
        holder.address.setText(item.getAddress());
        holder.phone.setText("联系方式:" + item.getTel());
        // Set on every bind so the shape holds whether the view is new or recycled.
        holder.ivVenue.setType(CircularImage.TYPE_ROUNDEDCORNER);
        holder.time.setText("开馆时间:" + item.getOpeningHours());
        String fieldConditions = "场地状况：";
        // getFieldConditions is a Boolean that may be null; null and false both read as not
        // bookable, and only true reads as bookable.
        if (item.getFieldConditions() != null) {
            fieldConditions += (item.getFieldConditions() == true ? "可预订" : "不可预订");
        } else {
            fieldConditions += "不可预订";
        }
        holder.conditions.setText(fieldConditions);
        if (!TextUtils.isEmpty(item.getLogo())) {
            holder.ivVenue.setImageFromUrl(item.getLogo());
        } else {
            holder.ivVenue.setResource(R.drawable.img_default_venues);
        }

        return convertView;
    }

    private class Holder {
        public TextView name;
        public TextView address;
        public TextView phone;
        public TextView time;
        public TextView conditions;
        public CircularImage ivVenue;
    }
}
