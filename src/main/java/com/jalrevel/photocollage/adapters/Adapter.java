/*
 * Gives a grid one center-cropped thumbnail for each path, with filePaths and fileNames as
 * parallel arrays read at the same position. Each getView call reuses a recycled ImageView when it
 * gets one, and decodes the file through BitmapLoader on the calling thread; an unreadable file
 * leaves the cell empty.
 */
package com.jalrevel.photocollage.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrevel.photocollage.bitmap.BitmapLoader;

import java.io.IOException;

/**
 * Grid of saved images: one thumbnail cell for each path, in the order given.
 */
public class Adapter extends BaseAdapter {
    /**
     * This is both the cell height and the requested decode size. For example, a 1600x1000 file
     * keeps halving while both halves stay at least 120, so it ends at a sample size of 8 and a
     * 200x125 bitmap.
     */
    private static final int THUMB_SIZE = 120;
    private final Context context;
    private final String[] filePaths;
    private final String[] fileNames;
    private final BitmapLoader bitmapLoader = new BitmapLoader();

    public Adapter(Context context, String[] filePaths, String[] fileNames) {
        this.context = context;
        this.filePaths = filePaths;
        this.fileNames = fileNames;
    }

    @Override
    public int getCount() {
        return filePaths.length;
    }

    @Override
    public Object getItem(int position) {
        return filePaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, THUMB_SIZE));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Set on every call because a recycled cell still carries the name of the file it showed
        // before.
        image.setContentDescription(fileNames[position]);
        try {
            image.setImageBitmap(bitmapLoader.load(context, new int[]{THUMB_SIZE, THUMB_SIZE}, filePaths[position]));
        } catch (IOException e) {
            // Cleared so that a recycled cell does not keep showing another file's image.
            image.setImageBitmap(null);
        }
        return image;
    }
}
