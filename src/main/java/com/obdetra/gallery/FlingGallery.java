/*
 * Shows one adapter view at a time. showView asks the adapter for a fresh view for the position,
 * replaces every child with it, and slides it in from one side. Touch events reach the gesture
 * detector only through onGalleryTouchEvent: a horizontal fling moves to the next or previous
 * image, and a tap toggles the layered menu. The adapter must be set before any move, and the menu
 * layer must be set before the first tap.
 */
package com.obdetra.gallery;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.obdetra.hiciel.R;

/**
 * Shows one adapter view (a TouchImage) at a time. The activity hands its touch events to
 * onGalleryTouchEvent: a horizontal fling moves to the next or previous image, a tap shows or
 * hides the menu layer.
 */
public class FlingGallery extends FrameLayout {
	
	/**
	 * Minimum horizontal travel, in pixels, for a fling to change the image.
	 */
	private static final int SWIPE_MIN_DISTANCE  = 80;
	private static final int SLIDE_DURATION = 300;
	
	public FlingGallery(Context context) {
		super(context);
		mContext = context;
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only the horizontal distance is checked. Velocity and vertical travel are
				// ignored, and the fling is always reported as handled.
				if((int)Math.abs(e1.getX()-e2.getX()) > SWIPE_MIN_DISTANCE) {
					// A finger moving right shows the previous image; moving left shows the next one.
					if(e2.getX()>e1.getX()) movePrevious();
					else moveNext();
				}
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				setMenuVisibility(mLayerMenu.getVisibility() != View.VISIBLE);
				return true;
			}
		});
	}
	
	// 이미지 사이 간격 (슬라이드할 때)
	public void setPaddingWidth(int width) {
		mPaddingWidth = width;
	}
	
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		// Setting an adapter always shows position 0 with no animation.
		showView(0, 0);
	}
	
	public TouchImage getCurrentView() {
		// Child 0 is the only child after showView, so adapter views must be TouchImage instances.
		return (TouchImage)getChildAt(0);
	}
	
	public void moveNext() {
		// At the last image a non-circular gallery stays where it is.
		if(mCurrentPosition + 1 < mAdapter.getCount()) {
			showView(mCurrentPosition + 1, 1);
		} else if(mIsGalleryCircular) {
			showView(0, 1);
		}
	}
	
	public void movePrevious() {
		if(mCurrentPosition > 0) {
			showView(mCurrentPosition - 1, -1);
		} else if(mIsGalleryCircular) {
			showView(mAdapter.getCount() - 1, -1);
		}
	}
	
	public int getCurrentPosition() {
		return mCurrentPosition;
	}
	
	public void setCurrent(int position) {
		showView(position, 0);
	}
	
	public void setIsGalleryCircular(boolean isCircular) {
		mIsGalleryCircular = isCircular;
	}
	
	public void setLayeredMenu(FrameLayout fl) {
		mLayerMenu = fl;
	}
	
	public void setMenuVisibility(boolean isVisible) {
		if(isVisible) {
			Animation ani = AnimationUtils.loadAnimation(mContext,R.anim.fade);
			mLayerMenu.setAnimation(ani);
			mLayerMenu.setVisibility(View.VISIBLE);
		} else {
			Animation ani = AnimationUtils.loadAnimation(mContext,R.anim.fade_out);
			mLayerMenu.setAnimation(ani);
			mLayerMenu.setVisibility(View.GONE);
		}
	}
	
	public boolean onGalleryTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}
	
	// direction 1 = 오른쪽에서 들어옴, -1 = 왼쪽에서 들어옴, 0 = 애니메이션 없음
	private void showView(int position, int direction) {
		mCurrentPosition = position;
		// No convertView is passed, so the adapter builds a new view on each move.
		View view = mAdapter.getView(position, null, this);
		removeAllViews();
		addView(view);
		if(direction != 0) {
			// The new view starts one width plus the padding away and slides back to 0. For
			// example, a width of 480 with padding 20 and direction 1 starts 500 px to the right.
			Animation ani = new TranslateAnimation(direction * (getWidth() + mPaddingWidth), 0, 0, 0);
			ani.setDuration(SLIDE_DURATION);
			view.startAnimation(ani);
		}
	}
	
	private Context mContext;
	private GestureDetector mGestureDetector;
	private Adapter mAdapter;
	private FrameLayout mLayerMenu;
	private int mPaddingWidth = 0;
	private int mCurrentPosition = 0;
	private boolean mIsGalleryCircular = false;
}
