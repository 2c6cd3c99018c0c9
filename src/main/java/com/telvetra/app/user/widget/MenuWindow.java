/*
 * Shows a full-screen menu at the top of the screen with a control button and three item buttons.
 * Opening plays the menu_in animation on the content. Calling showPopupWindow again plays
 * menu_out, and the window closes only when that animation ends. A button click sends a code from
 * 0 to 3 to the listener and closes the window right away, without the out animation.
 */
package com.telvetra.app.user.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.telvetra.app.qlearn.student.R;

/**
 * 菜单浮框
 * @ClassName: MenuWindow
 *
 */
public class MenuWindow extends PopupWindow implements
		View.OnClickListener {

	private View conentView;
	private Context mContext;
	/**
	 * 菜单动画
	 */
	private Animation animation_in;
	/**
	 * Its end listener, set in the constructor, is what closes the window on the toggle path.
	 */
	private Animation animation_out;

	private ClickMenuItemListener clickMenuItemListener;
	/**
	 * Display size at construction, used to make the popup fill the screen.
	 */
	private int w,h;

	/**动画执行的时间**/
	private static final int TRANSLATE_DURATION = 200;

	public MenuWindow(Activity context,
					  ClickMenuItemListener clickMenuItemListener) {
		this.clickMenuItemListener = clickMenuItemListener;
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		h = context.getWindowManager().getDefaultDisplay().getHeight();
		w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置布局的参数
		conentView = inflater.inflate(R.layout.popup_menu, null);
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(w);
		// 设置弹出窗体的高
		this.setHeight(h);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();

		ImageView iv_control = (ImageView) conentView
				.findViewById(R.id.menu_control);

		ImageView iv_item_record = (ImageView) conentView
				.findViewById(R.id.menu_item_record);

		ImageView iv_item_camera = (ImageView) conentView
				.findViewById(R.id.menu_item_camera);

		ImageView iv_item_ablum = (ImageView) conentView
				.findViewById(R.id.menu_item_album);


		iv_control.setOnClickListener(this);
		iv_item_record.setOnClickListener(this);
		iv_item_camera.setOnClickListener(this);
		iv_item_ablum.setOnClickListener(this);

		animation_in = AnimationUtils.loadAnimation(mContext,
				R.anim.menu_in);
		animation_out = AnimationUtils.loadAnimation(mContext,
				R.anim.menu_out);
		animation_out
				.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						// Posts the dismiss so it runs after the animation callback has returned,
						// instead of removing the window while its view is still inside that
						// callback.
						new Handler().post(new Runnable() {
							public void run() {
								MenuWindow.this.dismiss();
							}
						});
					}
				});
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// Starts the in-animation on the content view and then shows the window at the top of
			// the screen.
			conentView.startAnimation(animation_in);
			this.showAtLocation(parent, Gravity.TOP, 0, 0);
		} else {
			// Does not dismiss directly; the window stays open until animation_out ends and its
			// listener closes it.
			conentView.startAnimation(animation_out);
		}
	}

	@Override
	public void onClick(View v) {
		// With no listener a click only closes the window.
		if(clickMenuItemListener != null){
			switch (v.getId()) {
			case R.id.menu_control:
				// Codes: 0 control, 1 record, 2 camera, 3 album.
				clickMenuItemListener.onClickClubWindowListener(0);
				break;
			case R.id.menu_item_record:
				clickMenuItemListener.onClickClubWindowListener(1);
				break;
			case R.id.menu_item_camera:
				clickMenuItemListener.onClickClubWindowListener(2);
				break;
			case R.id.menu_item_album:
				clickMenuItemListener.onClickClubWindowListener(3);
				break;
			default:
				break;
			}
		}
		// Closes immediately on any click, skipping animation_out.
		dismiss();
	}

	/**
	 * 设置菜单里面点击事件监听
	 * @ClassName: ClickMenuItemListener
	 * 
	 */
	public interface ClickMenuItemListener {
		public void onClickClubWindowListener(int type);
	}
}
