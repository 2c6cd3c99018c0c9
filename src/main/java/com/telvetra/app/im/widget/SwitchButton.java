/*
 * Draws a pill-shaped on/off switch. setCheck changes the state without notifying anyone; a finger
 * lift flips the state, redraws and calls the listener with the new state.
 */
package com.telvetra.app.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** 开关按钮: green when on, grey when off; a tap toggles it and notifies the listener. */
public class SwitchButton extends View {

	private boolean isChecked = false;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	/** 设置状态(不通知监听) */
	public void setCheck(boolean check) {
		isChecked = check;
		invalidate();
	}

	public boolean isChoose() {
		return isChecked;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 50×30 dp, e.g. 100×60 px at density 2.0, unless the parent's measure spec
		// limits it.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		// Half the height serves as the corner radius, which gives the track round ends, and as
		// the knob's outer radius.
		float r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(isChecked ? Color.rgb(0x4C, 0xD9, 0x64) : Color.rgb(0xCC, 0xCC, 0xCC));
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		// The knob's centre sits r in from the right end when on and r in from the left when off.
		// For example, w 100 and h 60 put it at x 70 or 30 with radius 28, leaving a 2 px rim.
		canvas.drawCircle(isChecked ? w - r : r, r, r - 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			// A disabled switch consumes no events and never toggles.
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Any lift toggles the switch, wherever the finger ends up.
			isChecked = !isChecked;
			invalidate();
			if (listener != null) {
				listener.OnChanged(this, isChecked);
			}
		}
		// Returning true for every event, including ACTION_DOWN, keeps the later ACTION_UP coming
		// to this view.
		return true;
	}

	public interface OnChangedListener {
		void OnChanged(View v, boolean checkState);
	}
}
