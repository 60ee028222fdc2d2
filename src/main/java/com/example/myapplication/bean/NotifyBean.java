/*
 * Carries one notice's id, subtitle, creation time and read flag; the fields have no setters, so
 * code outside the class can only read them.
 */
package com.example.myapplication.bean;

/**
 * One shop notice; is_read 0 means unread.
 */
public class NotifyBean {
    private int id;
    private String sub_title;
    private String created_at;
    private int is_read;

    public int getId() {
        return id;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getIs_read() {
        return is_read;
    }
}
