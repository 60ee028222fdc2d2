package com.example.myapplication.bean;

/**
 * The rider's info (name, today's orders, balance, online state) and, from tong_ji, the counts of
 * failed and completed orders. Numbers come as text because they go straight into TextViews.
 */
public class UserinfoBean {

    public String name;
    public String day_order_num;
    public String money;
    public int in_line;

    public String fail_order_num;
    public String ok_order_num;
}
