/*
 * Draws a vertical tree in which each row holds up to two TreeInfo entries, one on the left branch
 * and one on the right. The row background uses top, middle or bottom art depending on the
 * position. Each side shows a type icon picked by getTreeType from the entry's fname, a "+score"
 * label, the creation time and an optional picture loaded through GlideImageUtils. Every bind
 * first hides or clears both sides and then fills only the sides whose entry is non-null, so
 * recycled rows never keep another row's data. Taps on a filled side pass the row position to the
 * left or right listener; both are optional and set through their setters.
 */
package com.telvetra.app.qlearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.modles.TreeInfo;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.widget.SelectableRoundedImageView;

import java.util.ArrayList;

public class TreeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The outer list holds the rows. Each inner list is read at indexes 0 and 1 for the left and
	 * right sides, so it needs two slots, and a slot may be null for an empty side.
	 */
	private ArrayList<ArrayList<TreeInfo>> treesInfos;

	private OnTreeLeftClick leftClick;
	private OnTreeRightClick rightClik;

	public TreeAdapter(ArrayList<ArrayList<TreeInfo>> treesInfos, Context context) {
		this.treesInfos = treesInfos;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return treesInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return treesInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TreeViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_tree, null);
			holder = new TreeViewHolder();
			holder.ll_tree_root = (LinearLayout) convertView.findViewById(R.id.ll_root);
			holder.tv_left_score = (TextView) convertView.findViewById(R.id.ft_left_score);
			holder.tv_right_score = (TextView) convertView.findViewById(R.id.ft_right_score);
			holder.iv_left_type = (ImageView) convertView.findViewById(R.id.ft_left_logo);
			holder.iv_right_type = (ImageView) convertView.findViewById(R.id.ft_right_logo);
			holder.ll_left_content = (LinearLayout) convertView.findViewById(R.id.ft_left_content);
			holder.ll_right_content = (LinearLayout) convertView.findViewById(R.id.ft_right_content);
			holder.siv_left_pic = (SelectableRoundedImageView) convertView.findViewById(R.id.ft_left_pic);
			holder.siv_right_pic = (SelectableRoundedImageView) convertView.findViewById(R.id.ft_right_pic);
			holder.tv_left_time = (TextView) convertView.findViewById(R.id.ft_left_time);
			holder.tv_right_time = (TextView) convertView.findViewById(R.id.ft_right_time);

			convertView.setTag(holder);
		} else {
			holder = (TreeViewHolder) convertView.getTag();
		}
		// Row 0 always takes the top art, even when it is also the last row, so a one-row tree
		// shows no bottom art.
		if (position == 0) {
			holder.ll_tree_root.setBackgroundResource(R.drawable.tree_top);
		} else if (position == treesInfos.size() - 1) {
			holder.ll_tree_root.setBackgroundResource(R.drawable.tree_buttom);
		} else {
			holder.ll_tree_root.setBackgroundResource(R.drawable.tree_middle);
		}
		// Default icons follow the position, so row 0 gets the F1 drawable on the left and F2 on
		// the right. They stay only for a filled side whose fname is null.
		holder.iv_left_type.setImageResource(getTreeType("F" + (position + 1)));
		holder.iv_right_type.setImageResource(getTreeType("F" + (position + 2)));
		
		// Both sides start hidden and blank, and a side stays that way when its entry is null.
		holder.tv_left_score.setVisibility(View.GONE);
		holder.tv_right_score.setVisibility(View.GONE);
		holder.iv_left_type.setVisibility(View.GONE);
		holder.iv_right_type.setVisibility(View.GONE);
		
		holder.siv_left_pic.setImageDrawable(null);
		holder.siv_right_pic.setImageDrawable(null);

		// Clearing the listeners stops an empty side from firing clicks it kept from a row it
		// showed earlier.
		holder.ll_left_content.setOnClickListener(null);
		holder.ll_right_content.setOnClickListener(null);
		
		holder.tv_left_time.setText("");
		holder.tv_right_time.setText("");
		
		ArrayList<TreeInfo> infos = treesInfos.get(position);
		// A null inner list leaves the whole row blank apart from its background.
		if (infos != null) {
			if (infos.get(0) != null) {
				TreeInfo treeInfo = infos.get(0);
				holder.tv_left_score.setVisibility(View.VISIBLE);
				holder.iv_left_type.setVisibility(View.VISIBLE);
				int resId = getTreeType(treeInfo.getFname());
				// getTreeType returns 0 only for a null fname, and in that case the icon keeps the
				// position-based default set above.
				if (resId != 0) {
					holder.iv_left_type.setImageResource(resId);
				}
				holder.tv_left_score.setText("+" + treeInfo.getScore());
				holder.tv_left_time.setText(treeInfo.getCreate_time()+"");

				// Without a picture URL the picture view stays empty, as it was cleared above.
				// Otherwise the color resource is passed to the loader along with the URL.
				if (treeInfo.picInfo != null && treeInfo.picInfo.fileurl_02 != null) {
					GlideImageUtils.setImageLoader(context, treeInfo.picInfo.fileurl_02,
							holder.siv_left_pic, R.color.tree_content_bg_color);
				}
				// leftClick is read at tap time, so a listener set after binding still receives
				// the taps.
				holder.ll_left_content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (leftClick != null) {
							leftClick.onLeftClick(position);
						}
					}
				});
			}

			// The right side mirrors the left, reading index 1 and reporting through rightClik.
			if (infos.get(1) != null) {
				TreeInfo treeInfo = infos.get(1);
				holder.tv_right_score.setVisibility(View.VISIBLE);
				holder.iv_right_type.setVisibility(View.VISIBLE);
				int resId = getTreeType(treeInfo.getFname());
				
				if (resId != 0) {
					holder.iv_right_type.setImageResource(resId);
				}
				holder.tv_right_score.setText("+" + treeInfo.getScore());
				holder.tv_right_time.setText(treeInfo.getCreate_time()+"");

				if (treeInfo.picInfo != null && treeInfo.picInfo.fileurl_02 != null) {
					GlideImageUtils.setImageLoader(context, treeInfo.picInfo.fileurl_02,
							holder.siv_right_pic, R.color.tree_content_bg_color);
				}
				holder.ll_right_content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (rightClik != null) {
							rightClik.onRightClick(position);
						}
					}
				});
			}
		}

		return convertView;
	}

	/**
	 * Maps the codes F1 through F5 to five tree drawables. Any other non-null string falls back to
	 * the F1 drawable, and null gives 0, which the callers take as a sign to keep the current
	 * icon.
	 */
	private int getTreeType(String type) {
		int drawableId = 0;
		if (type != null) {
			if ("F1".equals(type)) {
				drawableId = R.drawable.tree_morality;
			} else if ("F2".equals(type)) {
				drawableId = R.drawable.tree_konw;
			} else if ("F3".equals(type)) {
				drawableId = R.drawable.tree_sport;
			} else if ("F4".equals(type)) {
				drawableId = R.drawable.tree_beautiful;
			} else if ("F5".equals(type)) {
				drawableId = R.drawable.tree_labour;
			} else {
				drawableId = R.drawable.tree_morality;
			}
		}
		return drawableId;
	}

	public void setLeftClick(OnTreeLeftClick leftClick) {
		this.leftClick = leftClick;
	}

	public void setRightClik(OnTreeRightClick rightClik) {
		this.rightClik = rightClik;
	}

	private class TreeViewHolder {
		LinearLayout ll_tree_root;

		TextView tv_left_score;
		TextView tv_right_score;

		ImageView iv_left_type;
		ImageView iv_right_type;

		LinearLayout ll_left_content;
		LinearLayout ll_right_content;
		SelectableRoundedImageView siv_left_pic;
		SelectableRoundedImageView siv_right_pic;

		RelativeLayout rl_left_tree;
		RelativeLayout rl_right_tree;
		
		TextView tv_left_time;
		TextView tv_right_time;
	}

	/**
	 * Receives the row position when a filled left side is tapped.
	 */
	public interface OnTreeLeftClick {
		void onLeftClick(int position);
	}

	/**
	 * Receives the row position when a filled right side is tapped.
	 */
	public interface OnTreeRightClick {
		void onRightClick(int position);
	}
}
