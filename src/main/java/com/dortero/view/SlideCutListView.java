/*
 * ListView that spots horizontal swipes on rows before its own touch handling sees them.
 * dispatchTouchEvent records the row under the finger on down and decides once per gesture whether
 * it is a slide or a scroll. While sliding, it keeps events from the list and its parents. The
 * listener decides what to do with the row; this view neither moves nor removes it.
 */
package com.dortero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可以左右滑动列表项的ListView。A horizontal swipe over a row reports that row and the swipe's
 * direction to the RemoveListener when the finger lifts; taps, long presses and vertical
 * scrolling stay with the list.
 */
public class SlideCutListView extends ListView {
	// A swipe must travel this far (80dp) to count.
	private static final int SLIDE_DISTANCE_DP = 80;

	private RemoveListener mRemoveListener;
	/**
	 * System slop in pixels. Movement below it does not yet count as a gesture.
	 */
	private int mTouchSlop;
	/**
	 * Pixels: 80 * density, so 160 px at density 2.
	 */
	private float mSlideDistance;
	private float mDownX;
	private float mDownY;
	/**
	 * Row under the down point. INVALID_POSITION when the press misses every row, which turns off
	 * sliding for that gesture.
	 */
	private int mSlidePosition = INVALID_POSITION;
	// Set once the gesture is taken as a horizontal slide, or as a vertical scroll.
	private boolean mIsSlide;
	private boolean mIsScroll;

	public SlideCutListView(Context context) {
		super(context);
		init(context);
	}

	public SlideCutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlideCutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mSlideDistance = SLIDE_DISTANCE_DP
				* context.getResources().getDisplayMetrics().density;
	}

	public void setRemoveListener(RemoveListener removeListener) {
		this.mRemoveListener = removeListener;
	}

	/**
	 * Works in dispatchTouchEvent so swipes that start on a clickable child of a row are seen
	 * too.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			mSlidePosition = pointToPosition((int) mDownX, (int) mDownY);
			mIsSlide = false;
			mIsScroll = false;
			// The down event always reaches the list as well, so taps and scrolls start normally.
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsSlide && !mIsScroll && mSlidePosition != INVALID_POSITION) {
				float dx = Math.abs(event.getX() - mDownX);
				float dy = Math.abs(event.getY() - mDownY);
				// Example with slop 16: moving 20 px across and 5 px down starts a slide, while 20
				// px down with little sideways movement marks a scroll. The choice is never
				// reconsidered within the gesture.
				if (dx > mTouchSlop && dx > dy) {
					mIsSlide = true;
					// The list and the row get a cancel, which ends their press, long press and
					// click; the parents may not take the rest of the gesture.
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					getParent().requestDisallowInterceptTouchEvent(true);
				} else if (dy > mTouchSlop) {
					mIsScroll = true;
				}
			}
			if (mIsSlide) {
				// Returning true without calling super keeps every later move from the list, so it
				// does not scroll.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mIsSlide) {
				mIsSlide = false;
				float dx = event.getX() - mDownX;
				// Only the signed distance from the down point counts, not the path, so a swipe
				// that goes out and comes back falls short.
				if (Math.abs(dx) >= mSlideDistance && mRemoveListener != null) {
					// Finger moving right is RIGHT.
					mRemoveListener.removeItem(dx > 0 ? RemoveDirection.RIGHT
							: RemoveDirection.LEFT, mSlidePosition);
				}
				// The up event is consumed, so the list never sees it.
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mIsSlide) {
				mIsSlide = false;
				return true;
			}
			break;
		default:
			// Other actions, such as a second finger, are swallowed while sliding.
			if (mIsSlide) {
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 滑动的方向
	 */
	public enum RemoveDirection {
		RIGHT, LEFT
	}

	/**
	 * 滑动列表项的回调
	 */
	public interface RemoveListener {
		public void removeItem(RemoveDirection direction, int position);
	}
}
