/*
 * A plain Gallery subclass with no behaviour of its own, so layouts can name it as a type.
 */
package com.dalletia.telugucomedy.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The slide show's gallery of full-size pictures.
 */
public class ImageGallery extends Gallery {

	public ImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
