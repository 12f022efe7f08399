package com.pelneno.letsdoit.models;

/**
 * A recommended video: the fields of a search result, with its category image.
 */
public class Recommended_model extends SearchModel {

    String videoimage;

    public String getVideoimage() {
        return videoimage;
    }

    public void setVideoimage(String videoimage) {
        this.videoimage = videoimage;
    }
}
