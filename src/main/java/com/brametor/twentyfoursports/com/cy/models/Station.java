/*
 * Holds a mutable radio station: name, stream address, two int ids, a video flag and a stream
 * type. colorId, hasVideo and type have setters but no getters, so only name, stream and
 * notificationImageId can be read back by other code.
 */
package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

/**
 * A radio station passed to the player. Serializable only: being also Parcelable would make
 * Intent.putExtra(String, station) ambiguous.
 */
public class Station implements Serializable {

    /**
     * HLS is the only constant, so type holds either HLS or null.
     */
    public enum StreamType {
        HLS
    }

    private String name;
    private String stream;
    private int colorId;
    private boolean hasVideo;
    /**
     * An int that is 0 until set.
     */
    private int notificationImageId;
    /**
     * Null until setType is called.
     */
    private StreamType type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public int getNotificationImageId() {
        return notificationImageId;
    }

    public void setNotificationImageId(int notificationImageId) {
        this.notificationImageId = notificationImageId;
    }

    public void setType(StreamType type) {
        this.type = type;
    }
}
