/*
 * Declares operations a host uses to drive a view: adding content on top, overall or in a named
 * channel, from a Bundle or a URL, changing display options, starting manually with a Bundle, and
 * reading back a list of view data strings.
 */
package com.qihoo360.videosdk.export.support;

import android.os.Bundle;

import java.util.List;

public interface StartInterface {

    public void addOnTop(Bundle bundle);
    public void addOnChannelTop(String channel, Bundle bundle);

    public void addOnTop(String url);
    public void addOnChannelTop(String channel, String url);

    public void changeStype(String stype);
    public void changeSceneTitlePos(int titlePos);
    public void changeSceneTheme(int theme);
    public void forceHideIgnoreButton(boolean force);
    public void enableNoImageMode(boolean enable);
    public void forceShowOnTop(boolean enable);
    public void forceShowFullscreen(boolean enable);
    public void forceJumpVideoDetail(boolean enable);

    public void manualStart(Bundle bundle);

    public List<String> getViewDatas();

}
