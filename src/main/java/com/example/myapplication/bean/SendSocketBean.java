package com.example.myapplication.bean;

/**
 * A message the app sends over the push socket, e.g. a "ping" with the rider's position.
 */
public class SendSocketBean {

    public String lat;
    public String lng;
    public String type;

    public SendSocketBean(String lat, String lng, String type) {
        this.lat = lat;
        this.lng = lng;
        this.type = type;
    }
}
