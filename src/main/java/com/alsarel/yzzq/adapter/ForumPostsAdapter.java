/*
 * Feeds a list view with forum post rows showing reply count, title, author, time, text and an
 * optional preview image. getView reuses a recycled row through a ViewHolder kept in the row's tag
 * and fills the text fields from the PostsList at that position. It then asks ImageCacheUtil for
 * the image by URL. A reused row may be handed to another position before the image arrives, so
 * the image view's tag holds the current position and the callback shows the bitmap only when that
 * tag still matches.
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
import com.alsarel.yzzq.bean.entity.PostsList;
import com.alsarel.yzzq.util.ImageCacheUtil;

import java.util.List;

/**
 * 论坛帖子列表适配器
 */
public class ForumPostsAdapter extends BaseAdapter {

    private Context context;

    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<PostsList> formPosts;

    class ViewHolder {
        public TextView txtReply, txtTitle, txtName, txtTime, txtDis;
        public ImageView img;
    }

    public ForumPostsAdapter(Context context, List<PostsList> formPosts) {
        this.context = context;
        this.formPosts = formPosts;
    }

    @Override
    public int getCount() {

        return formPosts != null ? formPosts.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // With no list, the position itself is returned as a boxed Integer rather than a post.
        return formPosts != null ? formPosts.get(position) : position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_qmlt_forumposts_layout, null);
            viewHolder = new ViewHolder();

            viewHolder.txtReply = (TextView) convertView.findViewById(R.id.txt_forumposts_reply);
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.tv_qmlt_posts_titlename);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.tv_qmlt_posts_auther);
            viewHolder.txtTime = (TextView) convertView.findViewById(R.id.tv_qmlt_posts_time);
            viewHolder.txtDis = (TextView) convertView.findViewById(R.id.tv_qmlt_posts_describe);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img_forumposts_pre);

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Hidden first so a recycled row does not keep showing the previous post's image; it
        // becomes visible only when the callback delivers a bitmap for this position.
        viewHolder.img.setVisibility(View.GONE);
        // the tag marks which row the image view currently belongs to
        viewHolder.img.setTag(position + "");

        if (!TextUtils.isEmpty(formPosts.get(position).getDefalutImage())) {
            ImageCacheUtil.getInstance().getBitmapForUrl(formPosts.get(position).getDefalutImage(), 0, 0,
                    new ImageCacheUtil.ImageCacheUtilCallBack() {
                        @Override
                        public void getBitmap(Bitmap bitmap) {
                            // Example: a row view bound at position 3 is reused for position 10
                            // before the first download ends; the tag now reads "10", so the late
                            // callback for 3 leaves the image alone.
                            if (position == Integer.valueOf(viewHolder.img.getTag().toString())) {
                                viewHolder.img.setImageBitmap(bitmap);
                                viewHolder.img.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
        viewHolder.txtReply.setText(formPosts.get(position).getReplyNums());
        viewHolder.txtTitle.setText(formPosts.get(position).getTitle());
        viewHolder.txtName.setText("作者：" + formPosts.get(position).getAuthor());
        viewHolder.txtTime.setText(formPosts.get(position).getCreateTime());
        viewHolder.txtDis.setText(formPosts.get(position).getContent());

        return convertView;
    }
}
