package com.example.myapplication.dialog;

/**
 * Called when a dialog's confirm button is pressed.
 */
public interface OnClickBasicInterface {
    void OnClickConfirm(String input);
}
