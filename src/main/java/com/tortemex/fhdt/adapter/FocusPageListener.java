/*
 * Page-change listener for the home focus banner. Each valid page selection reports an ad
 * impression for that image through HomeAdapter.reportFocusAd and stores the page index in
 * HomeAdapter.focusPosition, which bindFocus passes to the indicator when it next attaches a new
 * banner adapter.
 */
package com.tortemex.fhdt.adapter;

import android.support.v4.view.ViewPager;

import com.tortemex.fhdt.entity.FocusImage;

import java.util.ArrayList;

class FocusPageListener implements ViewPager.OnPageChangeListener {
    final HomeAdapter adapter;
    final ArrayList<FocusImage> images;

    FocusPageListener(HomeAdapter adapter, ArrayList<FocusImage> images) {
        this.adapter = adapter;
        this.images = images;
    }

    @Override
    public void onPageSelected(int position) {
        if (images == null || images.size() == 0) {
            return;
        }
        int count = images.size();
        // Positions outside the list are ignored; with three images, position 3 reports nothing
        // and leaves focusPosition unchanged.
        if (position < 0 || position >= count) {
            return;
        }
        FocusImage image = images.get(position);
        adapter.reportFocusAd(position, image);
        adapter.focusPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
