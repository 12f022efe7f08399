/*
 * Holds a prize's fields, all as strings. Only the id, name, image and rewarding point can be read
 * back; the language id, created date and status have setters only. rewardingpoint is a string, so
 * anyone using it as a number must parse it.
 */
package com.pelneno.letsdoit.models;

public class Prize_model {

    String prizes_id, name, image, rewardingpoint, lang_id, createddate, status;

    public String getPrizes_id() {
        return prizes_id;
    }

    public void setPrizes_id(String prizes_id) {
        this.prizes_id = prizes_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRewardingpoint() {
        return rewardingpoint;
    }

    public void setRewardingpoint(String rewardingpoint) {
        this.rewardingpoint = rewardingpoint;
    }

    public void setLang_id(String lang_id) {
        this.lang_id = lang_id;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
