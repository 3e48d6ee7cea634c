/*
 * Shows a horizontal row of channel titles inside a scrolling parent and keeps the highlighted
 * title in view. setData stores the channels, and refresh rebuilds one child item per channel,
 * then posts a delayed focus task. selectItem highlights one whole item, and onPageScrolled slides
 * the highlight between neighbouring items as a pager is dragged; both scroll the parent so the
 * highlight stays on screen. Red-dot visibility is counted across setChannelRedDot and
 * removeRedDot and reset on each rebuild. setTheme must come before refresh to reach new items,
 * and the parent must be a ViewGroup.
 */
package com.qihoo360.videosdk.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.VideoSDK;
import com.qihoo360.videosdk.data.news.model.channel.ChannelInfo;
import com.qihoo360.videosdk.utils.DisplayUtils;

import java.util.List;

public class ScrollTitle extends LinearLayout {

	private static final String TAG = "ScrollTitle";
	private Rect nextRect;
	private Rect selectedRect;
	private Rect titleRect;
	private List<ChannelInfo> channels;
	/**
	 * Package-private and set only through setOnTitleItemClickListener.
	 */
	ItemClickListener itemClickListener;
	/**
	 * Index of the highlighted item; onPageScrolled compares the pager position against it to pick
	 * a scroll direction.
	 */
	int focusPosition;
	/**
	 * Number of items whose red dot is visible, kept in step by the setters and zeroed in
	 * populateItems.
	 */
	private int redDotCount;
	private int theme;
	private int scrollMargin;
	private static final boolean DEBUG = VideoSDK.isDebug();

