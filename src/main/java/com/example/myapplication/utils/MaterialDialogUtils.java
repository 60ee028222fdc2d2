/*
 * Returns a builder rather than a dialog, so callers can add options before calling show.
 */
package com.example.myapplication.utils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Builders of material-dialogs dialogs; the caller shows them.
 */
public class MaterialDialogUtils {

    public static MaterialDialog.Builder showIndeterminateProgressDialog(Context context, String content, boolean horizontal) {
        // progress(true, 0) makes it indeterminate, horizontal picks a bar over a spinner, and
        // touches outside don't close it.
        return new MaterialDialog.Builder(context)
                .content(content)
                .progress(true, 0)
                .progressIndeterminateStyle(horizontal)
                .canceledOnTouchOutside(false);
    }
}
