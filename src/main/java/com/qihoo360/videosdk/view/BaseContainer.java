/*
 * Base for list rows. The template constructor reads the scene's theme, registers the row for that
 * scene's theme changes under the template id, then calls initView and updateView in that order.
 * The two AttributeSet constructors skip all of this and keep the default theme.
 */
package com.qihoo360.videosdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qihoo360.videosdk.control.display.ThemeListener;
import com.qihoo360.videosdk.control.display.ThemeManager;
import com.qihoo360.videosdk.data.model.MediaSource;
import com.qihoo360.videosdk.page.lifecycle.PageContainer;

/**
 * A list row built for a template. themeId is the style of the template's scene theme; a theme
 * change of that scene updates it and tells the row.
 */
public abstract class BaseContainer extends FrameLayout implements ThemeListener {

    protected int themeId = ThemeManager.THEME_DEFAULT;

    public BaseContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseContainer(Context context, MediaSource template) {
        super(context);
        // Set before initView so that initView and updateView already see the scene's theme.
        themeId = ThemeManager.getSceneTheme(template.scene, template.subscene);
        ThemeManager.registerSceneThemeChangeByUniqueid(template.scene, template.subscene, template.id, this);
        initView(template);
        updateView(template);
    }

    public abstract void initView(MediaSource template);

    public abstract void updateView(MediaSource template);

    @Override
    public void onThemeChanged(int themeId, int themeRes) {
        // Stores themeRes, not the themeId argument. Of all rows, only those that are also a
        // PageContainer are told of the change.
        this.themeId = themeRes;
        if (this instanceof PageContainer) {
            ((PageContainer) this).onThemeChanged();
        }
    }
}
