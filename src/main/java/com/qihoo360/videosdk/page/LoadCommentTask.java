/*
 * Loads one page of comments for the comment page and fills its adapter. The page number is read
 * from page.defaultPage when the task is built, and defaultPage only advances after a successful
 * load, so a failed page is asked for again on retry. onPostExecute then chooses between an error
 * row, the empty tip, or adding titles and comments, and turns pull loading off once the total is
 * reached.
 */
package com.qihoo360.videosdk.page;

import android.net.Uri;
import android.os.AsyncTask;

import com.qihoo360.videosdk.comment.CommentListView;
import com.qihoo360.videosdk.comment.data.CommentItem;
import com.qihoo360.videosdk.comment.data.CommentLoadResult;
import com.qihoo360.videosdk.video.net.HttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 加载评论页的一页评论：第一页前加分类标题（全部评论列表先列点赞最多的热门评论），
 * 失败时加失败行，没有评论时加暂无评论行
 */
class LoadCommentTask extends AsyncTask<String, CommentLoadResult, Object> {
	static final int PAGE_SIZE = 10;
	private final CommentInfoPage page;
	private final int pageIndex;

	LoadCommentTask(CommentInfoPage page) {
		this.page = page;
		this.pageIndex = page.defaultPage;
	}

	@Override
	protected void onPreExecute() {
		if (pageIndex == 1) {
			page.showLoading();
		}
	}

	@Override
	protected Object doInBackground(String... params) {
		String path = "/comments?url=" + Uri.encode(page.rawUrl) + "&page=" + pageIndex + "&count=" + PAGE_SIZE;
		// For loadType 0 with a header comment, the request is limited to comments whose parent is
		// that header comment.
		if (page.loadType == 0 && page.headerComment != null) {
			path += "&parent=" + Uri.encode(page.headerComment.id);
		}
		String body = HttpUtil.get(HttpUtil.api(path), false);
		// A null body gives null, which onPostExecute treats like a nonzero errno.
		return body == null ? null : CommentLoadResult.parse(body);
	}

	@Override
	protected void onPostExecute(Object result) {
		page.hideLoading();
		page.listView.onLoadComplete(CommentListView.MODE_PULL_LOAD);
		page.showEmptyTip(false);
		CommentInfoPage.CommentAdapter adapter = page.adapter;
		// The error row is removed first, so a repeated failure leaves one error row, not two.
		adapter.removeItem(page.netErrorTip);
		CommentLoadResult data = (CommentLoadResult) result;
		if (data == null || data.errno != 0) {
			adapter.addItem(page.netErrorTip);
			page.listView.setPullLoadEnable(false); // no loading footer under the retry row
		} else if (pageIndex == 1 && data.comments.isEmpty()) {
			page.listView.setPullLoadEnable(false);
			page.showEmptyTip(true);
		} else {
			if (pageIndex == 1) {
				if (page.loadType != 0) {
					addHotComments(adapter, data.comments);
				}
				// The title's position is recorded before it is added, so it equals the title's
				// index; SendCommentTask inserts new comments relative to it.
				adapter.setLatestTitlePosition(adapter.getCount());
				adapter.addItem(page.latestTitle);
			}
			for (CommentItem item : data.comments) {
				adapter.addItem(item);
			}
			page.defaultPage++;
			// Example with PAGE_SIZE 10 and total 23: after page 2, 20 < 23 keeps loading; after
			// page 3, 30 >= 23 turns pull loading off.
			if (pageIndex * PAGE_SIZE >= data.total) {
				page.listView.setPullLoadEnable(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Hot comments have at least one like, are sorted by likes descending and are capped at
	 * page.maxCount; likes 0, 5, 2 with maxCount 1 give only the 5. They show again under the
	 * latest title, since every comment of the page is added there too.
	 */
	private void addHotComments(CommentInfoPage.CommentAdapter adapter, List<CommentItem> comments) {
		List<CommentItem> hot = new ArrayList<CommentItem>();
		for (CommentItem item : comments) {
			if (item.zanCount > 0) {
				hot.add(item);
			}
		}
		if (!hot.isEmpty()) {
			Collections.sort(hot, new Comparator<CommentItem>() {
				@Override
				public int compare(CommentItem a, CommentItem b) {
					return b.zanCount - a.zanCount;
				}
			});
			adapter.addItem(page.hotTitle);
			for (CommentItem item : hot.subList(0, Math.min(page.maxCount, hot.size()))) {
				adapter.addItem(item);
			}
		}
	}
}
