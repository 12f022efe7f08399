/*
 * Bundles a category name and a shape string with the list of videos shown under it, so the group
 * can be passed around as one Serializable value.
 */
package com.pelneno.letsdoit.models;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryVideos implements Serializable{

    String  CategoryName,shape;
    ArrayList<VideoList> videoListArrayList;

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }
    public ArrayList<VideoList> getVideoListArrayList() {
        return videoListArrayList;
    }

    public void setVideoListArrayList(ArrayList<VideoList> videoListArrayList) {
        this.videoListArrayList = videoListArrayList;
    }

    /**
     * The list is kept as given, not copied, so later changes to the caller's list show here;
     * serializing this object also needs every VideoList in it to be Serializable.
     */
    public CategoryVideos(String categoryName,String shape,ArrayList<VideoList> videoListArrayList)
    {
        this.CategoryName = categoryName;
        this.videoListArrayList = videoListArrayList;
        this.shape = shape;
    }
}
