package com.qihoo360.videosdk.data.model.template;

/**
 * A template of type "video", the kind the detail page opens.
 */
public class VideoTemplate extends NewsTemplate {
}
