/*
 * Holds one goods item with getters only. No setter or constructor fills the fields, so they are
 * set from outside the class's own methods, for example by deserialization.
 */
package com.example.myapplication.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One goods item of the shop. Serializable because it is passed to AddImageActivity as "bean".
 */
public class GoodsinfoBean implements Serializable {
    private String _id;
    private String name;
    private String cover;
    private String price;
    private String line_price;
    /**
     * cate_id and is_up are ints while _id is a String, so a category id taken from
     * ClassifyMangeActivity's String "id" extra must be converted before it is compared with
     * cate_id.
     */
    private int cate_id;
    private List<String> slides;
    private int is_up;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getPrice() {
        return price;
    }

    public String getLine_price() {
        return line_price;
    }

    public int getCate_id() {
        return cate_id;
    }

    public List<String> getSlides() {
        return slides;
    }

    public int getIs_up() {
        return is_up;
    }
}
