/*
 * Bottom bar for a content page that shows a comment count, opens a comment input dialog, toggles
 * a favourite and holds the share and comment buttons. Child views are looked up once the layout
 * is inflated, so methods that touch them need onFinishInflate to have run first. bind then sets
 * the newsId that keys the comment count and favourite state in CommentStore. A send from the
 * dialog goes through sendComment's checks into a background SendCommentTask, and loadCommentCount
 * starts a LoadCommentCountTask; both tasks are handed to WindowFlagUtils.cancelTasks on detach.
 * The visible count text doubles as the current count, which getCommentNum reads back.
 */
package com.qihoo360.videosdk.comment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.VideoSDK;
import com.qihoo360.videosdk.comment.model.CommentResult;
import com.qihoo360.videosdk.export.FavouriteInterface;
import com.qihoo360.videosdk.data.comment.CommentStore;
import com.qihoo360.videosdk.utils.DisplayUtils;
import com.qihoo360.videosdk.util.FavouriteBundles;
import com.qihoo360.videosdk.utils.NetworkUtils;
import com.qihoo360.videosdk.video.utils.WindowFlagUtils;

public class InfoPageCommentBar extends FrameLayout implements View.OnClickListener {

    private TextView commentNumView;// 评论num

    private ImageView likeButton, commentIcon;
    private ImageView shareButton;

    private TextView inputHintText;
    private View hintContainer;

    String from;
    String newsId;

    CommentDoneListener commentDoneListener;

    private boolean blackStyle;

    private AsyncTask<String, String, Object> sendTask;
    private AsyncTask<String, Integer, Integer> loadCountTask;

    private FavouriteItem favouriteInfo;
    
    private int topOffset;

    public InfoPageCommentBar(Context context) {
        super(context);
    }

