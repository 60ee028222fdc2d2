package com.example.myapplication.bean;

import java.util.List;

/**
 * The messages of one category sent on one date (at).
 */
public class MessageDayBean {

    public String at;
    public List<MessagesDTO> messages;

    public static class MessagesDTO {
        public String content;
        public String created_at;
    }
}
