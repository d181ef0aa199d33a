/*
 * Decides whether a freshly loaded cover bitmap still matches what the player is showing. The
 * activity's current item is read when the load finishes, not when it started. A bitmap that
 * arrives after the user has moved to another program is therefore dropped. The default cover is
 * shown instead, and a new background request is made for the item that is now current.
 */
package com.tortemex.fhdt.activity;

import android.graphics.Bitmap;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.util.BitmapCallback;

class CoverBitmapListener implements BitmapCallback {

    final NewPlayerActivity activity;
    /**
     * Program id the bitmap was requested for, compared with the current item's program id when
     * the bitmap arrives.
     */
    final int programId;

    CoverBitmapListener(NewPlayerActivity activity, int programId) {
        this.activity = activity;
        this.programId = programId;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        PlayableAudio item = this.activity.currentItem();
        if(item != null) {
            // Music items always get the default cover, whatever bitmap was loaded.
            if(item instanceof Music) {
                if (this.activity.defaultCover != null) {
                    this.activity.setCover(this.activity.defaultCover);
                }
            } else {
                AudioItem audioItem = (AudioItem) item;
                // Only a matching program id shows the bitmap. For example, a load started for
                // program 7 that lands while program 9 plays is discarded.
                if (audioItem.getProgramid() == this.programId) {
                    this.activity.setCover(bitmap);
                } else {
                    if (this.activity.defaultCover != null) {
                        this.activity.setCover(this.activity.defaultCover);
                    }
                    // Starts the background lookup again for the item now playing, so the cover
                    // can catch up with the track change.
                    this.activity.fetchPlayerBackground("" + audioItem.getItemid(), audioItem.getProgramid());
                }
            }
        }
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onLoadFailed() {
    }
}
