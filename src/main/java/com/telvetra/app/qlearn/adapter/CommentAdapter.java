/*
 * Binds CommentBean entries to comment rows, choosing item_comment_home or item_comment from
 * isHome at inflation time. Each row shows the author's avatar, name, time and content, plus a
 * reply marker and the replied-to name when replay_userInfo is present. Outside home mode the rows
 * are styled as one rounded card by position. setHome must be called before rows are inflated,
 * since a recycled view keeps the layout it was created with.
 */
package com.telvetra.app.qlearn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.widget.CircularImage;
import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.modles.CommentBean;
import com.telvetra.app.qlearn.student.R;

import java.util.List;

/**
 * 评论adapter
 */
public class CommentAdapter extends BaseAdapter {

	private Context context;
	private List<CommentBean> listData;
	
	/**
	 * Chooses the row layout and turns off the position-based card styling when true.
	 */
	private boolean isHome = false;

	public CommentAdapter(Context context,List<CommentBean> listData){
		this.context = context;
		this.listData = listData;
	}

	public void setHome(boolean isHome) {
		this.isHome = isHome;
	}



	@Override
	public int getCount() {
		// A null list gives zero rows.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public CommentBean getItem(int position) {
		// Direct List.get, so the position must be within range.
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		CommentBean itemInfo = listData.get(position);
		if(convertView ==null){
			holder= new ViewHolder();
			// The layout is picked only when a new view is inflated; both layouts must contain
			// every id looked up below.
			if(isHome){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_home,null);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_comment,null);
			}
			holder.itemAvatar = (CircularImage)convertView.findViewById(R.id.comment_circularImage);
			holder.itemName = (TextView)convertView.findViewById(R.id.comment_name);
			holder.itemReply = (TextView)convertView.findViewById(R.id.comment_reply);
			holder.itemRyName = (TextView)convertView.findViewById(R.id.comment_reply_name);
			holder.itemTime = (TextView)convertView.findViewById(R.id.comment_time);
			holder.itemContent = (TextView)convertView.findViewById(R.id.comment_content);
			holder.itemRoot = (LinearLayout)convertView.findViewById(R.id.rl_root);
			holder.itemLine=convertView.findViewById(R.id.view_line);
			convertView.setTag(holder);
		} else
			holder= (ViewHolder)convertView.getTag();

		// author_userInfo and its avatarInfo are read without checks, so each comment must carry
		// them; ease_default_avatar is passed as the drawable argument.
		GlideImageUtils.setImageLoader(context,itemInfo.author_userInfo.avatarInfo.fileurl_01,holder.itemAvatar,R.drawable.ease_default_avatar);
        // Appending "" turns a null name into the text "null" instead of passing null.
        holder.itemName.setText(itemInfo.author_userInfo.name+"");
		holder.itemTime.setText(itemInfo.create_time+"");
		holder.itemContent.setText(itemInfo.content+"");
        // INVISIBLE rather than GONE keeps the reply views' space, so rows line up with or without
        // a reply.
        if(itemInfo.replay_userInfo!=null){
        holder.itemReply.setVisibility(View.VISIBLE);
        holder.itemRyName.setVisibility(View.VISIBLE);
        holder.itemRyName.setText(itemInfo.replay_userInfo.name+"");
        } else {
            holder.itemReply.setVisibility(View.INVISIBLE);
            holder.itemRyName.setVisibility(View.INVISIBLE);
        }
        // The divider is reset to visible first, because the branches below hide it and a recycled
        // row would otherwise keep it hidden.
        holder.itemLine.setVisibility(View.VISIBLE);
		if (!isHome){

            // Example with 3 comments: row 0 gets the top-rounded background, row 1 the flat color
            // and row 2 the bottom-rounded background with no divider; a single comment gets full
            // rounding and no divider.
            if(listData.size()==1){
                holder.itemRoot.setBackgroundResource(R.drawable.corners_gray_5_radus);
                holder.itemLine.setVisibility(View.GONE);
            } else
            if (position==0){
                holder.itemRoot.setBackgroundResource(R.drawable.corners_gray_half_top);
            }else if (position==listData.size()-1){
                holder.itemLine.setVisibility(View.GONE);
                holder.itemRoot.setBackgroundResource(R.drawable.corners_gray_half_bottom);
            }else
                holder.itemRoot.setBackgroundColor(context.getResources().getColor(R.color.record_detial_bg));
        }

		return convertView;
	}

    private class ViewHolder{
    	 CircularImage itemAvatar ;
         TextView itemName,itemReply,itemRyName,itemTime,itemContent;
        LinearLayout itemRoot;
        View itemLine;
    }
}
