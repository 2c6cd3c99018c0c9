/*
 * Three linked wheel pickers for choosing a record type from the lists held by RecordTypeProvider.
 * The wheels are filled in onFinishInflate, so the view has to come from an XML layout. Moving the
 * second wheel to a new entry reloads the third wheel with that entry's children and resets it to
 * the top. Each finished scroll stores its index and posts a message to the handler, which then
 * tells the listener that a selection happened. getSelectedModle reads the chosen bean from the
 * second and third indexes.
 */
package com.telvetra.app.user.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.telvetra.app.project.utils.RecordTypeProvider;
import com.telvetra.app.qlearn.modles.RecordTypeBean;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.address.ScrollerNumberPicker;

import java.util.List;

/**
 * 记录类型选择框
 * 
 */
public class RecordTypePicker extends LinearLayout {

	private OnSelectingListener onSelectingListener;
	private static final int REFRESH_VIEW = 0x001;

	@SuppressWarnings("unused")
	private int firstIndex = 0;
	private int secondIndex = 0;
	private int thirdIndex = 0;
	private RecordTypeBean selecter=null;

	private ScrollerNumberPicker firstPicker;
	private ScrollerNumberPicker secondPicker;
	private ScrollerNumberPicker thirdPicker;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				// Always reports true, so the listener learns only that something changed and must
				// call getSelectedModle to get the value.
				if (onSelectingListener != null)
					onSelectingListener.selected(true);
				break;
			}
		}
	};

	public RecordTypePicker(Context context) {
		super(context);
	}

	public RecordTypePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflated here rather than in a constructor, so only instances inflated from XML get
		// their wheels.
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker2, this);

		firstPicker = (ScrollerNumberPicker) findViewById(R.id.province);
		secondPicker = (ScrollerNumberPicker) findViewById(R.id.city);
		thirdPicker = (ScrollerNumberPicker) findViewById(R.id.couny);

		//初始化第一级选择
		firstPicker.setData(RecordTypeProvider.getFirstLeverNames());
		firstPicker.setDefault(0);
		//初始化第二级选择
		secondPicker.setData(RecordTypeProvider.getSecondLeverNames());
		secondPicker.setDefault(0);
		//初始化第三级选择
		thirdPicker.setData(RecordTypeProvider.getThirdLeverNames(0));
		thirdPicker.setDefault(0);

		firstPicker
				.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

					@Override
					public void selecting(int id, String text) {
					}

					@Override
					public void endSelect(int id, String text) {
						firstIndex = id;
						Message message = new Message();
						message.what = REFRESH_VIEW;
						handler.sendMessage(message);
					}
				});

		// 第二级

		secondPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {
			}

			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				// Only a real change of second-level entry reloads the third wheel; stopping on
				// the same entry keeps the third wheel where it is.
				if (secondIndex != id) {
					String firstText = firstPicker.getSelectedText();
					if (firstText == null || firstText.equals(""))
						return;
					String thirdText = thirdPicker.getSelectedText();
					if (thirdText == null || thirdText.equals(""))
						return;
					// Loads the children of second-level entry id and selects the first one, so
					// thirdIndex is reset to 0 to stay in step.
					thirdPicker.setData(RecordTypeProvider.getThirdLeverNames(id));
					thirdPicker.setDefault(0);
					thirdIndex = 0;
					int listSize = secondPicker.getListSize();

					if (id > listSize) {
						secondPicker.setDefault(listSize - 1);
					}
				}
				// Stored even when unchanged, and the listener is notified through the handler
				// either way.
				secondIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}
		});

		// 第三级
		thirdPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {
			}

			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				// Runs the same text checks as the second wheel, but a third-level change reloads
				// nothing else.
				if (thirdIndex != id) {
					String firstText = firstPicker.getSelectedText();
					if (firstText == null || firstText.equals(""))
						return;
					String secondText = secondPicker.getSelectedText();
					if (secondText == null || secondText.equals(""))
						return;
					int listSize = thirdPicker.getListSize();
					if (id > listSize) {
						thirdPicker.setDefault(listSize - 1);
					}
				}
				thirdIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}
		});

	}

	public RecordTypeBean getSelectedModle(){
		// Looks up the second-level entry at secondIndex and takes its child at thirdIndex.
		List<RecordTypeBean> childList = RecordTypeProvider.recordTypeLists.get(secondIndex).childList;
		if(childList !=null ){
			// Falls back to the first child when thirdIndex is past the end, so index 3 in a list
			// of 2 returns element 0. With a null childList, the previous result is returned,
			// which is null at first.
			if(thirdIndex< childList.size()){
				selecter=childList.get(thirdIndex);
			}else{
				selecter=childList.get(0);
			}
			
		}
		
		return selecter;
	}
	
	public void setOnSelectingListener(
			OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public interface OnSelectingListener {
		/*
		 * 选中后回调
		 */
		public void selected(boolean selected);
	}

}
