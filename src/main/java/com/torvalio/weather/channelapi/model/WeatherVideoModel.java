/*
 * Carries one video item between parsing and display: each server field has a getter and setter
 * under the same snake_case name, and getPublishingTimeString is the only derived value, turning
 * the stored seconds into relative text.
 */
package com.torvalio.weather.channelapi.model;

import android.text.format.DateUtils;

/**
 * One forecast video. duration is display text such as "1:45"; publishing_time is in epoch
 * seconds.
 */
public class WeatherVideoModel {

    public String getDuration() {
        return this.duration;
    }

    public String getImage() {
        return this.image;
    }

    public long getPublishing_time() {
        return this.publishing_time;
    }

    /**
     * The publishing time relative to now, e.g. "2 hours ago"; "" when the server sent none.
     */
    public String getPublishingTimeString() {
        // Zero, the field's default when no time was set, and negative values both mean no time,
        // so nothing is shown.
        if (publishing_time <= 0) {
            return "";
        }
        // Seconds times 1000 gives the milliseconds DateUtils expects, e.g. 1,700,000,000 becomes
        // 1,700,000,000,000; minute resolution keeps seconds out of the text.
        return DateUtils.getRelativeTimeSpanString(publishing_time * 1000L, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public String getThumb_image() {
        return this.thumb_image;
    }

    public String getTitle() {
        return this.title;
    }

    public String getVideo_url() {
        return this.video_url;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPublishing_time(long publishing_time) {
        this.publishing_time = publishing_time;
    }

    public void setThumb_image(String thumb_image) {
        this.thumb_image = thumb_image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    private String title;
    private String image; // 大图
    private String thumb_image; // 缩略图
    private String video_url;
    private String duration;
    private long publishing_time;
}
