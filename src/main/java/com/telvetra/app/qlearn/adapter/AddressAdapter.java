/*
 * Binds a list of AddressBean entries to item_address rows, showing the contact name, the phone
 * number and a space-joined province, city, district and street line, with a colored prefix for
 * the default address. When addressType is "manage_address" the row's check image is hidden. In
 * any other mode the check image shows the selected or unselected drawable, depending on whether
 * the row's dizhi_id equals mCheckId, and a tap on it reports the row position to onCheckListener.
 * Changing mCheckId only changes the images once getView runs again for the visible rows.
 */
package com.telvetra.app.qlearn.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.app.qlearn.modles.AddressBean;
import com.telvetra.app.qlearn.student.R;

import java.util.List;

/**
 * 地址列表adapter
 */
public class AddressAdapter extends BaseAdapter {

    private Context mContext;
    private List<AddressBean> mDataList;
    /**
     * "manage_address" hides the check image on every row; any other value, including null, puts
     * rows in selection mode.
     */
    private String addressType;

    /**
     * Called without a null check from the check image's click handler, so it must be set before
     * any row in selection mode can be tapped.
     */
    private onCheckListener mCheckListener;

    public void setCheckListener(onCheckListener mCheckListener) {
        this.mCheckListener = mCheckListener;
    }

    /**
     * Compared with each row's getDizhi_id through TextUtils.equals, so a null id here matches
     * only rows whose id is also null.
     */
    private String mCheckId;

    public String getCheckId() {
        return mCheckId;
    }

    public void setCheckId(String mCheckId) {
        this.mCheckId = mCheckId;
    }

    public AddressAdapter(Context context, List<AddressBean> data,String addressType) {
        this.mContext = context;
        this.mDataList = data;
        this.addressType = addressType;
    }

    @Override
    public int getCount() {
        // A null list behaves as empty, so the list shows no rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than throwing when the list is null or the position is past its end.
        return (mDataList == null || position >= mDataList.size()) ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and their child views cached in the tag; recycled rows keep
        // whatever the previous bind set, so every field below is written on each call.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout_* attributes from item_address
            // are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address, null);
            holder.mNameTxt = (TextView) convertView.findViewById(R.id.address_item_name_txt);
            // Fake bold is set only at inflation; it persists because the holder stays with the
            // view across recycling.
            holder.mNameTxt.getPaint().setFakeBoldText(true);
            holder.mTelTxt = (TextView) convertView.findViewById(R.id.address_item_tel_txt);
            holder.mAddrTxt = (TextView) convertView.findViewById(R.id.address_item_address_txt);
            holder.mEditBtn = (ImageView) convertView.findViewById(R.id.address_item_edit_btn);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddressBean data = mDataList.get(position);
        holder.mTelTxt.setText(data.getLianxidianhua());
        holder.mNameTxt.setText(data.getLianxiren());

        // Example: "P", "C", "D" and "12 Road" give "P C D 12 Road"; a null part appears as the
        // text "null" through string concatenation.
        String addrDetail = data.getProvince_name() + " "
                + data.getCity_name() + " "
                + data.getDistrict_name() + " " + data.getDizhi();
        holder.mEditBtn.setTag(data);
        // Only the exact value "1" counts as the default address, which gets a bold colored HTML
        // prefix before the same detail text.
        if (TextUtils.equals(data.getChangyong(),"1")) {
            holder.mAddrTxt.setText(Html.fromHtml("<html><body><font color='#339cfc'><strong><tt>默认地址 <tt></strong></font>" + addrDetail + "</body><html>"));
        } else {
            holder.mAddrTxt.setText(addrDetail);
        }
        holder.checkBox.setTag(data);
        // Visibility is set in both branches so a recycled row never keeps the other mode's state.
        if ("manage_address".equals(addressType)) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (TextUtils.equals(data.getDizhi_id(), mCheckId)) {
                holder.checkBox.setImageResource(R.drawable.check_select_addr_yes);
            } else {
                holder.checkBox.setImageResource(R.drawable.check_select_addr_no);
            }
            // The listener is replaced on every bind, so a recycled check image reports its
            // current position rather than the one it was first bound to.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckListener.onCheck(position);
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        TextView mNameTxt, mTelTxt, mAddrTxt;
        ImageView mEditBtn;
        ImageView checkBox;
    }

    public interface onCheckListener {
        void onCheck(int position);
    }
}