	public ScrollTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRects();
	}

	private void initRects() {
		selectedRect = new Rect();
		nextRect = new Rect();
		titleRect = new Rect();
		// The parent scrolls right once a title's right edge comes within this distance of the
		// parent's right edge.
		scrollMargin = getPaddingRight() + DisplayUtils.dip2px(getContext(), 30.0F);
	}

	public void setData(List<ChannelInfo> channelList) {
		this.channels = channelList;
	}

	/**
	 * Only stores the index; nothing is redrawn until selectItem runs.
	 */
	public void setFocusPostion(int position) {
		this.focusPosition = position;
	}

	public int getCount() {
		return channels != null ? channels.size() : 0;
	}

	public void refresh() {
		populateItems();
	}

	public void removeRedDot(int index) {
		// Checks only the upper bound; a negative index is not filtered. redDotCount drops only
		// if the dot was shown.
		if (getCount() > index) {
			ColorTextRedDotView item = (ColorTextRedDotView) getChildAt(index);
			if (item.isRedDotVisible()) {
				redDotCount--;
			}
			item.setRedDotVisible(false);
		}
	}

	public boolean hasRedDot(int index) {
		if (getCount() > index) {
			ColorTextRedDotView item = (ColorTextRedDotView) getChildAt(index);
			return item.isRedDotVisible();
		}
		return false;
	}

	/**
	 * Acts on the first item whose channel id matches, and returns false for an empty id or no
	 * match. The count changes only when visibility actually flips, so repeating a call with the
	 * same flag does not count twice.
	 */
	public boolean setChannelRedDot(String channelId, boolean showRedDot) {
		boolean handled = false;
		if (!TextUtils.isEmpty(channelId)) {
			for (int i = 0; i < getChildCount(); i++) {
				ColorTextRedDotView item = (ColorTextRedDotView) getChildAt(i);
				ChannelInfo channel = item.getChannel();
				if (channel != null && channelId.equals(channel.channelId)) {
					if (item.isRedDotVisible() != showRedDot) {
						redDotCount += showRedDot ? 1 : -1;
					}
					item.setRedDotVisible(showRedDot);
					handled = true;
					break;
				}
			}
		}
		return handled;
	}

	public int getRedDotCount() {
		return redDotCount;
	}

	private void populateItems() {
		// Old items and their dots are discarded, so the count restarts at zero to match.
		removeAllViews();
		redDotCount = 0;

		if (getCount() > 0) {
			for (int i = 0; i < getCount(); i++) {

				ColorTextRedDotView item = (ColorTextRedDotView) LayoutInflater.from(getContext()).inflate(R.layout.videosdk_news_portal_title_item, this, false);
				item.setText(channels.get(i).title);
				item.setTextColor(Color.TRANSPARENT);
				item.setShowText(channels.get(i).title);
				item.setTheme(theme);
				item.setChannel(channels.get(i));
				item.setRedDotVisible(false);
				// The tag holds the item's index in the channel list.
				item.setTag(Integer.valueOf(i));
				item.setOnClickListener(new TitleItemClickHandler(this, item));
				addView(item);
			}
			// Selection uses child positions and widths, which are zero until layout has run, so
			// focusing is delayed 200 ms.
			postDelayed(new FocusItemRunnable(this), 200);
		}
	}

	public void selectItem(int position) {
		this.focusPosition = position;
		// Bounded by both sizes so a channel list longer than the built children never reaches a
		// missing child.
		for (int i = 0; i < Math.min(getCount(), getChildCount()); i++) {
			ColorTextRedDotView itemText = (ColorTextRedDotView) getChildAt(i);
			if (i == position) {
				itemText.setHighlightRange(0, getItemWidth(position));
			} else {
				itemText.setHighlightRange(0, 0);
			}
			itemText.getChildAt(0).invalidate();
		}
		ViewGroup view = (ViewGroup) getParent();
		// Only the horizontal edges matter; top and bottom stay 0.
		titleRect.set(getChildAt(position).getLeft(), 0, getChildAt(position).getRight(), 0);
		// 如果title要超过屏幕右边界
		if (titleRect.right - view.getScrollX() - (view.getWidth() - scrollMargin) > 0) {
			int destX = titleRect.right - (view.getWidth() - scrollMargin);
			view.scrollTo(destX, 0);
		}// 如果title要超过屏幕左边界
		else if (titleRect.left - view.getScrollX() < 0) {
			view.scrollTo(titleRect.left, 0);
		}
		if (DEBUG) {
			Log.d(TAG, titleRect.toString() + ",scrollx=" + view.getScrollX() + ",parentwidth=" + view.getWidth() + ",titlewidth" + getWidth());
		}
	}

	/**
	 * position equal to focusPosition means dragging toward the next page; a smaller position
	 * means dragging back, with position as the page on the left. Zero pixel offsets are ignored.
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (position == focusPosition && positionOffsetPixels > 0) {
			scrollToLeft(position, positionOffset, positionOffsetPixels);
		} else if (position < focusPosition && positionOffsetPixels > 0) {
			scrollToRight(position, positionOffset, positionOffsetPixels);
		}
	}

	private void scrollToLeft(int position, float positionOffset, int positionOffsetPixels) {
		if (DEBUG)
			Log.d(TAG, "scroll to left");
		ColorTextRedDotView selectedView = (ColorTextRedDotView) getChildAt(position);
		// position + 1 must be a child index; at the last item getChildAt returns null.
		ColorTextRedDotView nextView = (ColorTextRedDotView) getChildAt(position + 1);
		// Example: widths 200 and 160 with offset 0.25 give a highlight of 50..200 in the selected
		// item and 0..40 in the next, so the highlight slides across as the offset goes from 0 to
		// 1.
		int selectedStart = (int) (getItemWidth(position) * positionOffset);
		int nextEnd = (int) (getItemWidth(position + 1) * positionOffset);
		selectedRect.set(selectedStart, 0, selectedView.getWidth(), getBottom());
		nextRect.set(0, 0, nextEnd, getBottom());
		selectedView.setHighlightRange(selectedRect.left, selectedRect.right);
		selectedView.getChildAt(0).invalidate();
		nextView.setHighlightRange(nextRect.left, nextRect.right);
		nextView.getChildAt(0).invalidate();
		// Spans the moving highlight in this layout's coordinates; only its right edge is checked
		// against the parent.
		titleRect.set(selectedView.getLeft() + selectedStart + 1, 0, nextView.getLeft() + nextEnd + 1, 0);
		ViewGroup view = (ViewGroup) getParent();
		if (titleRect.right - view.getScrollX() - (view.getWidth() - scrollMargin) > 0) {
			int destX = titleRect.right - (view.getWidth() - scrollMargin);
			view.scrollTo(destX, 0);
		}
	}

	private void scrollToRight(int position, float positionOffset, int positionOffsetPixels) {
		if (DEBUG)
			Log.d(TAG, "scroll to right");
		ColorTextRedDotView selectedView = (ColorTextRedDotView) getChildAt(position);
		ColorTextRedDotView nextView = (ColorTextRedDotView) getChildAt(position + 1);
		int selectedStart = (int) (getItemWidth(position) * positionOffset);
		int nextEnd = (int) (getItemWidth(position + 1) * positionOffset);
		selectedRect.set(selectedStart, 0, selectedView.getWidth(), getBottom());
		nextRect.set(0, 0, nextEnd, getBottom());
		selectedView.setHighlightRange(selectedRect.left, selectedRect.right);
		selectedView.getChildAt(0).invalidate();
		nextView.setHighlightRange(nextRect.left, nextRect.right);
		nextView.getChildAt(0).invalidate();
		titleRect.set(selectedView.getLeft() + selectedStart + 1, 0, nextView.getRight() + nextEnd + 1, 0);
		ViewGroup view = (ViewGroup) getParent();
		// When dragging back, only the left edge is checked, and the parent scrolls so that edge
		// sits at its left.
		if (titleRect.left - view.getScrollX() < 0) {
			view.scrollTo(titleRect.left, 0);
		}
	}

	public void setOnTitleItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface ItemClickListener {
		void onItemClick(View v);
	}

	private static final int NORMAL_COLOR = 0xff29a600;
	private static final int RED_COLOR = 0xff << 16;

	@SuppressWarnings("unused")
	private int measureViewWidth(View view) {
		if (view == null) {
			return 0;
		}
		int spec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.AT_MOST, 2000);
		view.measure(spec, spec);
		return view.getMeasuredWidth();
	}

	/**
	 * Returns 0 past the last child, so highlight math for a missing neighbour gives zero width.
	 */
	private int getItemWidth(int index) {
		if (getChildCount() > index) {
			return getChildAt(index).getWidth();
		}
		return 0;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	/**
	 * Unlike setTheme, this also pushes the theme to existing items and repaints them.
	 */
	public void applyTheme(int theme) {
		this.theme = theme;
		for (int i = 0; i < getChildCount(); i++) {
			ColorTextRedDotView item = (ColorTextRedDotView) getChildAt(i);
			item.setTheme(theme);
			item.getChildAt(0).invalidate();
		}
	}
}
