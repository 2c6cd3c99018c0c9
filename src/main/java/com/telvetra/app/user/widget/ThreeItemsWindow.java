/*
 * A drop-down menu with three rows whose labels come from the constructor. Tapping a row reports
 * its position, 1 to 3, to the listener and closes the menu. showPopupWindow toggles the menu: it
 * opens under the anchor when hidden and closes when already open.
 */
package com.telvetra.app.user.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvetra.app.qlearn.student.R;

/**
 * @description 三个选项的弹出菜单
 */
public class ThreeItemsWindow extends PopupWindow implements View.OnClickListener {

    private View conentView;
    /**
     * Must be non-null, since each row tap calls it without a check.
     */
    private PopWindowListener naviListener;

    @SuppressLint("InflateParams")
	public ThreeItemsWindow(Activity context, String item1, String item2, String item3,PopWindowListener naviListener) {
    	this.naviListener=naviListener;
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        conentView = inflater.inflate(R.layout.popup_dialog_three_items, null);  
        int w = context.getWindowManager().getDefaultDisplay().getWidth();  
        this.setContentView(conentView);  
        // The width is a third of the display plus 110 pixels; for example, 1080 / 3 + 110 = 470.
        this.setWidth(w/3+110);  
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
        this.setFocusable(true);  
        this.setOutsideTouchable(true);  
        this.update();  
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  
        this.setAnimationStyle(R.style.AnimationPreview);
        TextView txName1 = (TextView) conentView
                .findViewById(R.id.itemName1);
        txName1.setText(item1);
        TextView txName2 = (TextView) conentView
                .findViewById(R.id.itemName2);
        txName2.setText(item2);
        TextView txName3 = (TextView) conentView
                .findViewById(R.id.itemName3);
        txName3.setText(item3);
        // The row containers, not the labels, take the clicks, so onClick compares the container
        // ids.
        LinearLayout onItem1 = (LinearLayout) conentView.findViewById(R.id.pop_select_item1);
        LinearLayout onItem2 = (LinearLayout) conentView.findViewById(R.id.pop_select_item2);
        LinearLayout onItem3 = (LinearLayout) conentView.findViewById(R.id.pop_select_item3);
        onItem1.setOnClickListener(this);
        onItem2.setOnClickListener(this);
        onItem3.setOnClickListener(this);
      
    }

    public void showPopupWindow(View parent) {  
        if (!this.isShowing()) {  
            // 以下拉方式显示popupwindow  
            this.showAsDropDown(parent, 0,5);  
        } else {  
            this.dismiss();  
        }  
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        	case R.id.pop_select_item1:
        		// Reports positions starting at 1 rather than view ids.
        		naviListener.onItemsClik(1);
        		break;
        	case R.id.pop_select_item2:
        		naviListener.onItemsClik(2);
        		break;
        	case R.id.pop_select_item3:
        		naviListener.onItemsClik(3);
        		break;
        }
        // Runs after every tap, so the menu closes once a row is chosen.
        this.dismiss();  
    }

    public interface PopWindowListener{
    	public void onItemsClik(int id);
    }
}
