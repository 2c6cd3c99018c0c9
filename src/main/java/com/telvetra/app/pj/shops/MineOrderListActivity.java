/*
 * Hosts two GoodFragment pages in a ViewPager, type 0 first and type 1 second, with two header
 * buttons that switch pages. The buttons are restyled to mark the selected page. onInit looks up
 * the buttons and the pager, and onData, which needs those views, builds the fragments, the
 * adapter and the page listener.
 */
package com.telvetra.app.pj.shops;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telvetra.app.im.adapter.MyFragmentPagerAdapter;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;

import java.util.ArrayList;
import java.util.List;

public class MineOrderListActivity extends BaseFragmentActivity implements View.OnClickListener{

    private TextView goodButton;
    private TextView xuniButton;

    private ViewPager orderPager;

    /**
     * Rebuilt in onData; index 0 holds goodOrder and index 1 holds xuniOrder.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private MyFragmentPagerAdapter mAdapter;

    /**
     * Created on first use in onData and then kept, so a later onData reuses the same fragment
     * instances.
     */
    private GoodFragment goodOrder = null;
    private GoodFragment xuniOrder = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_mine_order);
    }
    @Override
    protected void onInit() {

        goodButton = (TextView)findViewById(R.id.one2one_button);
        goodButton.setOnClickListener(this);

        xuniButton = (TextView)findViewById(R.id.class_button);
        xuniButton.setOnClickListener(this);

        orderPager = (ViewPager) findViewById(R.id.order_content);

    }

    @Override
    protected void onData() {

        // Clearing first keeps the list at exactly two entries if onData runs again.
        fragmentList.clear();

        if (goodOrder == null){
            goodOrder = new GoodFragment(0);
        }
        if (xuniOrder == null){
            xuniOrder = new GoodFragment(1);
        }

        fragmentList.add(goodOrder);
        fragmentList.add(xuniOrder);

        if (mAdapter != null){
            mAdapter = null;
        }

        // Page order in the adapter follows fragmentList.
        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        orderPager.setAdapter(mAdapter);

        // Each call adds another listener. This one resets both buttons to the unselected style,
        // then highlights the button for the new page, e.g. position 1 highlights xuniButton.
        orderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                goodButton.setBackgroundResource(R.drawable.corners_white_10_radus);
                xuniButton.setBackgroundResource(R.drawable.corners_white_10_radus);
                goodButton.setTextColor(getResources().getColor(com.easemob.easeui.R.color.green));
                xuniButton.setTextColor(getResources().getColor(com.easemob.easeui.R.color.green));

                switch (position) {
                    case 0:
                        goodButton.setBackgroundResource(R.drawable.corners_grow_bg);
                        goodButton.setTextColor(getResources().getColor(com.easemob.easeui.R.color.white));
                        break;
                    case 1:
                        xuniButton.setBackgroundResource(R.drawable.corners_grow_bg);
                        xuniButton.setTextColor(getResources().getColor(com.easemob.easeui.R.color.white));
                        break;
           }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        orderPager.setCurrentItem(0);
    }

    /**
     * Public with a View parameter so a layout's android:onClick attribute can call it; it closes
     * the activity.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Header taps only move the pager; the page listener then updates the button styles.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.one2one_button:
                orderPager.setCurrentItem(0);
                break;
            case R.id.class_button:
                orderPager.setCurrentItem(1);
                break;
        }
    }

}
