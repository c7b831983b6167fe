/*
 * Renders comment rows with an avatar, the commenter name and text in one styled line, and the
 * creation time. The comment list is never null after construction, because a null argument
 * becomes an empty list, so getCount can call size directly. getCommentLists exposes that same
 * list to callers. Avatars are fetched through one BitmapLoader shared by all rows.
 */
package com.alsarel.yzzq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsarel.yzzq.R;
import com.alsarel.yzzq.bean.entity.CommentList;
import com.alsarel.yzzq.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class MyCommentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CommentList> commentLists;
    private BitmapLoader loader;

    public MyCommentAdapter(Context context, List<CommentList> commentLists) {
        inflater = LayoutInflater.from(context);
        this.commentLists = commentLists;
        loader = new BitmapLoader(context);

        if (this.commentLists == null) {
            this.commentLists = new ArrayList<>();
        }
    }

    /**
     * Returns the adapter's own list, not a copy; changes to it appear in the list after
     * notifyDataSetChanged.
     */
    public List<CommentList> getCommentLists() {
        return commentLists;
    }

    @Override
    public int getCount() {
        return commentLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the comment; the CommentList itself is reached through
        // getCommentLists.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_forum_list, null);
            CommentListItem item = new CommentListItem();
            item.head = (ImageView) convertView.findViewById(R.id.forum_player_img);
            item.nameAndcontent = (TextView) convertView.findViewById(R.id.forum_name_content);
            item.time = (TextView) convertView.findViewById(R.id.forum_time);
            convertView.setTag(item);
        }

        // Read from the tag for both new and recycled rows, since the new-row branch stores the
        // holder there first.
        CommentListItem item = (CommentListItem) convertView.getTag();
        CommentList commentList = commentLists.get(position);
        // Html.fromHtml turns the font tags into spans, so the name with its trailing colon and
        // the content get separate colours in a single TextView.
        item.nameAndcontent.setText(Html.fromHtml("<font color='#114993' size='20'>" + commentList.getName() + ": </font>"
                + "<font color='#525252' size='12'>" + commentList.getContent() + "</font>"));
        item.time.setText(commentList.getCreateTime());
        final ImageView head = item.head;
        // The callback sets the bitmap on the avatar view captured when the request was made.
        loader.loadBitmap(head, commentList.getHead(), new BitmapLoader.ImageCallBack() {
            @Override
            public void imageLoad(ImageView imgview, Bitmap bitmap) {
                head.setImageBitmap(bitmap);
            }

        });

        return convertView;
    }

    public class CommentListItem {
        public TextView nameAndcontent;
        public TextView time;
        public ImageView head;
    }
}
