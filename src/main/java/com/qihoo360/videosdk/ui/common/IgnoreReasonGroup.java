/*
 * Flow of selectable reason chips. setItems adds one TextView per non-empty string and tags it
 * with its index. A click toggles the chip's selected state, background and text color, adds or
 * removes the reason in clickedItems, and reports the new count to the listener. Clicks arriving
 * within 200 ms of the last accepted one are ignored. initParams fixes the item height, two lines
 * at most, 6 spacing and the two color schemes.
 */
package com.qihoo360.videosdk.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.utils.DisplayUtils;
import com.qihoo360.videosdk.util.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

public class IgnoreReasonGroup extends FlowLayout {

    Drawable normalBackground;
    Drawable selectedBackground;
    int normalTextColor;
    int selectedTextColor;

    /**
     * Source strings, looked up through each chip's index tag.
     */
    String items[];

    /**
     * Selected reasons in the order they were clicked. Each setItems call replaces it with a new
     * empty list.
     */
    ArrayList<String> clickedItems;

    private long lastClickTime;
    /**
     * Minimum time in ms between two accepted clicks.
     */
    private long minClickInterval = 200L;

    OnItemClickNumChangeListener itemClickNumListener;

    public IgnoreReasonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initParams() {
        itemHeight = 33;
        maxLines = 2;
        itemSpacing = 6;
        lineSpacing = 6;
        // Both backgrounds are rounded rects with a 6 dp radius: translucent gray when normal, the
        // accent color when selected.
        normalBackground = DrawableUtils.createRoundDrawable(context, DisplayUtils.dip2px(context, 6f), Color.parseColor("#c0cccccc"), 0, false);
        selectedBackground = DrawableUtils.createRoundDrawable(context, DisplayUtils.dip2px(context, 6f), context.getResources().getColor(R.color.common_font_color_5), 0, false);
        normalTextColor = context.getResources().getColor(R.color.common_4d4d4d);
        selectedTextColor = context.getResources().getColor(R.color.common_font_color_5);
    }

    public void setItems(String[] items) {
        this.items = items;
        clickedItems = new ArrayList<String>();
        // Empty or null entries are skipped, but tags keep the full-array index. For example,
        // ["a", "", "c"] gives two chips tagged 0 and 2.
        for (int i = 0; i < this.items.length; ++i) {
            if (!TextUtils.isEmpty(this.items[i])) {
                addView(createItemView(this.items[i], i));
            }
        }
    }

    public void setItemClickNumChange(OnItemClickNumChangeListener listener) {
        this.itemClickNumListener = listener;
    }

    public List<String> getClickedItems() {
        return clickedItems;
    }

    private TextView createItemView(String text, int index) {
        final TextView v = (TextView) LayoutInflater.from(context).inflate(R.layout.videosdk_layout_ignore_reason_item, null);
        v.setText(text);
        // Every chip shares the same two Drawable instances.
        v.setBackgroundDrawable(normalBackground);
        v.setTextColor(normalTextColor);
        v.setOnClickListener(itemClickListener);
        // The index tag lets the click handler find the original string in items.
        v.setTag(index);
        return v;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Throttling happens before any state change, so a quick double tap toggles once
            // instead of selecting and then deselecting.
            if (isFastClick()) {
                return;
            }
            if (v instanceof TextView) {
                // The view's own selected flag holds the toggle state.
                if (v.isSelected()) {
                    v.setSelected(false);
                    // Removes the entry matching the chip's displayed text.
                    clickedItems.remove(((TextView) v).getText());
                    v.setBackgroundDrawable(normalBackground);
                    ((TextView) v).setTextColor(normalTextColor);
                } else {
                    v.setSelected(true);
                    // Adds the string from items at the chip's tag.
                    clickedItems.add(items[(Integer) v.getTag()]);
                    v.setBackgroundDrawable(selectedBackground);
                    ((TextView) v).setTextColor(selectedTextColor);
                }
                if (itemClickNumListener != null) {
                    // The count is reported after each accepted toggle, in both directions.
                    itemClickNumListener.onClickNumChanged(clickedItems.size());
                }
            }
        }
    };

    public interface OnItemClickNumChangeListener {
        void onClickNumChanged(int num);
    }

    /**
     * Returns false and records the time when at least minClickInterval has passed since the last
     * accepted click; otherwise it returns true and leaves lastClickTime alone. Uses the uptime
     * clock, so wall-clock changes have no effect. For example, accepted at 1000, a click at 1150
     * is ignored, and one at 1210 is accepted because it is measured from 1000.
     */
    final boolean isFastClick() {
        boolean fastClick = true;
        long now = SystemClock.uptimeMillis();
        if (Math.abs(now - lastClickTime) >= minClickInterval) {
            fastClick = false;
            lastClickTime = now;
        }
        return fastClick;
    }
}
