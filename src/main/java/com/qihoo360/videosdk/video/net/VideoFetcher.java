package com.qihoo360.videosdk.video.net;

import com.qihoo360.videosdk.video.model.TemplateInfo;
import com.qihoo360.videosdk.video.request.RequestHelper;

public class VideoFetcher {

    // the same request as the detail page's
    public static TemplateInfo fetch(String videoId) {
        // Null whenever requestDetail fails, the same as on the detail page.
        return RequestHelper.requestDetail(videoId);
    }
}
