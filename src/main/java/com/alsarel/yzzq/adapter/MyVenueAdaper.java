/*
 * Lists the user's venue bookings, one row each with logo, combined venue and gymnasium name,
 * address, phone, price, booked date and time span, pitch format and order status. Rows are
 * recycled through a ViewHolder in the row tag. Logos come from BitmapLoader. A bitmap it returns
 * at once is shown with rounded corners; otherwise the default venue image is shown. In that case
 * the load callback calls notifyDataSetChanged, so the list rebinds and the next getView asks the
 * loader again.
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
import com.alsarel.yzzq.bean.entity.VenueBook;
import com.alsarel.yzzq.util.BitmapLoader;

import java.util.ArrayList;

public class MyVenueAdaper extends BaseAdapter {

    /**
     * Must not be null: getCount, getItem and getView use it without a check.
     */
    private ArrayList<VenueBook> mVenues;
    private Context mContext;
    private final BitmapLoader loader;

    public MyVenueAdaper(Context context, ArrayList<VenueBook> venues) {
        this.mContext = context;
        this.mVenues = venues;
        loader = new BitmapLoader(context);
    }

    @Override
    public int getCount() {
        return mVenues.size();
    }

    @Override
    public Object getItem(int position) {
        return mVenues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VenueBook book = mVenues.get(position);

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_reserve_list_item, null);
            holder = new ViewHolder();
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_venue_order_item_logo);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_venue_order_item_address);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_venue_order_item_name);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_venue_order_item_phone);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_venue_order_item_cost);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_venue_order_item_time);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_venue_order_item_type);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_venue_order_item_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(book.getVenueImg())) {
            // The position and image view are passed along with the URL, but the callback ignores
            // its arguments and only triggers a full rebind.
            Bitmap bmpCache = loader.loadBitmap(position, holder.ivLogo, book.getVenueImg(), new BitmapLoader.ImageCallBack() {
                @Override
                public void imageLoad(ImageView imgview, Bitmap bitmap) {
                    notifyDataSetChanged();
                }
            });
            if (bmpCache != null) {
                // Rounded corners are applied to the returned bitmap each time this row is bound.
                holder.ivLogo.setImageBitmap(BitmapLoader.GetRoundedCornerBitmap(bmpCache));
            } else {
                holder.ivLogo.setImageResource(R.drawable.img_default_venues);
            }
        } else {
            holder.ivLogo.setImageResource(R.drawable.img_default_venues);
        }

        holder.tvAddress.setText(book.getVenueAddress());
        holder.tvName.setText(book.getVenueName() + book.getGymnasiumName());
        holder.tvPhone.setText(book.getVenueTel());
        // Prefixed with the yuan sign; the charge is shown as returned, without number formatting.
        holder.tvPrice.setText("￥" + book.getCharges());
        // Joined as date, a space, then the begin and end times separated by a hyphen.
        holder.tvTime.setText(book.getBookDateStr() + " " + book.getBeginTime() + "-" + book.getEndTime());
        String fustal = book.getFutsal();
        // Maps the pitch size codes "5", "7" and "11" to their labels; any other value, including
        // null, is shown as received.
        if ("5".equals(fustal))
            fustal = "5人制";
        else if ("7".equals(fustal))
            fustal = "7人制";
        else if ("11".equals(fustal))
            fustal = "11人制";
        holder.tvType.setText(fustal);
        holder.tvStatus.setText(book.getOrderStatusStr());

        return convertView;
    }

    private class ViewHolder {
        public ImageView ivLogo;
        public TextView tvName;
        public TextView tvTime;
        public TextView tvPhone;
        public TextView tvPrice;
        public TextView tvType;
        public TextView tvAddress;
        public TextView tvStatus;
    }

}
