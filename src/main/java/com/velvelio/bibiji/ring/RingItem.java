package com.velvelio.bibiji.ring;

/**
 * An audio file on the device: its file name and path.
 */
class RingItem {
    /**
     * Both come straight from a media store row, and either may be null.
     */
    final String name;
    final String path;

    RingItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
