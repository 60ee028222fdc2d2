/*
 * Answers a file URI from its own path and anything else by asking the content resolver for the
 * media store DATA column of the first row.
 */
package com.example.myapplication.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a content:// image URI into the file path the media store records for it.
 */
public class FilePathUtils {

    public static String getFilePathByUri_BELOWAPI11(Uri uri, Context context) {
        // A file URI already names its path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider has no DATA column.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        // Null when the resolver gives no cursor or the cursor has no rows.
        return path;
    }
}
