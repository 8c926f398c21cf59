package com.obdetra.gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView drawn through its own matrix, so that it can be zoomed by buttons (zoomIn/zoomOut)
 * or dragged and pinched by its gallery (Hgallery), which keeps the matrix state here.
 */
public class TouchImage extends ImageView {
	/** Each zoom button press scales by this factor. */
	private static final float ZOOM_STEP = 1.25f;

	// touch modes: 0 = none, 1 = drag, 2 = zoom
	private int mode = 0;
	private Matrix matrix = new Matrix();
	/**
	 * Holds the matrix as it was when a drag or pinch began.
	 */
	private Matrix savedMatrix = new Matrix();
	/** Distance between the two pointers when a pinch starts. */
	public float oldDist = 1f;

	public TouchImage(Context context) {
		super(context);
		// MATRIX scale type is what makes setImageMatrix take effect.
		setScaleType(ScaleType.MATRIX);
	}

	public TouchImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Overrides View.getMatrix: callers get the image matrix kept here, not the view's own
	 * transform.
	 */
	@Override
	public Matrix getMatrix() {
		return matrix;
	}

	public Matrix getSavedMatrix() {
		return savedMatrix;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	// 화면 중심을 기준으로 확대
	public void zoomIn(int screenWidth, int screenHeight) {
		matrix.postScale(ZOOM_STEP, ZOOM_STEP, screenWidth / 2f, screenHeight / 2f);
		setImageMatrix(matrix);
	}

	// 화면 중심을 기준으로 축소, 원본 크기보다 작아지지 않음
	public void zoomOut(int screenWidth, int screenHeight) {
		float scale = getScale(matrix);
		// The step is capped at the current scale, so any scale up to 1.25 lands on exactly 1.
		// 1.5625 becomes 1.25; at 1 nothing changes.
		float step = Math.min(ZOOM_STEP, scale);
		matrix.postScale(1f / step, 1f / step, screenWidth / 2f, screenHeight / 2f);
		setImageMatrix(matrix);
	}

	/**
	 * Turns the matrix back to the original size when it has become smaller, and keeps the image
	 * inside the view: an image smaller than the view stays within it, a larger one covers it.
	 */
	public void matrixTurning(Matrix m, ImageView view) {
		float[] value = new float[9];
		m.getValues(value);
		// Only the x scale is checked. setScale also drops the translation, so the values are read
		// again.
		if (value[Matrix.MSCALE_X] < 1f) {
			m.setScale(1f, 1f);
			m.getValues(value);
		}
		Drawable d = view.getDrawable();
		if (d == null)
			return;
		// Image size on screen after scaling.
		float width = d.getIntrinsicWidth() * value[Matrix.MSCALE_X];
		float height = d.getIntrinsicHeight() * value[Matrix.MSCALE_Y];
		value[Matrix.MTRANS_X] = inside(value[Matrix.MTRANS_X], view.getWidth() - width);
		value[Matrix.MTRANS_Y] = inside(value[Matrix.MTRANS_Y], view.getHeight() - height);
		m.setValues(value);
	}

	// trans 를 0 과 room 사이로 제한
	private float inside(float trans, float room) {
		// room is the view size minus the image size. With room 100 the image stays within 0..100.
		// With room -200, trans stays within -200..0, so no gap shows at an edge.
		return Math.max(Math.min(trans, Math.max(0, room)), Math.min(0, room));
	}

	private float getScale(Matrix m) {
		float[] value = new float[9];
		m.getValues(value);
		return value[Matrix.MSCALE_X];
	}

	/** Distance between the first two pointers. */
	public float spacing(MotionEvent event) {
		// Call only while at least two pointers are down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Middle of the first two pointers. */
	public void midPoint(PointF point, MotionEvent event) {
		point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
	}
}
