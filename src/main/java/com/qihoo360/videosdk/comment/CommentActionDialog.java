/*
 * Shows a single copy action for one comment: setComment supplies the comment. A tap on the copy
 * view puts the comment's decoded text on the clipboard, shows the tapped view's own label as a
 * toast and closes the dialog.
 */
package com.qihoo360.videosdk.comment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.comment.model.CommentInfo;

import java.net.URLDecoder;

/**
 * 长按评论弹出的操作框：复制评论内容
 */
public class CommentActionDialog extends Dialog implements View.OnClickListener {
    private CommentInfo comment;

    public CommentActionDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.videosdk_dialog_comment_action);
        findViewById(R.id.comment_action_copy).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    public void setComment(CommentInfo comment) {
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        if (comment != null) {
            String text = comment.content;
            try {
                // content is URL-encoded UTF-8. When decoding throws, as it does for a lone
                // percent sign, the raw encoded content is copied instead.
                text = URLDecoder.decode(comment.content, "UTF-8");
            } catch (Exception e) {
            }
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("comment", text));
            Toast.makeText(getContext(), ((TextView) v).getText(), Toast.LENGTH_SHORT).show();
        }
        // This runs even when no comment was set, so a tap before setComment only closes the
        // dialog.
        dismiss();
    }
}
