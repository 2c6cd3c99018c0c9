/*
 * An ImageView that clips its normal drawing to a rounded rectangle covering the whole view.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 圆角图片: draws the image clipped to a rectangle with rounded corners. */
public class SelectableRoundedImageView extends ImageView {

	private final Path mPath = new Path();
	private final RectF mRect = new RectF();
	private float mRadius;

	public SelectableRoundedImageView(Context context) {
		super(context);
		init(context);
	}

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The radius is fixed at 8dp converted to pixels, e.g. 24px on a 3.0-density screen; no
		// method of this class changes it.
		mRadius = 8 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.reset();
		mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		// Save and restore keep the rounded clip from staying on the canvas after the image is
		// drawn.
		int save = canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
