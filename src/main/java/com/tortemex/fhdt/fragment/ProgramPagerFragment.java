/*
 * Shows one category's programs as three tabs in a ViewPager, with the pages supplied by a
 * ProgramPagerAdapter that is built around this fragment so it can read the category fields.
 * newInstance stores the category id, name and type in the arguments bundle, and onCreate copies
 * them and the tab titles into fields. showCategory overwrites those same fields and notifies the
 * adapter so the pages are rebuilt for the new category.
 */
package com.tortemex.fhdt.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.fhdt.R;

/**
 * 一个频道的节目：三个标签页（最新更新、订阅最多、收听最多），每页一个 ProgramListFragment。
 * 换频道时各页按新频道重建。
 */
public class ProgramPagerFragment extends BaseFragment {
	String[] titles;
	/** 频道 id */
	int categoryId;
	String categoryName;
	/** 频道所属分类：1 电台，3 有声书，5 情感 */
	int categoryType;

	private ProgramPagerAdapter adapter;

	public static ProgramPagerFragment newInstance(int categoryId, String categoryName, int categoryType) {
		ProgramPagerFragment fragment = new ProgramPagerFragment();
		Bundle args = new Bundle();
		args.putInt("categoryId", categoryId);
		args.putString("categoryName", categoryName);
		args.putInt("categoryType", categoryType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Titles are loaded in onCreate, before onCreateView builds the adapter that labels the
		// tabs with them.
		titles = getResources().getStringArray(R.array.program_list_tabs);
		categoryId = getArguments().getInt("categoryId");
		categoryName = getArguments().getString("categoryName");
		categoryType = getArguments().getInt("categoryType");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_program_pager, container, false);
		ViewPager pager = (ViewPager) view.findViewById(R.id.program_pager);
		// The adapter keeps a reference to this fragment and reads categoryId, categoryName and
		// categoryType from it whenever it builds a page.
		adapter = new ProgramPagerAdapter(this, getFragmentManager());
		pager.setAdapter(adapter);
		return view;
	}

	/** 改为显示另一个频道的节目 */
	public void showCategory(int categoryId, String categoryName, int categoryType) {
		this.categoryId = categoryId;
		this.categoryName = categoryName;
		this.categoryType = categoryType;
		adapter.notifyDataSetChanged();
	}
}
