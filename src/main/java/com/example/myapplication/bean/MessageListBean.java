package com.example.myapplication.bean;

/**
 * One message category: its id and title, the newest message's text and time, and how many are
 * unread.
 */
public class MessageListBean {

    public String id;
    public String title;
    public String content;
    public String created_at;
    public int no_read_num;
}
