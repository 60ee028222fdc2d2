package com.example.myapplication.bean;

/**
 * A sound the app plays for one message type, cycle_count times.
 */
public class VoiceBean {

    public String type;
    public String path;
    public int cycle_count;
}
