/*
 * Builds a dialog with no title bar whose whole content is the given view, sized in pixels or by a
 * LayoutParams constant such as MATCH_PARENT.
 */
package com.dalletia.telugucomedy.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog without a title that shows the given view at the given size.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, View view, int width, int height, boolean isCancellable) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view, new ViewGroup.LayoutParams(width, height));
		setCancelable(isCancellable);
	}
}