    public InfoPageCommentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // In the layout editor no views are looked up, so the bar renders without listeners or
        // SDK-based visibility.
        if (!isInEditMode()) {
            initViews();
        }
        super.onFinishInflate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both tasks are passed with true before detaching; either may still be null if it was
        // never started.
        WindowFlagUtils.cancelTasks(true, sendTask, loadCountTask);
        super.onDetachedFromWindow();
    }

    private void initViews() {
        hintContainer = findViewById(R.id.cbar_hintcontainer);
        commentNumView = (TextView) findViewById(R.id.cbar_commentnumV);
        commentIcon = (ImageView) findViewById(R.id.cbar_commenticon);
        likeButton = (ImageView) findViewById(R.id.cbar_likebtn);
        likeButton.setOnClickListener(this);
        shareButton = (ImageView) findViewById(R.id.cbar_sharebtn);
        
        topOffset = DisplayUtils.getTopOffset(getContext());

        inputHintText = (TextView) findViewById(R.id.cbar_inputhinttext);
        inputHintText.setHintTextColor(getResources().getColor(R.color.news_comment_inputhint));
        inputHintText.setOnClickListener(this);
        findViewById(R.id.cbar_cnumcontainer).setOnClickListener(this);

        // The like button shows only when favourites are supported, while share is hidden only
        // when neither share version is supported.
        if (!VideoSDK.isSupportFavourite()) {
            likeButton.setVisibility(View.GONE);
        } else {
            likeButton.setVisibility(View.VISIBLE);
        }

        if (!VideoSDK.isSupportShareV1() && !VideoSDK.isSupportShareV2()) {
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Needs initViews to have run, since it restyles views found there; the black style also hides
     * the divider and the other style shows it.
     */
    public void setStyle(boolean blackStyle) {
        this.blackStyle = blackStyle;

        if (blackStyle) {
            hintContainer.setBackgroundColor(getResources().getColor(R.color.commentbar_bg_black));
            inputHintText.setBackgroundResource(R.drawable.videosdk_hint_bg_black);
            commentIcon.setImageResource(R.drawable.videosdk_icon_comment_w);

            likeButton.setImageResource(R.drawable.videosdk_collection_w_selector);
            shareButton.setImageResource(R.drawable.videosdk_icon_share_w);

            findViewById(R.id.cbar_divider).setVisibility(View.GONE);
        } else {
            hintContainer.setBackgroundColor(getResources().getColor(R.color.commentbar_bg_gray));
            inputHintText.setBackgroundResource(R.drawable.videosdk_hint_whitebg);
            commentIcon.setImageResource(R.drawable.videosdk_icon_reply);

            likeButton.setImageResource(R.drawable.videosdk_collection_b_selector);
            shareButton.setImageResource(R.drawable.videosdk_icon_share);

            findViewById(R.id.cbar_divider).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only ever raises the shown count: with 5 on screen, a stored 3 leaves 5 and a stored 7 shows
     * 7. Without a bound newsId it does nothing.
     */
    public void syncCommentNum() {
        if(TextUtils.isEmpty(newsId)) {
            return;
        }
        int num = CommentStore.getCommentCount(newsId);
        if(num > getCommentNum()) {
            setCommentNum(num);
        }
    }

    public void setCommentDoneListener(CommentDoneListener listener) {
        this.commentDoneListener = listener;
    }

    /**
     * Zero or a negative count hides the view and clears its text, so getCommentNum then reads
     * back 0.
     */
    public void setCommentNum(int commentNum) {
        if (commentNum > 0) {
            commentNumView.setVisibility(View.VISIBLE);
            commentNumView.setText("" + commentNum);
        } else {
            commentNumView.setText("");
            commentNumView.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog's send callback passes the resolved Activity on to sendComment, which uses it for
     * the network check and the send task.
     */
    public void onInputClicked() {
        final Activity activity = findActivity(getContext());
        new CommentInputDialog(activity, null, new CommentInputDialog.SendListener() {
            @Override
            public void onSend(String text) {
                sendComment(activity, text);
            }
        }).show();
    }
    
    /**
     * Uses the context when it is an Activity, else walks up the parents checking each View
     * parent's context; returns null when the chain ends without one.
     */
    private Activity findActivity(Context ctx) {
        if (ctx instanceof Activity) {
            return (Activity) ctx;
        }

        View v = this;
        while (v != null) {
            ViewParent p = v.getParent();
            if (p != null && (p instanceof View)) {
                Context context = ((View) p).getContext();
                if (context != null && context instanceof Activity) {
                    return (Activity) context;
                } else {
                    v = (View) p;
                }
            } else {
                break;
            }
        }
        
        return null;
    }

    /**
     * Parses the shown text; empty or non-numeric text throws, the exception is caught and the
     * result is 0.
     */
    public int getCommentNum() {
        int n = 0;
        try {
            n = Integer.valueOf(commentNumView.getText().toString());
        } catch (Exception e) {
        }
        return n;
    }

    /**
     * A null listener is ignored, so any earlier listener stays in place.
     */
    public void setCommentBtnClickL(OnClickListener l) {
        if (l != null) {
            commentIcon.setOnClickListener(l);
        }
    }

    /**
     * As with the comment button, a null listener leaves the earlier one in place.
     */
    public void setOnShareClick(OnClickListener l) {
        if (l != null) {
            shareButton.setOnClickListener(l);
        }
    }

    /**
     * url becomes newsId, the key for CommentStore, and from is kept as it is. The stored favourite
     * state, not a count, drives the like button: any value above 0 shows it selected.
     */
    public void bind(final String url, final String from, FavouriteItem favouriteInfo) {
        this.newsId = url;
        this.from = from;

        likeButton.setSelected(CommentStore.getFavouriteState(newsId) > 0);
        this.favouriteInfo = favouriteInfo;
    }

    /**
     * Replaces this bar's own listener on the hint text, so onClick no longer opens the input
     * dialog for it.
     */
    public void setInputOnclick(OnClickListener listener) {
        inputHintText.setOnClickListener(listener);
    }

    /**
     * Only the like button and the hint text are handled, and any exception thrown while handling
     * them is swallowed.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.cbar_likebtn) {
                toggleFavourite();
            } else if (v.getId() == R.id.cbar_inputhinttext) {// 点击评论框
                onInputClicked();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 发送评论
     */
    private void sendComment(Context context, String text) {
        // Checks run in this order, each showing a toast and stopping: no network, empty text,
        // then more than 200 characters (200 passes, 201 is rejected).
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(getContext(), getResources().getString(R.string.tip_comment_nonet), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(text)) {
            Toast.makeText(getContext(), getResources().getString(R.string.tip_inputnone), Toast.LENGTH_SHORT).show();
        } else if (text.length() > 200) {
            Toast.makeText(getContext(), getResources().getString(R.string.tip_comment_overlength), Toast.LENGTH_SHORT)
                    .show();
        } else if (sendTask == null || sendTask.getStatus() == AsyncTask.Status.FINISHED) {
            sendTask = new SendCommentTask(this, context, text);
            sendTask.execute("");
        }
    }

    /**
     * 加载评论数
     */
    public void loadCommentCount() {
        // The earlier count task is handed to cancelTasks first, and each call then starts a fresh
        // task.
        WindowFlagUtils.cancelTasks(true, loadCountTask);

        loadCountTask = new LoadCommentCountTask(this);
        loadCountTask.execute("");
    }

    /**
     * 收藏
     */
    public void toggleFavourite() {
        // The button's selected state decides the direction: selected becomes unselected, stores 0
        // and sends a delete; otherwise it stores 1 and sends an add. The external interface is
        // called only when both it and the bound favouriteInfo exist, and exceptions are swallowed
        // after the button may already have changed.
        try {

            FavouriteInterface favouriteInterface = VideoSDK.getFavouriteInterface();

            if (likeButton.isSelected()) {
                likeButton.setSelected(false);
                CommentStore.setFavouriteState(newsId,0);
                
                if (favouriteInterface != null && favouriteInfo != null) {
                    favouriteInterface.delete(FavouriteBundles.toBundle(favouriteInfo));
                }
            } else {
                likeButton.setSelected(true);
                CommentStore.setFavouriteState(newsId,1);
                if (favouriteInterface != null && favouriteInfo != null) {
                    favouriteInterface.add(FavouriteBundles.toBundle(favouriteInfo));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Callback for a finished comment send, given its CommentResult; this class only stores it.
     */
    public interface CommentDoneListener {
        void onCommentDone(CommentResult result);
    }
}
