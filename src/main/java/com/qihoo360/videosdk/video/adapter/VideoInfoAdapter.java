/*
 * Keeps one mixed list of related videos, String labels and CommentItems, and picks a view type
 * for each element by its class and, for labels, by its position against commentStart.
 * commentStart changes only through setCommentStart and is reset by clearData; adding, inserting
 * or removing rows does not shift it. getView reuses the convertView as the type of its row, which
 * works because getItemViewType keeps each type's views apart.
 */
package com.qihoo360.videosdk.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.qihoo360.videosdk.comment.InfoCommentItemView;
import com.qihoo360.videosdk.comment.model.CommentItem;
import com.qihoo360.videosdk.data.model.template.RelateVideoData;
import com.qihoo360.videosdk.data.model.template.VideoTemplate;
import com.qihoo360.videosdk.utils.DisplayUtils;
import com.qihoo360.videosdk.video.view.RelateVideoView;
import com.qihoo360.videosdk.video.widget.BaseListAdapter;

import java.util.List;

/**
 * Rows of the video detail list: related videos, then labels and comments. A label before the
 * comment start is the "more" row, one from it on the empty-comment row.
 */
public class VideoInfoAdapter extends BaseListAdapter<Object> {

    private final Context context;
    private final VideoTemplate video;
    /**
     * Starts at 0, so until it is set every label counts as an empty-comment row.
     */
    private int commentStart;

    public VideoInfoAdapter(Context context, List<?> items, VideoTemplate video) {
        this.context = context;
        this.video = video;
    }

    public void addItems(List<?> list) {
        items.addAll(list);
    }

    public void insertItems(List<?> list, int position) {
        items.addAll(position, list);
    }

    public void removeItem(int position) {
        items.remove(position);
    }

    public void addLabel(String label) {
        items.add(label);
    }

    public void removeLabel(String label) {
        // Removes only the first label equal to the given text.
        items.remove(label);
    }

    public void insertComment(CommentItem comment, int position) {
        items.add(position, comment);
    }

    public void clearData() {
        items.clear();
        commentStart = 0;
    }

    public int getCommentStart() {
        return commentStart;
    }

    public void setCommentStart(int commentStart) {
        this.commentStart = commentStart;
    }

    // 1 comment, 2 related video, 3 "more", 4 no comments
    public int getItemType(int position) {
        // Anything that is neither a CommentItem nor a String counts as a related video; with
        // commentStart 5, a label at position 3 is type 3 and one at position 5 is type 4.
        Object item = items.get(position);
        if (item instanceof CommentItem) {
            return 1;
        } else if (item instanceof String) {
            return position < commentStart ? 3 : 4;
        }
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        // There are four types to match getItemType's 1 to 4; getItemViewType shifts them to 0 to
        // 3, the range ListView expects.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position) - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = items.get(position);
        switch (getItemType(position)) {
            case 1:
                // The cast holds because ListView only recycles a view of the same view type into
                // a row.
                InfoCommentItemView commentView = convertView != null ? (InfoCommentItemView) convertView
                        : InfoCommentItemView.inflateItem(context);
                commentView.setData(video.url, null, (CommentItem) item);
                return commentView;
            case 2:
                RelateVideoView relateView = convertView != null ? (RelateVideoView) convertView
                        : RelateVideoView.create(context);
                // Rows of type 2 must hold RelateVideoData, or this cast throws
                // ClassCastException.
                relateView.setRelateVideoData((RelateVideoData) item);
                return relateView;
            default:
                // Types 3 and 4 draw the same centered gray label and differ only in text; every
                // property is set again on a recycled view.
                TextView label = convertView != null ? (TextView) convertView : new TextView(context);
                int pad = DisplayUtils.dip2px(context, 12f);
                label.setPadding(pad, pad, pad, pad);
                label.setGravity(Gravity.CENTER);
                label.setTextColor(Color.GRAY);
                // Rows of a ListView take AbsListView.LayoutParams; the label fills the row's
                // width.
                label.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                label.setText((String) item);
                return label;
        }
    }
}
