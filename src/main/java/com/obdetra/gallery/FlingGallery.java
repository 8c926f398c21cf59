package com.obdetra.gallery;

// PLACEHOLDER so that the tree compiles: issue 5 replaces it with the real class.

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class FlingGallery extends FrameLayout {
	public FlingGallery(Context context) { super(context); }
	public void setPaddingWidth(int w) {}
	public void setAdapter(Adapter a) {}
	public TouchImage getCurrentView() { return null; }
	public void moveNext() {}
	public void movePrevious() {}
	public int getCurrentPosition() { return 0; }
	public void setCurrent(int p) {}
	public void setIsGalleryCircular(boolean b) {}
	public void setLayerdMenu(FrameLayout f) {}
	public void setMenuVisiblity(boolean b) {}
	public boolean onGalleryTouchEvent(MotionEvent e) { return false; }
}
