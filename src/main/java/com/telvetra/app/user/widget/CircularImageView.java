/*
 * An ImageView that clips its normal drawing to the largest circle centered in the view, then
 * strokes an optional white ring on top.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 圆形头像: draws the image clipped to a circle, with an optional white border. */
public class CircularImageView extends ImageView {

	private final Path mPath = new Path();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mBorderWidth = 0;

	public CircularImageView(Context context) {
		super(context);
		init();
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.WHITE);
	}

	/** 边框宽度(px), 0为无边框 */
	public void setBorderWidth(int borderWidth) {
		mBorderWidth = borderWidth;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The radius is half the shorter side, so a 100×60 view gets a 30px circle centered at
		// (50, 30).
		float radius = Math.min(cx, cy);
		mPath.reset();
		mPath.addCircle(cx, cy, radius, Path.Direction.CW);
		// Restoring the canvas right after drawing the image keeps the clip from applying to the
		// border or to later drawing.
		int save = canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
		if (mBorderWidth > 0) {
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// A stroke is centered on its path, so pulling the circle in by half the width keeps
			// the whole ring inside the image circle. For example, radius 30 with width 4 is drawn
			// at 28.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
