/*
 * Shows one image full screen and lets the user save it. start() passes the URL as the "image_url"
 * extra, which onCreate reads back, then loads the image through ImageLoader if the URL is not
 * empty. The download icon calls downloadImage, which shows a toast and hands the URL, the
 * download directory and a DownloadCallback to ImageLoader. The `downloading` flag makes later
 * taps do nothing once a download has begun. Opening zooms in, and finish() zooms out.
 */
package com.velvelio.bibiji.UI.fun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velvelio.bibiji.R;
import com.velvelio.bibiji.base.BaseActivity;
import com.velvelio.bibiji.common.DownloadDirs;
import com.velvelio.bibiji.helper.ImageLoader;
import com.velvelio.utils.AppContext;
import com.velvelio.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class ImageActivity extends BaseActivity implements View.OnClickListener{

    private ImageView contentImage;
    private ImageView backButton;
    private ImageView downloadButton;
    private String imageUrl;
    /**
     * Package-private and set to true by downloadImage; this file never sets it back to false.
     */
    boolean downloading;

    public static void start(Context context, String imageUrl){
        Intent intent = new Intent(context,ImageActivity.class);
        // The key "image_url" must match the one read in onCreate.
        intent.putExtra("image_url",imageUrl);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "page_image";
    }

    @Override
    protected boolean shouldSkipPageTracking() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The zoom-in replaces the default opening animation; the window flags hide the status bar
        // and let the layout extend past the screen edges.
        overridePendingTransition(R.anim.zoom_in, 0);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        backButton = (ImageView) findViewById(R.id.icon_back);
        downloadButton = (ImageView) findViewById(R.id.icon_download);
        contentImage = (ImageView) findViewById(R.id.icon_content);
        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        imageUrl = getIntent().getStringExtra("image_url");
        // With a missing or empty extra nothing is loaded and the image view stays blank.
        if(!TextUtils.isEmpty(imageUrl)){
            ImageLoader.display(contentImage,imageUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.icon_back:{
                finish();
                break;
            }
            case R.id.icon_download:{
                downloadImage();
                break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Calling this right after super.finish() swaps the closing animation for the zoom-out,
        // for the back icon and any other path through finish().
        overridePendingTransition(0, R.anim.zoom_out);
    }

    private void downloadImage(){
        // Only the first tap starts a download; while the flag is true, repeated taps are ignored.
        if(!downloading){
            downloading = true;
            MobclickAgent.onEvent(this, "image_down");
            // The application context is used for the toast and its text rather than this
            // activity.
            ToastUtil.show(AppContext.get(),AppContext.get().getString(R.string.download_ing));
            ImageLoader.download(imageUrl, DownloadDirs.getDownloadDir(), new DownloadCallback(this));
        }
    }
}
