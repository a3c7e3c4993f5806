/*
 * Plain record filled through setters while media is scanned; only path, duration and flag are
 * read back through getters.
 */
package com.welrolin.reloi.editor.entity;

import com.welrolin.reloi.editor.util.MediaScanner;

/**
 * One image, audio or video file found by MediaScanner. flag: 0 image, 1 audio, 2 video.
 */
public class MediaModel {
    private String path;
    private String name;
    /**
     * sizeV is the numeric size and size its display text; both are set separately and never
     * checked against each other.
     */
    private long sizeV;
    private String size;
    private String duration;
    private String mimeType;
    private int width;
    private int height;
    private int flag;

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }

    public int getFlag() {
        return flag;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSizeV(long sizeV) {
        this.sizeV = sizeV;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Kept as the "mm:ss" text the picker shows.
     */
    public void setDuration(long ms) {
        // The duration is stored already formatted, so getDuration returns text and the
        // milliseconds are not kept.
        this.duration = MediaScanner.formatDuration(ms);
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
