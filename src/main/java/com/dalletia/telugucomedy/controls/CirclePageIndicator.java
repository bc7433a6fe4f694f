/*
 * Draws a row of page dots for a TCViewPager and keeps the filled dot in step with the current
 * page. setViewPager makes the indicator the pager's only page-change listener. onPageSelected or
 * setCurrentItem then records the page and redraws. Every page callback is passed on to the
 * optional listener given to setOnPageChangeListener, so other code that needs page events must
 * register through the indicator, not the pager. Paints, colours, stroke width and radius are read
 * from resources once, in the constructor.
 */
package com.dalletia.telugucomedy.controls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.TCViewPager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.dalletia.telugucomedy.R;

/**
 * Draws one circle per page of its pager, centred in a row, and fills the circle of the current
 * page.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Dot radius in pixels; it sets both the measured height and the distance between dots.
	 */
	private float mRadius;
	private TCViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * Index of the dot drawn filled; only setCurrentItem and onPageSelected change it, so partial
	 * scrolling does not move it.
	 */
	private int mCurrentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		mPaintPageFill.setStyle(Paint.Style.FILL);
		mPaintPageFill.setColor(res.getColor(R.color.default_circle_indicator_page_color));
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(res.getColor(R.color.default_circle_indicator_stroke_color));
		mPaintStroke.setStrokeWidth(res.getDimension(R.dimen.default_circle_indicator_stroke_width));
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(res.getColor(R.color.default_circle_indicator_fill_color));
		mRadius = res.getDimension(R.dimen.default_circle_indicator_radius);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null)
			return;
		int count = mViewPager.getAdapter().getCount();
		// Centres are three radii apart, which leaves a gap of one radius between neighbours. The
		// row is centred by halving the width left over after the span from the first centre to
		// the last. Example: radius 4, 5 pages and width 200 give spacing 12 and left (200 - 48) /
		// 2 = 76, so the centres are at 76, 88, 100, 112 and 124.
		float spacing = mRadius * 3;
		float left = (getWidth() - spacing * (count - 1)) / 2f;
		float cy = getPaddingTop() + mRadius;
		// Every page gets a page-colour disc and an outline. The current page is painted once more
		// after the loop, so its fill colour lies on top.
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, cy, mRadius, mPaintPageFill);
			canvas.drawCircle(left + i * spacing, cy, mRadius, mPaintStroke);
		}
		canvas.drawCircle(left + mCurrentPage * spacing, cy, mRadius, mPaintFill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is the dot diameter plus the vertical padding plus one pixel, limited by the
		// parent's spec; the width is whatever the parent offers.
		int height = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewPager(TCViewPager view) {
		mViewPager = view;
		// This takes the pager's listener slot, so page events reach other code only through
		// mListener.
		mViewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(TCViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// mViewPager is read here, so this must come after setViewPager. The dot moves at once
		// instead of waiting for onPageSelected.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// Only a redraw is needed, because onDraw reads the page count from the adapter on every
		// draw.
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null)
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null)
			mListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null)
			mListener.onPageScrollStateChanged(state);
	}
}
