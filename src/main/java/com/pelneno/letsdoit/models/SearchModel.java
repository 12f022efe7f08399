/*
 * Holds one video record's fields, all as strings, filled through setters. Only video_id,
 * video_name, video_url and imagename have getters; every other field can be written but not read
 * back through this class. Recommended_model extends it and adds a category image.
 */
package com.pelneno.letsdoit.models;

public class SearchModel {

    /**
     * The fields are package-private, so code in this package, Recommended_model included, can
     * read them without getters. video_id, videoid and id are separate fields, and setting one
     * leaves the others unchanged.
     */
    String video_id, category_id, subtitles_id, video_name, video_desc, video_url, video_size, video_timing, video_autoplay_timing, year, director, video_type, price, lang_id, status, points, created_by, created_date, views, is_banner_image, id, videoid, imagename;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setSubtitles_id(String subtitles_id) {
        this.subtitles_id = subtitles_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    /**
     * Returns whatever was set, possibly null; nothing here checks that it is a valid URL.
     */
    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setVideo_size(String video_size) {
        this.video_size = video_size;
    }

    public void setVideo_timing(String video_timing) {
        this.video_timing = video_timing;
    }

    public void setVideo_autoplay_timing(String video_autoplay_timing) {
        this.video_autoplay_timing = video_autoplay_timing;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setLang_id(String lang_id) {
        this.lang_id = lang_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setIs_banner_image(String is_banner_image) {
        this.is_banner_image = is_banner_image;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    /**
     * Returns the value exactly as it was set; no URL is built or completed here.
     */
    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }
}
