package com.qihoo360.videosdk.video.model;

/**
 * Result type of the detail page's report task; nothing of it is read.
 */
public class ReportResult {
}
