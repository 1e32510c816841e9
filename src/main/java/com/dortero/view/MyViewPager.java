/*
 * A ViewPager that, each time it checks whether to intercept a touch, first stops its parent from
 * intercepting, then applies the normal ViewPager decision.
 */
package com.dortero.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(event);

	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
