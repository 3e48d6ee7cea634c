package com.qihoo360.videosdk.view.binder;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.control.ControlManager;
import com.qihoo360.videosdk.data.model.template.NewsTemplate;
import com.qihoo360.videosdk.utils.DateFormatUtil;

/**
 * Binds the shared parts of a list row: cover, source/time/comment row and themed text colour.
 */
public class ItemBinder {

    // the cover through the image loader, none in the scene's no-image mode
    public static void bindCover(NewsTemplate template, Context context, ImageView cover) {
        // Clearing the drawable keeps an earlier cover from staying visible in no-image mode.
        if (ControlManager.shouldHideImage(template.pageScene, template.pageSubscene)) {
            cover.setImageDrawable(null);
        } else {
            ImageLoader.getInstance().displayImage(template.image, cover);
        }
    }

    /**
     * Fills the info row; each part shows only when its flag is set. Returns the row, which the
     * caller hands back on its next bind.
     */
    public static View bindInfo(NewsTemplate template, Context context, LinearLayout display, ImageView fromIcon,
                                TextView source, TextView time, TextView commentNum, boolean showFromIcon,
                                boolean showFrom, boolean showTime, boolean showCommentNum, View cached, int themeId) {
        fromIcon.setVisibility(showFromIcon ? View.VISIBLE : View.GONE);
        source.setText(template.source);
        source.setVisibility(showFrom ? View.VISIBLE : View.GONE);
        // time may be null for rows without a time view. The other views passed in must not be.
        if (time != null) {
            time.setText(DateFormatUtil.formatTime(context, template.publishTime, 1, 1, 1));
            time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        }
        commentNum.setText(String.valueOf(template.commentCount));
        commentNum.setVisibility(showCommentNum ? View.VISIBLE : View.GONE);
        // Only the source text is tinted. Time and comment count keep their own colours.
        tintText(context, source, themeId);
        return display;
    }

    // the theme's second-level text colour
    public static void tintText(Context context, TextView text, int themeId) {
        TypedArray ta = context.obtainStyledAttributes(themeId, R.styleable.NewsSDKTheme);
        // Uses 0xff979797 when the theme does not define the second-level colour.
        text.setTextColor(ta.getColor(R.styleable.NewsSDKTheme_newssdk_common_font_color_second_level, 0xff979797));
        // Recycled once the colour is read. The TypedArray must not be used after this.
        ta.recycle();
    }
}
