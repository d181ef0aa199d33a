/*
 * Creates one ImageView for each banner image in instantiateItem, adds it to the pager and returns
 * the view itself as the page key, which isViewFromObject compares and destroyItem removes. Each
 * view shows a default picture until the loader replaces it, and its clicks go to a
 * FocusClickListener that holds this adapter and the image.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.FocusImage;
import com.tortemex.fhdt.util.ImageLoader;

import java.util.ArrayList;

/**
 * 首页焦点图：每页一张图片，点击按焦点图类型打开对应页面
 */
public class FocusBannerAdapter extends PagerAdapter {
	final Context context;
	final ArrayList<FocusImage> images;
	final ImageLoader imageLoader;

	public FocusBannerAdapter(Context context, ArrayList<FocusImage> images, ImageLoader imageLoader) {
		this.context = context;
		this.images = images;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		// images must be non-null; the page count follows the list, so a changed list needs
		// notifyDataSetChanged.
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		FocusImage image = images.get(position);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setContentDescription(image.getTitle());
		// The default picture is set first so the page is not blank while the loader fetches the
		// URL.
		imageView.setImageResource(R.drawable.default_program);
		imageLoader.displayImage(image.getImageURL(), imageView);
		imageView.setOnClickListener(new FocusClickListener(this, image));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
