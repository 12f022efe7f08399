/*
 * Holds a video's id, category id, name, URL and image, fixed when it is built and read through
 * getters. It is Serializable, and its fields are all Strings, so an instance can be put in an
 * Intent extra or a Bundle.
 */
package com.pelneno.letsdoit.models;

import java.io.Serializable;

public class VideoList implements Serializable {

    String ID, CATEGORY_ID, NAME, URL, IMAGE;

    /**
     * All five parameters are Strings, so a swapped pair still compiles; keep the id, category,
     * name, URL, image order.
     */
    public VideoList(String ID, String CATEGORY_ID, String NAME, String URL, String IMAGE) {
        this.ID = ID;
        this.CATEGORY_ID = CATEGORY_ID;
        this.NAME = NAME;
        this.URL = URL;
        this.IMAGE = IMAGE;
    }

    public String getID() {
        return ID;
    }

    public String getCATEGORY_ID() {
        return CATEGORY_ID;
    }

    public String getNAME() {
        return NAME;
    }

    public String getURL() {
        return URL;
    }

    public String getIMAGE() {
        return IMAGE;
    }
}
