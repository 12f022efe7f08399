/*
 * Serializable value for one image entry of a video listing, holding ids, image and video names
 * and an image type, all set once in the constructor; only the video id, image name and video name
 * can be read back.
 */
package com.pelneno.letsdoit.models;

import java.io.Serializable;

public class ViewAll_ImageData implements Serializable {

    String id, video_id, imagename, video_name, imagetype;

    public ViewAll_ImageData(String id, String video_id, String imagename, String video_name, String imagetype) {
        this.id = id;
        this.video_id = video_id;
        this.imagename = imagename;
        this.video_name = video_name;
        this.imagetype = imagetype;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getImagename() {
        return imagename;
    }

    public String getVideo_name() {
        return video_name;
    }
}
