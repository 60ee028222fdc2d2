/*
 * Drives a photo-picker grid of at most three cells. Picked photos appear as rounded thumbnails
 * with a delete badge, followed by an add tile while there is room. getCount and getItemViewType
 * together decide which cells are photos and which is the add tile, and getView builds each cell
 * from that. Removal is reported to the listener by position, and the caller owns mPhotoList.
 */
package com.example.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.myapplication.R;
import com.example.myapplication.utils.CenterCropRoundCornerTransform;
import com.example.myapplication.utils.SquareCenterImageView;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

    public interface OnClickListener {
        public void onClicked( int position);
    }
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
    public  OnClickListener mOnClickListener;
    public final ArrayList<String> mPhotoList;
    public final Context context;



    public GridViewAdapter(ArrayList<String> list, Context context) {
        this.mPhotoList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Caps the grid at three cells. One photo gives 2 cells (the photo plus the add tile) and
        // two photos give 3. Three or more photos give exactly 3 cells with no add tile, so photos
        // past the third are not shown.
        return mPhotoList.size() >= 3 ? 3 : mPhotoList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 0 is a photo cell and type 1 is the add tile. With 2 photos, positions 0 and 1 are
     * photos and position 2 is the add tile. With no photos, the only cell is the add tile.
     */
    @Override
    public int getItemViewType(int position) {
        if (mPhotoList.size() == 0) {
            return 1;
        } else if (mPhotoList.size() < 3) {
            if (position < mPhotoList.size()) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 0;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so each cell's badge visibility and listener start
        // from the layout defaults.
        convertView = LayoutInflater.from(context).inflate(R.layout.layout_circle_add_more_item_temp, parent, false);
        SquareCenterImageView iv = convertView.findViewById(R.id.iv);
        ImageView ivDelete = convertView.findViewById(R.id.ivDelete);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClicked(position);
            }
        });

        if (getItemViewType(position) == 0) {
            ivDelete.setVisibility(View.VISIBLE);
            // Thumbnails go through the rounded-corner center-crop transform, given 15, and are
            // cached on disk under Glide's automatic strategy.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(15));
            Glide.with(context).load(mPhotoList.get(position)).apply(requestOptions).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(iv);
        } else {
            iv.setImageResource(R.drawable.photo_add);
            // The add tile hides the delete badge, so the delete callback can fire only from photo
            // cells.
            ivDelete.setVisibility(View.GONE);
        }
        return convertView;
    }

}
