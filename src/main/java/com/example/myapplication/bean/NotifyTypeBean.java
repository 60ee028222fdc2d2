package com.example.myapplication.bean;

/**
 * One notice type; is_mark 1 means it has unread notices.
 */
public class NotifyTypeBean {
    private int id;
    private String title;
    private int is_mark;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIs_mark() {
        return is_mark;
    }
}
