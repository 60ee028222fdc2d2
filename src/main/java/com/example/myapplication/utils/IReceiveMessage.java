package com.example.myapplication.utils;

/**
 * Events of the push socket. They arrive off the UI thread.
 */
public interface IReceiveMessage {
    void onConnectSuccess();

    void onConnectFailed();

    void onClose();

    void onMessage(String text);
}
