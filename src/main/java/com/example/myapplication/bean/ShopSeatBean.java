package com.example.myapplication.bean;

/**
 * One dining-room table of the shop.
 */
public class ShopSeatBean {
    private String title;
    private int number;

    public String getTitle() {
        return title;
    }

    public int getNumber() {
        return number;
    }
}
