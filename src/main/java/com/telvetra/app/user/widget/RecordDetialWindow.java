/*
 * Builds a drop-down menu of five option rows from one layout, sized to two thirds of the display
 * width. Tapping a row reports that row's view id to a listener and then closes the menu. Callers
 * choose which rows show through isOwn and isShowZhuanZai. showPopupWindow then hides the divider
 * of the last visible row before opening, so visibility should be set before each show. Calling
 * showPopupWindow while the menu is open closes it instead.
 */
package com.telvetra.app.user.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telvetra.app.qlearn.student.R;

/**
 * @description 记录详情弹出菜单
 */
public class RecordDetialWindow extends PopupWindow implements View.OnClickListener {

    private View conentView;
    private Context mContext;
    private LinearLayout shareButton,reportButton,applyPublicButton,zhuanZaiButton,deleteButton;
    private LinearLayout ll_container;
    
    /**
     * May be null, in which case a tap only closes the menu.
     */
    private RecordDetialWindowListener listener;

    public RecordDetialWindow(Activity context, RecordDetialWindowListener listener) {
    	this.listener=listener;
    	mContext=context;
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        conentView = inflater.inflate(R.layout.popup_recorddetial, null);  
        int w = context.getWindowManager().getDefaultDisplay().getWidth();  
        this.setContentView(conentView);  
        // For a 1080-pixel-wide display this gives 2*1080/3 = 720 pixels; multiplying before
        // dividing keeps more of the integer result.
        this.setWidth(2*w/3);  
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
        this.setFocusable(true);  
        this.setOutsideTouchable(true);  
        this.update();  
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  
        this.setAnimationStyle(R.style.AnimationPreview);
        shareButton = (LinearLayout) conentView
                .findViewById(R.id.pop_button_01);
        reportButton = (LinearLayout) conentView
                .findViewById(R.id.pop_button_02);
        applyPublicButton = (LinearLayout) conentView
                .findViewById(R.id.pop_button_03);
        zhuanZaiButton = (LinearLayout) conentView
        		.findViewById(R.id.pop_button_04);
        deleteButton=(LinearLayout) conentView
        		.findViewById(R.id.pop_button_05);
        ll_container=(LinearLayout) conentView
        		.findViewById(R.id.pop_contaniner);
        
        shareButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        applyPublicButton.setOnClickListener(this);
        zhuanZaiButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
       
    }

    public void showPopupWindow(View parent) {  
        if (!this.isShowing()) {  
            // 以下拉方式显示popupwindow  
        	hindLastLine();
            // Opens 5 pixels below the anchor, with the left edges aligned.
            this.showAsDropDown(parent, 0,5);
        } else {  
            this.dismiss();
        }  
    }

    @Override
    public void onClick(View v) {
    	if(listener!=null){
    		// Passes the tapped row's view id, one of pop_button_01 to pop_button_05, so the
    		// listener must compare against those ids.
    		listener.onClickRecordDetialWindowListener(v.getId());
    	}
        this.dismiss();  
    }
    
    //条件满足时显示第三、第五个按钮并隐藏第二个，否则相反
    public void isOwn(boolean isType,boolean isOwn){
    	
    	// Only when isType is true and isOwn is false do rows three and five show while row two
    	// hides; any other pair of values reverses all three.
    	if(isType&&!isOwn){
    		applyPublicButton.setVisibility(View.VISIBLE);
    		reportButton.setVisibility(View.GONE);
    		deleteButton.setVisibility(View.VISIBLE);
    		
    	}else{
    		applyPublicButton.setVisibility(View.GONE);
    		reportButton.setVisibility(View.VISIBLE);
    		deleteButton.setVisibility(View.GONE);
    	}
    }
    //两个条件都满足时才显示转载按钮
    public void isShowZhuanZai(boolean isShow,boolean isTeacher){
    	if(isShow&&isTeacher){
    		zhuanZaiButton.setVisibility(View.VISIBLE);
    	}else{
    		zhuanZaiButton.setVisibility(View.GONE);
    	}
    }
    
    //隐藏最后一个分割线
    public void hindLastLine(){
    	int childSize=ll_container.getChildCount();
    	// Starts at 4, so nothing is hidden when no child is visible or when the last visible
    	// child is at index 4.
    	int lastVisible=4;
    	// Scans every child, so lastVisible ends as the highest index still VISIBLE; GONE and
    	// INVISIBLE rows are passed over.
    	for(int i=0;i<childSize;i++){
    		if(ll_container.getChildAt(i).getVisibility()==View.VISIBLE){
    			lastVisible=i;
    		}
    	}
    	if(lastVisible!=4){
    		LinearLayout itemContainer=(LinearLayout) ll_container.getChildAt(lastVisible);
    		// Casts the row to a LinearLayout and hides its child at index 1; for example, with
    		// rows 0, 1 and 3 visible, it hides that child in row 3.
    		itemContainer.getChildAt(1).setVisibility(View.GONE);
    	}
    }
    
    public interface RecordDetialWindowListener{
    	public void onClickRecordDetialWindowListener(int id);
    }
}
