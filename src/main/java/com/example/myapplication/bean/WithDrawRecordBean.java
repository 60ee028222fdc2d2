package com.example.myapplication.bean;

/**
 * Row type of rider/balance/ti_log; nothing in the app reads its members.
 */
public class WithDrawRecordBean {
}
