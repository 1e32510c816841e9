/*
 * PagerAdapter over a fixed list of page views prepared by the caller. instantiateItem attaches
 * the view at a position and returns it as the page key, isViewFromObject compares by identity,
 * and destroyItem detaches the view. viewList holds every page for the adapter's lifetime.
 */
package com.dortero.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以View列表为页面的ViewPager适配器
 */
public class MusicListPagerAdapter extends PagerAdapter {
	private List<View> viewList;

	public MusicListPagerAdapter(List<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity is the right test.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages are only detached; viewList keeps them, so they come back with their state.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view must not already have a parent when the pager asks for it, or addView throws.
		container.addView(viewList.get(position));
		return viewList.get(position);
	}
}
