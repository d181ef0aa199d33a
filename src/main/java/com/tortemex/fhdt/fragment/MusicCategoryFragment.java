/*
 * Music home page: a grid of categories fetched once when the view is created. The view starts in
 * a loading state with the grid hidden. The request is tagged with the class's simple name so
 * onDestroyView can cancel it, and image loading is paused while the page is not resumed. The
 * adapter, click listener and response listeners all receive this fragment, whose package-visible
 * fields are the state they can reach.
 */
package com.tortemex.fhdt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.ImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐首页：音乐分类（Categorys）与场景（Scene）的宫格
 */
public class MusicCategoryFragment extends BaseFragment {
	/** 音乐在频道分类中的 id */
	private static final int MUSIC_CATEGORY_ID = 4;

	/**
	 * Typed as Object so entries of more than one type can share the grid; readers must check each
	 * element's type.
	 */
	List<Object> categoryList = new ArrayList<Object>();
	MusicCategoryAdapter adapter;
	View contentView;
	View loadingView;
	ImageLoader imageLoader;
	ImageOptions imageOptions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.music_category_fragment, container, false);
		contentView = view.findViewById(R.id.category_gridview);
		loadingView = view.findViewById(R.id.loading);
		// Using the application context keeps the loader from holding a reference to the activity.
		imageLoader = new ImageLoader(getActivity().getApplicationContext());
		imageLoader.setDefaultImage(R.drawable.loadingpicture);
		imageOptions = new ImageOptions();
		adapter = new MusicCategoryAdapter(this);
		GridView gridView = (GridView) contentView;
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new MusicCategoryItemClickListener(this));
		// Starts in the loading state: grid hidden and loading view shown.
		contentView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		// Passes 1 and MUSIC_CATEGORY_ID (4); the tag must match the one given to cancelRequests
		// in onDestroyView.
		ApiRequests.requestIndexCategory(1, MUSIC_CATEGORY_ID, new MusicCategoryResponseListener(this),
				new MusicCategoryErrorListener(this), MusicCategoryFragment.class.getSimpleName());
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		imageLoader.setPaused(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume, this keeps the loader's paused flag in step with whether the page
		// is in front.
		imageLoader.setPaused(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Uses the same tag as the request made in onCreateView, so that request is among those
		// cancelled.
		FMApplication.getInstance().cancelRequests(MusicCategoryFragment.class.getSimpleName());
	}
}
