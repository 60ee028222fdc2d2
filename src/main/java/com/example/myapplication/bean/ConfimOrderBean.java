package com.example.myapplication.bean;

/**
 * A message from the push socket: code (200, or 401/410 when the session ends) and, for a pushed
 * order, data.data with the message type, the sound to play, how often, and the order id.
 */
public class ConfimOrderBean {

    public int code;
    public DataDTO data;

    public static class DataDTO {
        public MsgDTO data;
    }

    public static class MsgDTO {
        public String type;
        public String path;
        public int cycle_count;
        public int order_id;
    }
}
