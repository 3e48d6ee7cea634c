/*
 * Blocking HTTP requests for the video detail page: the detail, one page of comments, and a vote.
 * Each reads a JSON reply and returns null on any exception. The class also cancels the AsyncTasks
 * that run these requests. requestDetail makes two calls in order: first the detail, then the play
 * address the detail names.
 */
package com.qihoo360.videosdk.video.request;

import android.net.Uri;
import android.os.AsyncTask;

import com.qihoo360.videosdk.comment.model.CommentItem;
import com.qihoo360.videosdk.video.model.TemplateInfo;
import com.qihoo360.videosdk.video.model.VoteResult;
import com.qihoo360.videosdk.video.net.HttpUtil;
import com.qihoo360.videosdk.video.utils.WindowFlagUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests of the video detail page, run off the main thread: detail, comments and votes.
 */
public class RequestHelper {

    /**
     * Sent as count, so each page request asks for ten comments.
     */
    private static final int COMMENT_PAGE_SIZE = 10;

    /**
     * mid is a video id or a detail address; the result carries the playable uri resolved from
     * the detail's play address. Null on failure.
     */
    public static TemplateInfo requestDetail(String mid) {
        try {
            // A value starting with http is used as the address itself. Anything else is
            // URL-encoded as the id query of the detail API path. A null mid throws here, so the
            // method returns null.
            String url = mid.startsWith("http") ? mid : HttpUtil.api("/detail?id=" + URLEncoder.encode(mid, "UTF-8"));
            JSONObject jo = new JSONObject(HttpUtil.get(url, false));
            TemplateInfo info = new TemplateInfo();
            // errno defaults to -1, so a reply without errno counts as a failure.
            info.code = jo.optInt("errno", -1);
            JSONObject data = jo.optJSONObject("data");
            // Only errno 0 together with a data object goes on. For example, errno 0 with no data
            // still returns null.
            if (info.code != 0 || data == null) {
                return null;
            }
            info.url = data.optString("url");
            info.title = data.optString("title");
            info.playCount = data.optInt("playCount");
            info.publishTime = data.optLong("publishTime");
            info.summary = data.optString("summary");
            info.shareUrl = data.optString("shareUrl");
            info.commentParam = data.optString("commentParam");
            info.duration = data.optInt("duration");
            // Without a tags array in the reply, tags is never assigned here.
            JSONArray tags = data.optJSONArray("tags");
            if (tags != null) {
                info.tags = new ArrayList<String>();
                for (int i = 0; i < tags.length(); i++) {
                    info.tags.add(tags.optString(i));
                }
            }
            JSONObject author = data.optJSONObject("author");
            if (author != null) {
                info.author = new TemplateInfo.Author();
                info.author.name = author.optString("name");
                info.author.avatarUrl = author.optString("avatarUrl");
            }
            // detail is always created. Missing keys become empty strings, since optString
            // defaults to an empty string.
            info.detail = new TemplateInfo.Detail();
            info.detail.voteId = data.optString("voteId");
            info.detail.relatedId = data.optString("relatedId");
            info.detail.imageUrl = data.optString("imageUrl");
            // Second request: the detail's url is fetched as the play address, and that reply's
            // data.url becomes the playable uri. If the reply has no data, uri is left unassigned
            // but the info is still returned. If this request throws, the whole result becomes
            // null.
            JSONObject play = new JSONObject(HttpUtil.get(info.url, false)).optJSONObject("data");
            if (play != null) {
                info.uri = Uri.parse(play.optString("url"));
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * One page (from 1) of the comments on url as comment.model.CommentItem rows; null when the
     * request fails or the video has no comments, an empty list past the last page.
     */
    public static Object requestComments(String url, int page) {
        try {
            // page and count are numbers and go in unencoded; only url needs encoding. For
            // example, page 2 ends the query with &page=2&count=10.
            String path = "/comments?url=" + URLEncoder.encode(url, "UTF-8") + "&page=" + page + "&count=" + COMMENT_PAGE_SIZE;
            JSONObject data = new JSONObject(HttpUtil.get(HttpUtil.api(path), false)).optJSONObject("data");
            // A total of 0, or no total at all, gives null rather than an empty list. So null
            // covers both failure and no comments, while an empty list means a page past the last.
            if (data == null || data.optInt("total") == 0) {
                return null;
            }
            JSONArray array = data.optJSONArray("comments");
            List<CommentItem> list = new ArrayList<CommentItem>();
            // A missing comments array yields an empty list rather than null.
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(CommentItem.fromJson(array.optJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * type 1 zan, 2 cai. Null on failure.
     */
    public static VoteResult vote(String id, int type) {
        // type is sent as its decimal text, so 2 becomes "2". The form is built outside the try
        // because these puts cannot fail.
        Map<String, String> form = new HashMap<String, String>();
        form.put("id", id);
        form.put("type", "" + type);
        try {
            JSONObject jo = new JSONObject(HttpUtil.post(HttpUtil.api("/vote"), form));
            // Success yields a new VoteResult with nothing from the reply copied into it. Any
            // other errno yields null.
            return jo.optInt("errno", -1) == 0 ? new VoteResult() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Delegates to WindowFlagUtils.cancelTasks, which skips null entries and finished tasks.
     */
    public static void cancel(boolean mayInterrupt, AsyncTask... tasks) {
        WindowFlagUtils.cancelTasks(mayInterrupt, tasks);
    }
}
