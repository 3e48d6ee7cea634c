/*
 * Adds nothing to CommentActionDialog: it copies a set comment's text in exactly the same way.
 */
package com.qihoo360.videosdk.comment;

import android.content.Context;

/**
 * 同 CommentActionDialog
 */
public class CommentItemDialog extends CommentActionDialog {

    public CommentItemDialog(Context context) {
        super(context);
    }
}
