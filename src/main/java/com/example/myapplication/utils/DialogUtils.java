package com.example.myapplication.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * Shows a view as a dialog in the middle of the screen.
 */
public class DialogUtils {

    /**
     * animStyle is a window animation style, or -1 for none.
     */
    public static Dialog showDialogCenter(Activity activity, View view, int animStyle) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        if (animStyle != -1) {
            dialog.getWindow().setWindowAnimations(animStyle);
        }
        dialog.show();
        return dialog;
    }
}
