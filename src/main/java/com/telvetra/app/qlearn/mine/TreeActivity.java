/*
 * Draws a tree whose leaves are PNG images from the assets folder. Each leaf sits at a fixed
 * design coordinate in a 700 by 832 layout, which is scaled to the measured size of an
 * AbsoluteLayout. onInit registers a pre-draw listener. On its first pass, that listener computes
 * the x and y scale ratios and adds the first 105 leaves, because both the bitmap size and the
 * position in addLeaf depend on those ratios. Each button click then adds the next leaf with a
 * grow-and-shrink animation while entries remain in the coordinate tables.
 */
package com.telvetra.app.qlearn.mine;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;

import com.telvetra.app.project.utils.BitmapUtils;
import com.telvetra.app.project.utils.LogUtil;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.widget.TreeView;

import java.io.InputStream;

public class TreeActivity extends BaseFragmentActivity implements View.OnClickListener {
	private TreeView mTree;
	private AbsoluteLayout mTreeRl;
	int height;
	int width;
	private double ratioX;
	private double ratioY;
	private AbsoluteLayout.LayoutParams params;
	private AssetManager manager;
	/**
	 * Design-space x offsets, one per leaf; entry i belongs to asset treepic/(i+1).png and is
	 * multiplied by ratioX before use.
	 */
	int[] locationX = { 234, 415, 247, 478, 207, 333, 253, 509, 274,
			204, 443, 418, 398, 284, 475, 290, 467, 227, 480, 293, 184, 454,
			391, 309, 237, 396, 279, 442, 435, 512, 179, 438, 499, 224, 512,
			208, 464, 195, 474, 399, 304, 238, 287, 442, 232, 319, 151, 363,
			175, 453, 498, 394, 248, 478, 279, 278, 406, 215, 318, 157, 446,
			546, 193, 534, 149, 519, 587, 138, 405, 214, 512, 177, 524, 266,
			254, 445, 521, 495, 117, 116, 560, 211, 265, 547, 372, 109, 495,
			152, 563, 304, 481, 152, 516, 148, 307, 551, 186, 153, 275, 555,
			137, 559, 524, 448, 183, 424, 118, 605, 585, 301, 102, 289, 560,
			177, 595, 316, 51, 523, 600, 178, 282, 642, 79, 126, 594, 168, 370,
			440, 107, 603, 205, 211, 414, 217, 594, 136, 613, 176, 267, 630,
			72, 56, 591, 262, 479, 409, 74, 402, 0, 161, 539, 256, 656, 479,
			226, 124, 225, 90, 643, 55, 14, 94, 622, 661, 279, 98, 351, 369,
			350, 643, 22, 29, 257, 500, 13, 640, 66, 608, 395, 293, 34, 65, 9,
			154, 316, 678, 280, 127, 74, 106, 451, 107, 323, 621, 199, 341,
			519, 302, 27, 652, 28, 577, 244, 358, 425, 304 };
	/**
	 * Design-space y offsets, paired by index with locationX and multiplied by ratioY before use.
	 */
	int[] locationY = { 594, 321, 353, 600, 485, 510, 646, 559, 638,
			429, 507, 650, 420, 653, 377, 441, 659, 505, 462, 421, 410, 623,
			316, 508, 519, 549, 608, 599, 418, 499, 481, 354, 517, 328, 420,
			566, 335, 332, 497, 462, 458, 532, 396, 310, 649, 430, 483, 234,
			373, 485, 657, 510, 298, 338, 370, 332, 292, 622, 248, 406, 271,
			484, 308, 611, 515, 359, 530, 386, 257, 297, 612, 531, 566, 275,
			536, 446, 262, 250, 390, 334, 446, 646, 230, 567, 204, 357, 467,
			299, 374, 298, 300, 555, 226, 270, 160, 601, 645, 578, 118, 261,
			235, 470, 190, 179, 254, 146, 528, 563, 564, 187, 300, 134, 212,
			620, 595, 124, 304, 160, 277, 153, 198, 211, 331, 562, 324, 231,
			116, 219, 500, 497, 178, 260, 178, 219, 463, 522, 205, 122, 152,
			448, 430, 381, 427, 93, 138, 202, 513, 149, 514, 644, 122, 185,
			272, 84, 91, 632, 43, 380, 576, 576, 377, 238, 323, 545, 27, 202,
			156, 61, 49, 484, 455, 559, 53, 74, 539, 321, 208, 366, 91, 54,
			277, 590, 480, 106, 63, 452, 94, 109, 442, 602, 71, 145, 14, 411,
			70, 19, 99, 206, 335, 382, 413, 166, 29, 141, 77, 0 };
	/**
	 * Holds the most recently decoded and scaled leaf image between addLeaf calls.
	 */
	Bitmap bitmap = null;
	/**
	 * Guards the pre-draw listener so the initial leaves are added once, even though onPreDraw
	 * runs before each frame.
	 */
	private boolean hasMeasured = false;
	/**
	 * Number of leaves shown; leaf numbers are 1-based to match asset file names, so they sit one
	 * above the table indexes.
	 */
	private int leafNum = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tree);
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
		LogUtil.e("Max memory is " + maxMemory + "MB");
	}

	@Override
	protected void onInit() {
		// The first 105 leaves are placed without animation once the layout has been measured.
		leafNum = 105;
		mTreeRl = (AbsoluteLayout) findViewById(R.id.tree_rl);
		Button button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(this);
		manager = this.getAssets();

		// The measured size is unknown until layout, so scaling and leaf placement wait for the
		// pre-draw callback.
		ViewTreeObserver vto = mTreeRl.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					int layoutHeight = 832; // 高度
					int layoutWidth = 700; // 宽度

					height = mTreeRl.getMeasuredHeight();
					width = mTreeRl.getMeasuredWidth();
					// For example, a measured width of 350 gives ratioX 0.5, so a design x of 234
					// lands at 117.
					ratioX = width * 1.0 / layoutWidth; 
					ratioY = height * 1.0 / layoutHeight;
					LogUtil.e("控件的宽高为：" + width + "................" + height);
					LogUtil.e("控件的比率为：" + ratioX + "................" + ratioY);

					for (int i = 0; i < leafNum; i++) {
						addLeafWithoutAnimation(i + 1);
					}
					// Set only after the loop, so the initial leaves are added in a single pass.
					hasMeasured = true;
					return true;
				}
				return true;
			}
		});

	}

	@Override
	protected void onData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// The counter is incremented first, so with 105 leaves shown a click adds
			// treepic/106.png at table index 105; once the counter reaches the table length,
			// clicks still increment it but add nothing.
			leafNum++;
			if(leafNum<locationX.length){
				addLeafWithAnimation(leafNum);
			}
			break;
		}

	}

	private void addLeafWithAnimation(int num) {
		ImageView imageView = addLeaf(num);
		// The x and y scales go from 1 to 2 and back to 1 together over 1.5 seconds, so the new
		// leaf pulses once.
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY",
				1.0f, 2f, 1.0f);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX",
				1.0f, 2.0f, 1.0f);
		AnimatorSet animSet = new AnimatorSet();
		animSet.play(scaleX).with(scaleY);
		animSet.setDuration(1500);
		animSet.start(); // 叶子放大后还原的动画
	}

	private void addLeafWithoutAnimation(int num) {
		addLeaf(num);
	}

	/**
	 * Decodes treepic/<num>.png and scales it by the same ratios used for positions, keeping leaf
	 * size consistent with placement. It then adds the image at the scaled coordinates from table
	 * index num - 1, so the ratios must already be set.
	 */
	private ImageView addLeaf(int num) {
		try {
			InputStream is = manager.open("treepic/" + num + ".png");
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			bitmap = BitmapUtils.scaleImage(bitmap, (int) (bitmap.getWidth() * ratioX), (int) (bitmap.getHeight() * ratioY));
		} catch (Exception e) {
			LogUtil.e("出现异常，未加载到资源图片");
		}
		ImageView imageView = new ImageView(this);
		if (bitmap != null) {
			LogUtil.e("bitmap生成了，，，，，，，，，，，" + num);
			imageView.setImageBitmap(bitmap);
		}
		params = new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				(int) (locationX[num - 1] * ratioX),
				(int) (locationY[num - 1] * ratioY));
		imageView.setLayoutParams(params);
		mTreeRl.addView(imageView, params);
		return imageView;
	}

	/**
	 * Public with a View parameter so a layout click attribute can call it; it closes the screen.
	 */
	public void onBack(View view) {
		finish();
	}
}
