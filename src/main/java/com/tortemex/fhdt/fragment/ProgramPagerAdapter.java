/*
 * Supplies the three tabs of the program pager. It builds a ProgramListFragment for each position
 * using the pager fragment's category, and takes the tab titles from its titles array.
 */
package com.tortemex.fhdt.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tortemex.fhdt.adapter.BaseFragmentPagerAdapter;

class ProgramPagerAdapter extends BaseFragmentPagerAdapter {

    final ProgramPagerFragment fragment;

    public ProgramPagerAdapter(ProgramPagerFragment programPagerFragment, FragmentManager fm) {
        super(fm);
        fragment = programPagerFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must hold at least three entries, one for each tab index from 0 to 2.
        return fragment.titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 maps to list type "2", 1 maps to "3", and anything else, in practice 2, maps
        // to "1".
        if (position == 0) {
            return ProgramListFragment.newInstance("2", fragment.categoryId, fragment.categoryName, fragment.categoryType);
        } else if (position == 1) {
            return ProgramListFragment.newInstance("3", fragment.categoryId, fragment.categoryName, fragment.categoryType);
        } else {
            return ProgramListFragment.newInstance("1", fragment.categoryId, fragment.categoryName, fragment.categoryType);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as gone on notifyDataSetChanged, so
        // the pages are rebuilt.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // The count is fixed and must match the branches in getItem and the length of titles.
        return 3;
    }
}
