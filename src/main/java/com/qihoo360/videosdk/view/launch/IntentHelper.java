package com.qihoo360.videosdk.view.launch;

/**
 * IntentParser under the name the comment page uses.
 */
public class IntentHelper extends IntentParser {
}
