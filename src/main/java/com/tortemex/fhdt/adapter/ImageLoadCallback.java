/*
 * Implements BitmapCallback by placing a loaded bitmap on the circular avatar view captured at
 * construction. Start and failure notifications do nothing, so on failure the view keeps whatever
 * image it already showed.
 */
package com.tortemex.fhdt.adapter;

import android.graphics.Bitmap;

import com.tortemex.fhdt.util.BitmapCallback;
import com.tortemex.fhdt.view.CircleImageView;

class ImageLoadCallback implements BitmapCallback {
    final CircleImageView imageView;

    final ProgramListAdapter adapter;

    ImageLoadCallback(ProgramListAdapter adapter, CircleImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The bitmap always goes to the view given to the constructor, whatever row that view
        // belongs to when loading finishes.
        imageView.setImageBitmap(bitmap);
    }

}
