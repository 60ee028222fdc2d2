package com.example.myapplication.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The goods slides: every url with its delete button and no add tile (AddImageActivity adds
 * slides with its own button). Same cells and listener as GridViewAdapter.
 */
public class StringGirdAdapter extends GridViewAdapter {

    public StringGirdAdapter(Context context, ArrayList<String> list) {
        super(list, context);
    }

    @Override
    public int getCount() {
        return mPhotoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
