/*
 * Draws a background bitmap and, on top, one asset icon repeated progress times in columns of 20.
 * Each constructor runs init, which loads the background once. dispatchDraw decodes the icon again
 * for every item and recycles it right after drawing. setProgress only stores the count; the
 * change shows up on a later frame because dispatchDraw ends by invalidating the view.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.telvetra.app.qlearn.student.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * 树形视图
 */
public class TreeView extends LinearLayout {

	Random random = new Random();
	private Bitmap bitmap;
	private Bitmap bitmapbg;
	private Context mContext;
	private int progress;
	private Paint mPaint;

	public TreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TreeView(Context context) {
		super(context);
		init(context);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b){};
	
	public void setProgress(int progress) {
		this.progress = progress;
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		canvas.drawBitmap(bitmapbg, 0, 0, mPaint);
		int x1 = 20;
		int y1 = 0;
		// Example: starting from x1=20 and y1=0, item 0 opens a column at x1=60 and is drawn at
		// y1=40. Item 19 lands at y1=800, and item 20 starts the next column at x1=100, y1=40.
		for (int i = 0; i < progress; i++) {
			Bitmap bitmap = null;
			AssetManager am = mContext.getAssets();
			try {
				InputStream is = am
						.open("treepic/icon_homework_follower.png");
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
			}
			// 每20个换一列
			if (i % 20 == 0) {
				x1 += 40;
				y1 = 0;
			}
			y1 += 40;
			canvas.drawBitmap(bitmap, x1, y1, mPaint);
			bitmap.recycle();
		}

		// Asks for another draw straight away, so the view keeps repainting and a new progress
		// value appears without any further call.
		invalidate();
	}

	/**
	 * 初始化方法
	 * 
	 * @param context
	 */
	private void init(Context context) {
		mContext = context;
		InputStream isbg = this.getResources().openRawResource(
				R.drawable.mine_title_bg);
		bitmapbg = BitmapFactory.decodeStream(isbg);
		try {
			isbg.close();
		} catch (IOException e) {
		}
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}

}
