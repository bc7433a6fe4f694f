/*
 * A plain ViewPager subclass; CirclePageIndicator and PageIndicator take this type rather than
 * ViewPager.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The Information screen's pager.
 */
public class TCViewPager extends ViewPager {

	public TCViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
