/*
 * ViewPager calls instantiateItem and destroyItem between startUpdate and finishUpdate. Both queue
 * their add or remove on one transaction that is started lazily, and finishUpdate commits that
 * transaction and executes it at once. setPrimaryItem moves menu visibility to the current page
 * only, and isViewFromObject matches a page to its fragment's view.
 */
package com.tortemex.fhdt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 以 Fragment 为页的 ViewPager 适配器：离开的页从 FragmentManager 中移除，每次显示都由 getItem 新建，
 * 因此 getItemPosition 返回 POSITION_NONE 时各页按新数据重建，换一组页时也不会取回上一组的 Fragment。
 */
public abstract class BaseFragmentPagerAdapter extends PagerAdapter {
	private final FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private Fragment primaryItem;

	public BaseFragmentPagerAdapter(FragmentManager fm) {
		fragmentManager = fm;
	}

	/** 第 position 页的 Fragment */
	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		Fragment fragment = getItem(position);
		// New pages start with their menus hidden; only setPrimaryItem turns a menu on, so
		// off-screen pages add no menu items.
		fragment.setMenuVisibility(false);
		transaction.add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		transaction.remove((Fragment) object);
		// A removed primary page is forgotten, so setPrimaryItem will not toggle a fragment that
		// is gone.
		if (object == primaryItem) {
			primaryItem = null;
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != primaryItem) {
			if (primaryItem != null) {
				primaryItem.setMenuVisibility(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
			}
			primaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			// commitAllowingStateLoss avoids an exception when the pager updates after state is
			// saved; executePendingTransactions then attaches the fragment views at once, so
			// isViewFromObject can find them.
			transaction.commitAllowingStateLoss();
			transaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// getView stays null until the add transaction has executed, which finishUpdate forces.
		return ((Fragment) object).getView() == view;
	}
}
