/*
 * Holds a suggested app's id, name, image URL, description, link and store, each with a getter and
 * a setter. SuggestAdapter shows name and image_url and skips loading when image_url is null or
 * empty.
 */
package com.pelneno.letsdoit.models;

public class SuggestData {

    String id, name, image_url, description, link, store;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returned as set; nothing here checks that it is a loadable URL.
     */
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }
}
