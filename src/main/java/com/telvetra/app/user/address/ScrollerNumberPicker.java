/*
 * A vertical wheel picker that draws a list of strings around a fixed center slot. The selected
 * item sits in the center and its neighbors sit one item height apart. Dragging builds up a pixel
 * offset; once the offset passes half an item, the selected index moves and selecting is notified.
 * Releasing or cancelling snaps the offset to zero and notifies endSelect. The list, the selected
 * index and the offset are the state shared by drawing, touch handling and the getters.
 */
package com.telvetra.app.user.address;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚轮选择器: draws the items with the selected one in the middle; dragging moves the selection
 * (selecting) and releasing reports it (endSelect).
 */
public class ScrollerNumberPicker extends View {

	/**
	 * The number of rows the view asks for when the parent doesn't fix its height, so the default
	 * height is five 40dp rows, 200dp.
	 */
	private static final int SHOW_COUNT = 5;

	private ArrayList<String> dataList = new ArrayList<String>();
	private int selected = 0;
	private float offset = 0; // 拖动中的偏移
	private float lastY;
	private float itemHeight;
	private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private OnSelectListener onSelectListener;

	public ScrollerNumberPicker(Context context) {
		super(context);
		init(context);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		float scaled = context.getResources().getDisplayMetrics().scaledDensity;
		itemHeight = 40 * density;
		normalPaint.setColor(Color.GRAY);
		normalPaint.setTextSize(15 * scaled);
		normalPaint.setTextAlign(Paint.Align.CENTER);
		selectPaint.setColor(Color.BLACK);
		selectPaint.setTextSize(18 * scaled);
		selectPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(density);
	}

	public void setData(ArrayList<String> data) {
		// A null list becomes an empty one; otherwise the caller's list object is kept. A
		// selection past the end is pulled back to the last item, or to 0 when the list is empty.
		dataList = data != null ? data : new ArrayList<String>();
		offset = 0;
		if (selected >= dataList.size()) {
			selected = Math.max(0, dataList.size() - 1);
		}
		invalidate();
	}

	public void setDefault(int index) {
		// Out-of-range indexes are ignored, so setDefault has an effect only after setData has
		// supplied enough items.
		if (index < 0 || index >= dataList.size()) {
			return;
		}
		selected = index;
		offset = 0;
		invalidate();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	/** 当前选中的文字, "" when empty */
	public String getSelectedText() {
		if (selected < 0 || selected >= dataList.size()) {
			return "";
		}
		return dataList.get(selected);
	}

	public int getListSize() {
		return dataList.size();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize asks for five rows of height unless the parent fixes or caps the height.
		int height = resolveSize((int) (itemHeight * SHOW_COUNT), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
		for (int i = 0; i < dataList.size(); i++) {
			// Item i is drawn (i - selected) rows from the center, shifted by the drag offset. For
			// example, with selected 3, offset 10 and 40px rows, item 5 is centered 90px below the
			// middle.
			float itemCenter = centerY + (i - selected) * itemHeight + offset;
			if (itemCenter < -itemHeight || itemCenter > getHeight() + itemHeight) {
				continue;
			}
			Paint paint = i == selected ? selectPaint : normalPaint;
			// Subtracting half of ascent plus descent moves from the row's vertical center to the
			// text baseline, so the text looks centered in its row.
			float baseline = itemCenter - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(dataList.get(i), x, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dataList.isEmpty()) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			int old = selected;
			// Each drag past half a row moves the selection by one and takes back a full row of
			// offset. For example, with 40px rows, a 50px downward drag selects the previous item
			// and leaves offset 10.
			while (offset > itemHeight / 2 && selected > 0) {
				selected--;
				offset -= itemHeight;
			}
			while (offset < -itemHeight / 2 && selected < dataList.size() - 1) {
				selected++;
				offset += itemHeight;
			}
			// 两端不再移动
			offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
			if (old != selected && onSelectListener != null) {
				onSelectListener.selecting(selected, getSelectedText());
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release the wheel jumps back to the exact selected row, and endSelect fires even
			// when the selection did not change.
			offset = 0;
			invalidate();
			if (onSelectListener != null) {
				onSelectListener.endSelect(selected, getSelectedText());
			}
			break;
		}
		return true;
	}

	public interface OnSelectListener {
		/** 选择结束 */
		void endSelect(int id, String text);

		/** 选择中 */
		void selecting(int id, String text);
	}
}
