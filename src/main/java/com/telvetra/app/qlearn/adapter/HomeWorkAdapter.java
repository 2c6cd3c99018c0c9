/*
 * Binds HomeWorkBean entries to item_my_homework rows. Each row shows a subject icon, the confirm
 * and completion states, the nickname, the flower and comment counts, a formatted time, the
 * content, an optional warning and a grid of attached pictures. The grid is cleared and rebuilt on
 * every bind. Taps on a picture report the row position and the picture's index in classJobFiles,
 * and taps on the delete icon report the row position. Both go to the OnHomeWorkListener passed to
 * the constructor, which is called without a null check and so must be non-null for the rows to be
 * tapped.
 */
package com.telvetra.app.qlearn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.project.utils.TimeMangerUtil;
import com.telvetra.app.qlearn.modles.HomeWorkBean;
import com.telvetra.app.qlearn.student.R;

import java.util.List;

/**
 * 作业adapter
 */
public class HomeWorkAdapter extends BaseAdapter {

    private Context context;
    private List<HomeWorkBean> listData;
    /**
     * Set once in the constructor; the adapter has no setter to replace it.
     */
    private OnHomeWorkListener listener = null;

    public interface OnHomeWorkListener {
        void onClickDelete(int position);

        /**
         * sonPosition is the index of the tapped picture within the item's classJobFiles list.
         */
        void onClickPhoto(int position, int sonPosition);
    }

    public HomeWorkAdapter(Context context, List<HomeWorkBean> listData, OnHomeWorkListener listener) {
        this.context = context;
        this.listData = listData;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public HomeWorkBean getItem(int position) {
        // Direct List.get, so the position must be within range.
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        HomeWorkBean itemInfo = listData.get(position);
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated without a parent, so the root's layout_* attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_homework, null);
            holder.itemAvatar = (ImageView) convertView.findViewById(R.id.homewk_logo);
            holder.itemName = (TextView) convertView.findViewById(R.id.homewk_name);
            holder.itemfollwer = (TextView) convertView.findViewById(R.id.homewk_follwer);
            holder.itemTime = (TextView) convertView.findViewById(R.id.homewk_time);
            holder.itemContent = (TextView) convertView.findViewById(R.id.homewk_content);
            holder.itemWarning = (TextView) convertView.findViewById(R.id.homewk_warning);
            holder.itemState = (TextView) convertView.findViewById(R.id.homewk_state);
            holder.itemParentState = (TextView) convertView.findViewById(R.id.homewk_parent_state);
            holder.itemCredit = (TextView) convertView.findViewById(R.id.homewk_credit);
            holder.itemPicture = (GridLayout) convertView.findViewById(R.id.homewk_pics);
            holder.itemDelete = (ImageView) convertView.findViewById(R.id.homewk_delete);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Four fixed subject names map to bundled logos 01 to 04. A null name loads
        // subject_fileurl.fileurl_03 with logo_02 as the drawable argument, and any other name
        // loads it with logo_01, so subject_fileurl must be non-null in those two cases.
        if (itemInfo.subject_name == null) {
            GlideImageUtils.setImageLoader(context, itemInfo.subject_fileurl.fileurl_03, holder.itemAvatar, R.drawable.icon_homework_logo_02);
        } else if (itemInfo.subject_name.equals("语文")) {
            holder.itemAvatar.setImageResource(R.drawable.icon_homework_logo_01);
        } else if (itemInfo.subject_name.equals("语文答案")) {
            holder.itemAvatar.setImageResource(R.drawable.icon_homework_logo_02);
        } else if (itemInfo.subject_name.equals("数学")) {
            holder.itemAvatar.setImageResource(R.drawable.icon_homework_logo_03);
        } else if (itemInfo.subject_name.equals("数学答案")) {
            holder.itemAvatar.setImageResource(R.drawable.icon_homework_logo_04);
        } else {
            GlideImageUtils.setImageLoader(context, itemInfo.subject_fileurl.fileurl_03, holder.itemAvatar, R.drawable.icon_homework_logo_01);
        }
        // Only the exact value "n" shows the not-confirmed text; anything else shows confirmed.
        // The returned value must be non-null because equals is called on it.
        if (itemInfo.getConfirmState().equals("n"))
            holder.itemState.setText("未确认,");
        else
            holder.itemState.setText("已确认,");
        // Same rule for the completion state: "n" means not finished, any other value finished.
        if (itemInfo.getWithState().equals("n"))
            holder.itemParentState.setText("未完成");
        else
            holder.itemParentState.setText("已完成");
        holder.itemName.setText(itemInfo.nickname);
        holder.itemfollwer.setText(itemInfo.flowercount);
        // create_time is shown only after formatting by TimeMangerUtil.getChinesetimeView.
        holder.itemTime.setText(TimeMangerUtil.getChinesetimeView(itemInfo.create_time));
        holder.itemContent.setText(itemInfo.content);
        // A null or empty warning hides the view entirely with GONE, so it takes no space.
        if (itemInfo.warning != null && !"".equals(itemInfo.warning)) {
            holder.itemWarning.setVisibility(View.VISIBLE);
            holder.itemWarning.setText(itemInfo.warning);
        } else
            holder.itemWarning.setVisibility(View.GONE);
        holder.itemCredit.setText(itemInfo.commentcount);
        // Clearing first is required because a recycled grid still holds the previous row's
        // pictures; for example, a row with 3 files bound after a row with 2 would otherwise show
        // 5.
        holder.itemPicture.removeAllViews();
        if (itemInfo.classJobFiles != null && itemInfo.classJobFiles.size() > 0) {
            holder.itemPicture.setVisibility(View.VISIBLE);
            for (int i = 0; i < itemInfo.classJobFiles.size(); i++) {
                // A final copy of i is needed for the anonymous listener to capture this picture's
                // index.
                final int sonPosition = i;
                // A fresh item_picture view is inflated for every picture on every bind, so long
                // grids cost one inflation per file.
                View picview = LayoutInflater.from(context).inflate(R.layout.item_picture, null);
                ImageView imageView = (ImageView) picview.findViewById(R.id.item_pic_view);
                // Loads the fileurl_02 size without a fade animation and with a placeholder
                // drawable from the easeui resources.
                Glide.with(context).load(itemInfo.classJobFiles.get(i).fileurlInfo.fileurl_02).dontAnimate()
                        .placeholder(com.easemob.easeui.R.drawable.imgbtn_photo_selecter)
                        .into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClickPhoto(position, sonPosition);
                    }
                });
                holder.itemPicture.addView(picview);
            }
        } else
            holder.itemPicture.setVisibility(View.GONE);
        // Rebound on every bind so a recycled delete icon reports the position it now shows.
        holder.itemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                listener.onClickDelete(position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView itemAvatar;
        ImageView itemDelete;
        TextView itemName, itemfollwer, itemWarning, itemTime, itemContent,
                itemCredit, itemState,itemParentState;
        GridLayout itemPicture;
    }
}
