package com.example.myapplication.bean;

/**
 * Answer of up/hide; the app only checks that the call succeeded and reads nothing from it.
 */
public class UpHideBean {
}
