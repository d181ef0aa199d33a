/*
 * Caches a banner row's auto-scrolling looping pager and its circle page indicator, along with the
 * HomeAdapter that created it.
 */
package com.tortemex.fhdt.adapter;

import com.tortemex.fhdt.view.AutoScrollLoopViewPager;
import com.viewpagerindicator.CirclePageIndicator;

class BannerHolder {
	final HomeAdapter owner;
	AutoScrollLoopViewPager viewPager;
	CirclePageIndicator indicator;

	BannerHolder(HomeAdapter homeAdapter) {
		owner = homeAdapter;
	}
}
