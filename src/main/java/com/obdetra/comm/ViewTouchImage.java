package com.obdetra.comm;

import android.content.Context;

import com.obdetra.gallery.TouchImage;

/**
 * The zoomable image that TextViewer shows over its page; the zooming is TouchImage's.
 */
public class ViewTouchImage extends TouchImage {

	/**
	 * Only the context constructor exists, so this view is built in code and is not inflated from
	 * layout XML.
	 */
	public ViewTouchImage(Context context) {
		super(context);
	}
}
