/*
 * Gallery subclass that lets the selected item's image be dragged and pinch-zoomed while still
 * paging between items. onTouchEvent finds the TouchImage with id gallery_item_image inside the
 * selected RelativeLayout and saves its matrix on down. It then translates the image in drag mode
 * and scales it about the pinch midpoint in zoom mode. Some drag moves are consumed instead of
 * being passed to the Gallery. onScroll sets nMove, which blocks pinch scaling until the next full
 * up. onFling turns a horizontal swipe of more than 80 px into a DPAD key step. setLayeredMenu
 * must be called before setMenuVisibility.
 */
package com.obdetra.gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.obdetra.hiciel.R;

public class Hgallery extends Gallery {
	
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * 1 once the Gallery has scrolled since the last ACTION_UP; while it is 1, pinch moves do not
	 * rescale.
	 */
	private int nMove = 0;
    private static final int SWIPE_MIN_DISTANCE  = 80;
    
    public Hgallery(Context context) {
        super(context);
        mContext = context;
    }
    
    public Hgallery(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	mContext = context;
    } 
	
    public void setLayeredMenu(FrameLayout fl) {
    	mLayerMenu = fl;
    }

	@Override 
	public boolean onTouchEvent(MotionEvent event) {
    	
		RelativeLayout cur_view = (RelativeLayout)this.getSelectedView();
		TouchImage iv = (TouchImage)cur_view.findViewById(R.id.gallery_item_image);
		Matrix m = iv.getMatrix();
		Matrix savedMatrix =  iv.getSavedMatrix();
		int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;

        // touch modes: 0 = none, 1 = drag, 2 = zoom
        switch(actionCode) {
        	case MotionEvent.ACTION_DOWN:
        		savedMatrix.set(m); //save the matrix.
        		start.set(event.getX(), event.getY());
        		iv.setMode(1);
        		break;

        	// Falls through to POINTER_UP so both end the touch mode, but only a full up clears
        	// nMove.
        	case MotionEvent.ACTION_UP:
        		nMove = 0;
        	case MotionEvent.ACTION_POINTER_UP:
        		iv.setMode(0);
        		break;
        	case MotionEvent.ACTION_MOVE:
        		if(iv.getMode() == 1) {
    				m.set(savedMatrix);
    				m.postTranslate(event.getX() - start.x, event.getY() - start.y);

    				 //Turn the image in its original position and size. 
    				iv.matrixTurning(m, iv);
    				
    				iv.setImageMatrix(m);
    				float [] value = new float [9];
    				m.getValues(value);

    				int width = iv.getWidth();
    				Drawable d= iv.getDrawable();
    				int imageWidth = d.getIntrinsicWidth();
    				int scaleWidth = (int)(imageWidth * value[Matrix.MSCALE_X]);
    				// A translation of 0 means the image's left edge sits at the view's left, so
    				// the move goes to the Gallery for paging. Example: view 480 wide, image 400
    				// at scale 1.5 gives 600, so a translation between -120 and 0 is consumed. At
    				// -120 or less, the move reaches the break and super.
    				if(value[Matrix.MTRANS_X] == 0 ) {
    					return super.onTouchEvent(event);
    				}
    				else if(value[Matrix.MTRANS_X] > width - scaleWidth) {
    					return true;
    				}
				}
				else if(iv.getMode() == 2) {
					float newDist = iv.spacing(event);
					// Pinches closer than 10 px are ignored, which also keeps the later division
					// by oldDist away from tiny values.
					if(newDist > 10f && nMove == 0) {
						m.set(savedMatrix);
						// Example: fingers 100 px apart at pointer down and 150 px now give scale
						// 1.5. It is applied to the saved matrix, so the zoom is relative to the
						// pinch start, not compounded per event.
						float scale = (newDist / iv.oldDist);
						m.postScale(scale, scale, mid.x, mid.y); // 기준점.
						// Turn the image in its original position and size. 
						iv.matrixTurning(m, iv);
						iv.setImageMatrix(m);
						return true;
					}
				}
				break;
    		    case MotionEvent.ACTION_POINTER_DOWN:
    		    	// Zoom mode starts only when the second finger lands more than 10 px from the
    		    	// first; then the matrix and midpoint are saved as the pinch origin.
    		    	iv.oldDist = iv.spacing(event);
		    			if(iv.oldDist > 10f) {
		    				savedMatrix.set(m);
		    				iv.midPoint(mid, event);
		    				iv.setMode(2);
		    			}
		    			
					break;
        	}
        return super.onTouchEvent(event);
    }

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		super.onScroll(e1, e2, distanceX, distanceY);
		nMove = 1;
    	return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		super.onSingleTapUp(e);
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
        // A swipe to the right (e2 past e1) maps to DPAD_LEFT, the previous item. True is returned
        // even for short flings, so Gallery's own fling handling never runs.
        if((int)Math.abs(e1.getX()-e2.getX()) > SWIPE_MIN_DISTANCE) {
    		int keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
    		if(e2.getX()>e1.getX()) keyCode = KeyEvent.KEYCODE_DPAD_LEFT;

			onKeyDown(keyCode, null);
        }
		return true;
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("keyCode",keyCode+"");
		return super.onKeyDown(keyCode, event); 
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
	 
	/**
	 * Calls Gallery's onKeyDown directly with no event, bypassing the logging override that
	 * prevImage goes through.
	 */
	public void nextImage() {
		int keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		super.onKeyDown(keyCode, null);
	}

	 public void prevImage() {
		int keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		onKeyDown(keyCode, new KeyEvent(0, 0));
	 }
	
	private Context mContext;
	private FrameLayout mLayerMenu;
}
