package com.qihoo360.videosdk.data.model;

import java.io.Serializable;

/**
 * One item of a list, parsed by data.template.TemplateParser. Serializable so a launch intent can
 * carry it to the detail page.
 */
public class MediaSource implements Serializable {
    public String id;
    public String type;
    public String channel;
    /**
     * Filled from the list's scene data when BaseListView adds the item.
     */
    public int scene;
    public int subscene;
    public int referScene;
    public int referSubscene;
}
