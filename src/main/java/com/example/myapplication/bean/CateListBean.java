package com.example.myapplication.bean;

import java.io.Serializable;

/**
 * The rider's order tabs use key/value; the goods categories use _id/name. Serializable because
 * ClassifyMangerAdapter passes it as the "bean" extra.
 */
public class CateListBean implements Serializable {

    public String key;
    public String value;

    public String _id;
    public String name;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }
}
