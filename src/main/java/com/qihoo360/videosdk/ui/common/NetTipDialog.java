/*
 * Builds its whole view in code: a white vertical panel with the title, the message and a row of
 * two colored buttons, both of which send their clicks to this popup. Callers set the button texts
 * and listeners after construction, then show the popup with PopupWindow's own methods. onClick
 * tells the two buttons apart by identity, so only the ok button reaches onOk.
 */
package com.qihoo360.videosdk.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo360.videosdk.utils.DisplayUtils;

/**
 * Tip popup with a title, a message and ok / cancel buttons; either button closes it and then
 * runs its listener.
 */
public class NetTipDialog extends PopupWindow implements View.OnClickListener {
    private final TextView titleView;
    private final TextView okButton;
    private final TextView cancelButton;
    private View.OnClickListener onOk;
    private View.OnClickListener onCancel;

    public NetTipDialog(Context context, String title, String message, String id) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // One 16 dp padding surrounds the panel, and half of it sits above the message, with the
        // full padding below.
        int pad = DisplayUtils.dip2px(context, 16f);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(16);
        root.addView(titleView);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setTextSize(14);
        messageView.setPadding(0, pad / 2, 0, pad);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        // The ok button is green and placed first, cancel is gray and second; addButton makes this
        // popup their click listener.
        okButton = addButton(buttons, 0xff29a600);
        cancelButton = addButton(buttons, Color.GRAY);
        root.addView(buttons);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A focusable popup takes key events, so the back key closes it.
        setFocusable(true);
    }

    private TextView addButton(LinearLayout parent, int color) {
        TextView button = new TextView(parent.getContext());
        int pad = DisplayUtils.dip2px(parent.getContext(), 10f);
        // The horizontal padding is twice the vertical 10 dp, and 10 dp side margins keep the two
        // buttons apart.
        button.setPadding(pad * 2, pad, pad * 2, pad);
        button.setBackgroundColor(color);
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = lp.rightMargin = pad;
        parent.addView(button, lp);
        return button;
    }

    /**
     * The buttons are created without text, so both stay blank until this is called.
     */
    public void setButtonText(String ok, String cancel) {
        okButton.setText(ok);
        cancelButton.setText(cancel);
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setOnOkClick(View.OnClickListener listener) {
        onOk = listener;
    }

    public void setOnCancelClick(View.OnClickListener listener) {
        onCancel = listener;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed first, so the listener runs with it already dismissed.
        dismiss();
        // Any view other than the ok button counts as cancel; with no listener set, a click only
        // closes the popup.
        View.OnClickListener listener = v == okButton ? onOk : onCancel;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
