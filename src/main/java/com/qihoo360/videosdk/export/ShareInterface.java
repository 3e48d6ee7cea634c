package com.qihoo360.videosdk.export;

import android.content.Context;
import android.os.Bundle;

/**
 * Sharing supplied by the host. doShare takes everything in a Bundle. The other methods pass the
 * fields directly for a single target.
 */
public interface ShareInterface {

    /**
     * Keys and target values for the Bundle passed to doShare.
     */
    public static final String KEY_SHARE_TO = "KEY_SHARE_TO";

    public static final String KEY_SHARE_FROM = "KEY_SHARE_FROM";

    public static final String KEY_SHARE_BIGIMAGEURL = "KEY_SHARE_BIGIMAGEURL";

    public static final String KEY_SHARE_TITLE = "KEY_SHARE_TITLE";

    public static final String KEY_SHARE_URL = "KEY_SHARE_URL";

    public static final String KEY_SHARE_DESCRIPTION = "KEY_SHARE_DESCRIPTION";

    public static final String SHARE_TO_XINLANGWEIBO = "SHARE_TO_XINLANGWEIBO";

    public static final String SHARE_TO_WEIXINPENGYOU = "SHARE_TO_WEIXINPENGYOU";

    public static final String SHARE_TO_WEIXINPENGYOUQUAN = "SHARE_TO_WEIXINPENGYOUQUAN";

    public static final String SHARE_TO_QQ = "SHARE_TO_QQ";

    public static final String SHARE_TO_QQZONE = "SHARE_TO_QQZONE";

    void doShare(Context ctx, Bundle b);

    /**
     * 分享到Whatsapp
     * 
     * @param ctx
     * @param imagePath
     * @param content
     *            文字内容
     */
    void doShareToWhatsapp(Context ctx, String imagePath, String content);

    /**
     * 分享到 WeChat Timeline
     * 
     * @param ctx
     * @param title
     * @param imagePath
     * @param url
     */
    void doShareToTimeline(Context ctx, String title, String imagePath, String url);

    /**
     * 分享到 WeChat Session
     * 
     * @param ctx
     * @param title
     * @param desc
     * @param imagePath
     * @param url
     */
    void doShareToWechat(Context ctx, String title, String desc, String imagePath, String url);

    /**
     * 分享到 QQ空间
     * 
     * @param ctx
     * @param title
     * @param desc
     * @param imagePath
     * @param url
     */
    void doShareToQZone(Context ctx, String title, String desc, String imagePath, String url);

    /**
     * 分享到 QQ
     * 
     * @param ctx
     * @param title
     * @param desc
     * @param imagePath
     * @param url
     */
    void doShareToQQ(Context ctx, String title, String desc, String imagePath, String url);

    /**
     * 分享到微博
     * 
     * @param ctx
     * @param weiboContent
     * @param weiboPicPath
     */
    void doShareToWeibo(Context ctx, String weiboContent, String weiboPicPath);
}
