/*
 * Shows full-size pictures in a ViewPager, one ImageView per page, from the URL list and start
 * index passed as intent extras. A text view shows the 1-based page number over the total and is
 * updated both at start and on every page change. Tapping a picture, or the back handler, finishes
 * the screen.
 */
package com.telvetra.app.widget.scanpicture;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.student.R;

import java.util.ArrayList;

/**
 * 查看大图: extras "image_urls"(大图地址) 与 "image_index"(先显示第几张)，左右滑动切换。
 */
public class ScanPictureActivity extends Activity {

	/**
	 * Set in onCreate and never null after that; the adapter and the counter both read its size.
	 */
	private ArrayList<String> imageUrls;
	private TextView indexText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_scan_picture);
		imageUrls = getIntent().getStringArrayListExtra("image_urls");
		// A missing extra becomes an empty list, so the adapter reports no pages.
		if (imageUrls == null)
			imageUrls = new ArrayList<String>();
		indexText = (TextView) findViewById(R.id.scan_index);
		ViewPager pager = (ViewPager) findViewById(R.id.scan_pager);
		pager.setAdapter(new PictureAdapter());
		// Keeps the counter in step when the user swipes.
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		// setCurrentItem reports a page change only when the page really changes, so with index 0
		// onPageSelected never fires and this call is what first sets the counter.
		showIndex(index);
	}

	private void showIndex(int position) {
		// Positions start at 0, so page 2 of 5 reads "3/5".
		indexText.setText((position + 1) + "/" + imageUrls.size());
	}

	public void onBack(View v) {
		finish();
	}

	/**
	 * Reads imageUrls on every call, so each page's view is built when the pager asks for it.
	 */
	private class PictureAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key is the ImageView itself, as instantiateItem returns it.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ScanPictureActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Loads the URL for this position into the view, passing a drawable resource along
			// with it.
			GlideImageUtils.setImageLoader(ScanPictureActivity.this, imageUrls.get(position), imageView,
					R.drawable.imgbtn_photo_selecter);
			// 点击图片返回
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The view is added to the container before it is returned as the key; destroyItem
			// removes it again.
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
