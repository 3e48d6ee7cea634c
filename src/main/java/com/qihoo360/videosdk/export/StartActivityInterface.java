package com.qihoo360.videosdk.export;

import android.content.Context;
import android.os.Bundle;

/**
 * Activity and plugin launching supplied by the host. Each method reports its outcome as a
 * boolean.
 */
public interface StartActivityInterface {
    /**
     * 启动 html5页面
     * 
     * @param ctx
     * @param title
     * @param url
     * @return
     */
    boolean startWebViewActivity(Context ctx, String title, String url, Bundle extras);

    /**
     * 启动插件内Activity
     * 
     * @param ctx
     * @param packageName
     * @param extras
     * @return
     */
    boolean startActivity(Context ctx, String packageName, String pluginPath, Bundle extras);

    /**
     * 启动插件
     * 
     * @param ctx
     * @param pluginPath
     * @param extras
     * @return
     */
    boolean startPlugin(Context ctx, String pluginPath, Bundle extras);
}
