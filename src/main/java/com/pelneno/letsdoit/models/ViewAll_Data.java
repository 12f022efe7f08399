/*
 * Carries every field of one video entry, together with its list of image entries, as a
 * Serializable object so it can be handed around or stored whole. All values are strings,
 * including counts, prices and flags, so any parsing or comparison is left to the caller. The
 * object is filled through the 22-argument constructor and can then be read or changed field by
 * field. None of the accessors validate or convert anything.
 */
package com.pelneno.letsdoit.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ViewAll_Data implements Serializable {

    String video_id;
    String category_id;
    String subtitles_id;
    String video_name;
    String video_desc;
    String video_url;
    String video_size;
    String video_timing;
    String video_autoplay_timing;
    String year;
    String director;
    String video_type;
    String price;
    String lang_id;
    String status;
    String points;
    String created_by;
    String created_date;
    String views;
    String is_banner_image;
    String is_recommended_video;
    /**
     * Set only by the constructor or setVideoImgageArrayList and kept by reference, so edits to
     * the caller's list are visible here; serializing this object also writes each
     * ViewAll_ImageData, which must itself be Serializable.
     */
    ArrayList<ViewAll_ImageData> videoImgageArrayList;

    public ArrayList<ViewAll_ImageData> getVideoImgageArrayList() {
        return videoImgageArrayList;
    }

    public void setVideoImgageArrayList(ArrayList<ViewAll_ImageData> videoImgageArrayList) {
        this.videoImgageArrayList = videoImgageArrayList;
    }

    /**
     * There is no no-arg constructor, so every instance is built with all 22 values, any of which
     * may be null; the arguments are positional and all but the last are String, so swapping two
     * still compiles and stores values in the wrong fields, and their order matches the field
     * declarations above.
     */
    public ViewAll_Data(String video_id, String category_id, String subtitles_id, String video_name, String video_desc, String video_url, String video_size, String video_timing, String video_autoplay_timing, String year, String director, String video_type, String price, String lang_id, String status, String points, String created_by, String created_date, String views, String is_banner_image, String is_recommended_video, ArrayList<ViewAll_ImageData> videoImgageArrayList) {
        this.video_id = video_id;
        this.category_id = category_id;
        this.subtitles_id = subtitles_id;
        this.video_name = video_name;
        this.video_desc = video_desc;
        this.video_url = video_url;
        this.video_size = video_size;
        this.video_timing = video_timing;
        this.video_autoplay_timing = video_autoplay_timing;
        this.year = year;
        this.director = director;
        this.video_type = video_type;
        this.price = price;
        this.lang_id = lang_id;
        this.status = status;
        this.points = points;
        this.created_by = created_by;
        this.created_date = created_date;
        this.views = views;
        this.is_banner_image = is_banner_image;
        this.is_recommended_video = is_recommended_video;
        this.videoImgageArrayList = videoImgageArrayList;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getSubtitles_id() {
        return subtitles_id;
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

    public String getVideo_desc() {
        return video_desc;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    /**
     * Returned exactly as stored; nothing checks that it is non-null or a well-formed address.
     */
    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_size() {
        return video_size;
    }

    public void setVideo_size(String video_size) {
        this.video_size = video_size;
    }

    public String getVideo_timing() {
        return video_timing;
    }

    public void setVideo_timing(String video_timing) {
        this.video_timing = video_timing;
    }

    public String getVideo_autoplay_timing() {
        return video_autoplay_timing;
    }

    public void setVideo_autoplay_timing(String video_autoplay_timing) {
        this.video_autoplay_timing = video_autoplay_timing;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    /**
     * Price is text, so a caller must parse it before any arithmetic, and a null or non-numeric
     * value reaches the caller unchanged.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLang_id() {
        return lang_id;
    }

    public void setLang_id(String lang_id) {
        this.lang_id = lang_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Points and views are also text; for example "12" and "9" compared as strings put "12" first,
     * so numeric order needs parsing.
     */
    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    /**
     * Kept as the raw string; no date parsing or time zone handling happens here.
     */
    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    /**
     * The banner and recommended flags are strings, not booleans, so tests on them are string
     * comparisons and a null must be handled by the caller.
     */
    public String getIs_banner_image() {
        return is_banner_image;
    }

    public void setIs_banner_image(String is_banner_image) {
        this.is_banner_image = is_banner_image;
    }

    public String getIs_recommended_video() {
        return is_recommended_video;
    }

    public void setIs_recommended_video(String is_recommended_video) {
        this.is_recommended_video = is_recommended_video;
    }



}
