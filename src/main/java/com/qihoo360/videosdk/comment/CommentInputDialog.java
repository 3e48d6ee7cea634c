/*
 * Bottom-anchored entry dialog for a comment or reply. The caller passes a hint, or null to keep
 * the layout's own hint, and a SendListener; the send button closes the dialog and hands the
 * trimmed text to that listener.
 */
package com.qihoo360.videosdk.comment;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.qihoo360.videosdk.R;

/**
 * 评论输入框：写评论或回复，点击发送后交给 SendListener
 */
public class CommentInputDialog extends Dialog implements View.OnClickListener {
    private final EditText inputView;
    private final SendListener sendListener;

    public CommentInputDialog(Context context, String hint, SendListener listener) {
        super(context);
        sendListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.videosdk_dialog_comment_input);
        inputView = (EditText) findViewById(R.id.comment_input_edit);
        if (hint != null) {
            inputView.setHint(hint);
        }
        findViewById(R.id.comment_input_send).setOnClickListener(this);
        Window window = getWindow();
        // The dialog is full width, as tall as its content and pinned to the bottom of the screen,
        // and the soft keyboard is asked to show when it opens.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Blank input reaches the listener as an empty string, because nothing here stops it from
        // being sent.
        sendListener.onSend(inputView.getText().toString().trim());
    }

    public interface SendListener {
        void onSend(String text);
    }
}
