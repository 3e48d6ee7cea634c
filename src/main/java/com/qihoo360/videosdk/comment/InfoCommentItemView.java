/*
 * Displays one comment row: avatar, name, reply count, like count, time, content and a "look all"
 * hint. onFinishInflate binds the child views, so rows must come from the layout (as inflateItem
 * does) before setData is called. setData merges the comment's reply and like counts with values
 * stored in CommentPrefs, keeping the larger. It skips rebinding when the same object arrives with
 * unchanged stored state. Tapping the like count runs onZanClicked, which records a like locally,
 * animates it, notifies ZanListener and starts a LikeTask unless one is still running.
 */
package com.qihoo360.videosdk.comment;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.comment.model.CommentInfo;
import com.qihoo360.videosdk.storage.prefs.CommentPrefs;
import com.qihoo360.videosdk.ui.common.AvatarIconView;
import com.qihoo360.videosdk.utils.DateFormatUtil;
import com.qihoo360.videosdk.utils.DisplayUtils;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InfoCommentItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * Made visible and animated by playZanAnimation; clearZanAnimation stops and hides it.
     */
    TextView zanAnimView;
    String rptId;
    String rawUrl;
    /**
     * The comment last bound by setData; compared by identity to skip redundant rebinding.
     */
    public CommentInfo commentItem;
    private AvatarIconView avatarView;
    private TextView nameView;
    private TextView zanCountView;
    private TextView replyCountView;
    private TextView contentView;
    private TextView lookAllView;
    private TextView timeView;
    /**
     * Line limit for the "look all" estimate before API 16, where TextView.getMaxLines is
     * unavailable; setContentMaxline updates it.
     */
    private int maxLines = 8;
    /**
     * Holds the last LikeTask, so a new one starts only when none exists or the previous one has
     * finished.
     */
    private AsyncTask<String, Integer, Integer> zanTask;
    private ZanListener zanListener;
    private boolean parentMode;

    /**
     * The layout's root must be this class, or the cast fails.
     */
    public static InfoCommentItemView inflateItem(Context cxt) {
        return (InfoCommentItemView) View.inflate(cxt, R.layout.videosdk_view_comment_item, null);
    }

    public InfoCommentItemView(Context context) {
        super(context);
    }

    public InfoCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Child views are looked up before super.onFinishInflate; in the layout editor they stay
        // unbound.
        if (!isInEditMode()) {
            bindViews();
        }
        super.onFinishInflate();
    }

    private void bindViews() {
        avatarView = (AvatarIconView) findViewById(R.id.citem_avatarv);
        nameView = (TextView) findViewById(R.id.citem_name);
        zanCountView = (TextView) findViewById(R.id.citem_zannum);
        replyCountView = (TextView) findViewById(R.id.citem_commentnum);
        contentView = (TextView) findViewById(R.id.citem_commentcontent);
        timeView = (TextView) findViewById(R.id.citem_timestamp);
        zanAnimView = (TextView) findViewById(R.id.citem_aniview);
        zanCountView.setOnClickListener(this);
        lookAllView = (TextView) findViewById(R.id.citem_lookall);

        Drawable btnDrawable = getResources()
                .getDrawable(R.drawable.videosdk_ic_zan_selector);
        // setCompoundDrawables uses bounds as given, so the like icon is drawn at half its
        // intrinsic size.
        btnDrawable.setBounds(0, 0, btnDrawable.getIntrinsicWidth() / 2,
                btnDrawable.getIntrinsicHeight() / 2);
        zanCountView.setCompoundDrawables(btnDrawable, null, null, null);
    }

    public void setZanListener(ZanListener zanl) {
        zanListener = zanl;
    }

    public void setIsParentMode(boolean is) {
        parentMode = is;
        if (parentMode) {
            replyCountView.setVisibility(View.GONE);
            findViewById(R.id.citem_dian).setVisibility(View.GONE);
        }
    }

    public void setData(String rawUrl, String rptId, CommentInfo commentItem) {
        // Null data leaves the row showing whatever it showed before.
        if (commentItem == null) {
            return;
        }
        try {
            // 同一条数据且本地记录的回复数、点赞状态和点赞数都未变化时，不重复刷新
            if (commentItem == this.commentItem) {
                // A rebind of the same object is skipped only if the stored reply count, like
                // state and like count all still match what the row shows.
                boolean unchanged = CommentPrefs.getReplyCount(this.commentItem.id) == this.commentItem.replyCount;

                if (unchanged) {
                    // The XOR is true when the stored like state and the view's selected state
                    // disagree. Stored liked with the view selected gives true ^ true = false, so
                    // the row counts as unchanged.
                    unchanged = !(CommentPrefs.getZanState(this.commentItem.id) > 0 ^ zanCountView.isSelected());
                }

                if (unchanged) {
                    unchanged = CommentPrefs.getZanCount(this.commentItem.id) == this.commentItem.zanCount;
                }

                if (unchanged) {
                    return;
                }
            }

            this.commentItem = commentItem;
            this.rawUrl = rawUrl;
            this.rptId = rptId;

            if (commentItem != null) {

                // 设置用户头像、名字
                if (null != commentItem.user) {
                    nameView.setText(commentItem.user.getName());

                    avatarView.clearCache();
                    avatarView.setBorderSize(DisplayUtils.dipToPx(getContext(), 0.5f));
                    avatarView.setDefaultMeasurement(DisplayUtils.dipToPx(getContext(), 36f));
                    ImageLoader.getInstance().displayImage(commentItem.user.avatarUrl, avatarView);
                }

                // 设置回复数目
                int replyCountSp = CommentPrefs.getReplyCount(this.commentItem.id);
                if (commentItem.replyCount > replyCountSp) {
                    commentItem.replyCount = commentItem.replyCount;
                } else {
                    commentItem.replyCount = replyCountSp;
                }

                if (parentMode) {
                    replyCountView.setVisibility(View.GONE);
                    findViewById(R.id.citem_dian).setVisibility(View.GONE);
                } else {
                    if (commentItem.replyCount > 0) {
                        replyCountView.setText(commentItem.replyCount + "条回复");
                        Drawable btnDrawable = getResources().getDrawable(
                                R.drawable.videosdk_comment_right_arrow);
                        btnDrawable.setBounds(0, 0, btnDrawable.getIntrinsicWidth(),
                                btnDrawable.getIntrinsicHeight());
                        replyCountView.setCompoundDrawables(null, null, btnDrawable, null);
                    } else {
                        replyCountView.setText("回复");
                        replyCountView.setCompoundDrawables(null, null, null, null);
                    }
                }
                replyCountView.setTag(commentItem);

                // 设置点赞数目，如果之前有点赞，则不允许再点赞
                if (CommentPrefs.getZanState(this.commentItem.id) > 0) {
                    zanCountView.setSelected(true);
                    if (commentItem.zanCount == 0) {
                        commentItem.zanCount = 1;
                    }
                } else {
                    zanCountView.setSelected(false);
                }

                // The stored like count wins when it is greater, so a like recorded locally
                // survives a stale server value.
                int zanCount = CommentPrefs.getZanCount(this.commentItem.id);
                if (zanCount > commentItem.zanCount) {
                    commentItem.zanCount = zanCount;
                } else {
                    commentItem.zanCount = commentItem.zanCount;
                }
                zanCountView.setText(commentItem.zanCount + "");

                // 更新评论时间
                try {
                    SimpleDateFormat validFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // createTime must match yyyy-MM-dd HH:mm:ss; otherwise the exception is
                    // printed and the time text is cleared.
                    Date date = validFormatter.parse(commentItem.createTime);
                    String dateStr = DateFormatUtil.formatTime(getContext(), date.getTime(), 1, 1, 1);
                    timeView.setText(dateStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    timeView.setText("");
                }

                // 评论解码编码转换
                String desp = commentItem.content;
                // The content is URL-decoded as UTF-8, so "a+b" shows as "a b". If decoding fails,
                // the raw content is shown.
                try {
                    desp = URLDecoder.decode(commentItem.content, "UTF-8");
                } catch (Exception e) {
                }
                SpannableString span;
                if (commentItem.replyToUser == null || commentItem.replyToUser.getName() == null) {
                    span = new SpannableString(desp);
                } else {
                    StringBuilder ssb = new StringBuilder();
                    ssb.append("回复").append(commentItem.replyToUser.getName()).append(":").append(desp);
                    span = new SpannableString(ssb);
                    // The prefix "回复" is two characters, so the name spans from index 2 to its
                    // length plus 2. For "Tom" this is [2,5), which leaves the colon uncoloured.
                    int parentName_endIndex = commentItem.replyToUser.getName().length() + 2;
                    int parentNameColor = getResources().getColor(R.color.comment_name);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(parentNameColor);
                    span.setSpan(colorSpan, 2, parentName_endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                contentView.setText(span);

                // 更新查看全部信息
                lookAllView.setVisibility(View.GONE);
                if (!parentMode) {
                    // Shows "look all" when the text's single-line width reaches the usable width
                    // times the line limit. With 1080 px screen width and 65 dp = 195 px at
                    // density 3, that is 885 px per line; with 8 lines the hint appears at 7080 px
                    // or more.
                    int maxWidth = (DisplayUtils.getScreenWidth(getContext()))
                            - DisplayUtils.dipToPx(getContext(), 65f);
                    Paint p = contentView.getPaint();
                    if (p != null) {
                        float descWidth = p.measureText(span.toString()) * 1.0f;
                        float maxDesWidth = maxWidth
                                * ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ? contentView
                                .getMaxLines()
                                : maxLines)
                                * 1.0f;
                        if (descWidth >= maxDesWidth) {
                            lookAllView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Changes both the visible line limit and the fallback used for the pre-API 16 estimate.
     */
    public void setContentMaxline(int max) {
        maxLines = max;
        contentView.setMaxLines(max);
    }

    public boolean isZanned() {
        return zanCountView.isSelected();
    }

    /**
     * The new count is saved so a later setData, which keeps the larger stored value, does not
     * roll it back.
     */
    public void addReplyCount(int num) {
        commentItem.replyCount += num;
        replyCountView.setText(commentItem.replyCount + "条回复");
        CommentPrefs.saveReplyCount(commentItem.id, commentItem.replyCount);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.citem_zannum) {
            onZanClicked();
        }
    }

    public void onZanClicked() {
        // CommentPrefs is the only guard, so one like per comment is allowed on this device.
        if (CommentPrefs.getZanState(commentItem.id) > 0) {
            // 已点过赞，只提示
            Toast.makeText(getContext(), getResources().getString(R.string.comment_zanguo),
                    Toast.LENGTH_SHORT).show();
        } else {
            commentItem.zanCount++;
            zanCountView.setText(commentItem.zanCount + "");

            zanCountView.setSelected(true);
            playZanAnimation();
            // The like is stored before the listener runs and the task starts. If a LikeTask is
            // still running, no second one is started, though the local count still rises.
            CommentPrefs.saveZan(commentItem.id, commentItem.zanCount);
            if (zanListener != null) {
                zanListener.onZan();
            }
            if (zanTask == null || zanTask.getStatus() == AsyncTask.Status.FINISHED) {
                zanTask = new LikeTask(this);
                zanTask.execute("");
            }
        }
    }

    private void playZanAnimation() {
        zanAnimView.setVisibility(View.VISIBLE);
        // The layout's animation resource must have a set as its root, or the cast fails. Fill
        // after keeps the end frame, and HideZanAnimRunnable is posted 500 ms later.
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.videosdk_add_score_anim);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);
        zanAnimView.startAnimation(animationSet);
        zanAnimView.postDelayed(new HideZanAnimRunnable(this), 500);
    }

    public void clearZanAnimation() {
        // Guards against rows whose views were never bound, such as in edit mode.
        if (zanAnimView != null) {
            zanAnimView.clearAnimation();
            zanAnimView.setVisibility(View.INVISIBLE);
        }
    }

    //===================Nested types============================
    public interface ZanListener {
        /**
         * Called from onZanClicked after a new like is saved locally and before LikeTask starts.
         */
        public void onZan();
    }
}
