/*
 * Renders each OrderBean as one order row: number, time, a status label, the money or points
 * total, and a nested list of its lines. The pay and delete buttons only report the row position
 * to the onPayDeleteListener set through setCheckListener, which GoodFragment implements. Rows are
 * recycled through a ViewHolder, so texts, visibility and listeners are bound again on each
 * getView call.
 */
package com.telvetra.app.pj.shops;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.widget.MyListView;

import java.text.DecimalFormat;
import java.util.List;


public class MineOrderAdapter extends BaseAdapter {



    private Context mContext;
    private List<OrderBean> mDataList;


    /**
     * Must be set through setCheckListener before a pay or delete button is tapped, since the
     * click handlers call it directly.
     */
    private onPayDeleteListener mListener;
    private String addressType;

    public void setCheckListener(onPayDeleteListener mCheckListener){
        mListener = mCheckListener;
    }
    public MineOrderAdapter(Context context, List<OrderBean> data){
        this.mContext=context;
        this.mDataList=data;
        this.addressType=addressType;
    }
    @Override
    public int getCount() {
        // A null list counts as empty.
        return null==mDataList? 0:mDataList.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns null for a null list or an index past the end instead of throwing.
        return null == mDataList || position>= mDataList.size() ?
                null : mDataList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The row index doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderBean data=mDataList.get(position);
        ViewHolder holder;
        if (convertView==null){

            holder =new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_mine_order,null);
            holder.orderBtn=(RelativeLayout)convertView.findViewById(R.id.mine_order);

            holder.order=(TextView)convertView.findViewById(R.id.order_num);//订单号
            holder.time=(TextView)convertView.findViewById(R.id.order_time);//订单时间

            holder.state=(TextView)convertView.findViewById(R.id.order_state);//订单状态
            holder.mListview=(MyListView)convertView.findViewById(R.id.mListview);
            holder.price=(TextView)convertView.findViewById(R.id.total_price);//总价格

            holder.deleteBtn=(TextView)convertView.findViewById(R.id.delete);//删除
            holder.payBtn=(TextView)convertView.findViewById(R.id.pay);//付款

            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        //数据
        holder.order.setText(data.getDingdanhao());
        holder.time.setText("下单时间:"+data.getCreatetime());
        // Status codes "1" to "5" each select one fixed label; getZhuangtai must be non-null
        // because equals is called on it.
        if(data.getZhuangtai().equals("1")){
            holder.state.setText("未支付");
        }else if (data.getZhuangtai().equals("2")){
            holder.state.setText("已支付");
        }else if (data.getZhuangtai().equals("3")){
            holder.state.setText("待发货");
        }else if (data.getZhuangtai().equals("4")){
            holder.state.setText("已发货");
        }else if (data.getZhuangtai().equals("5")){
            holder.state.setText("已完成");
        }


        // obj_type "0" shows a money total with two decimals and a pay caption. Any other type
        // truncates the total to an int, adds a points suffix and shows an exchange caption, e.g.
        // 12.5 shows as 12.50 or as 12积分.
        if("0".equals(data.getObj_type())){
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
            holder.price.setText(df.format(data.getZongjia()));
            holder.payBtn.setText("去支付");
        }else{
            holder.price.setText((int)data.getZongjia()+"积分");
            holder.payBtn.setText("去兑换");
        }

        // A new inner adapter is made on each bind, with the status parsed as an int and -1 as the
        // parent position; Integer.valueOf throws on a non-numeric status.
        OrderGoodsAdapter goodsAdapter = new OrderGoodsAdapter(mContext,data.getDingdan_mx(),Integer.valueOf(data.getZhuangtai()),-1);
        holder.mListview.setAdapter(goodsAdapter);

        //立即支付
        holder.payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button goes to onPay or onDuiHuan by obj_type, matching the caption
                // chosen above.
                if("0".equals(data.getObj_type())){
                    mListener.onPay(position);
                }else{
                    mListener.onDuiHuan(position);
                }
            }
        });
        // Delete and pay buttons are shown only for status "1" and hidden for every other status.
        if(data.getZhuangtai().equals("1")){
            holder.deleteBtn.setVisibility(View.VISIBLE);
            holder.payBtn.setVisibility(View.VISIBLE);
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onDelete(position);
                }
            });
        }else{
            holder.deleteBtn.setVisibility(View.GONE);
            holder.payBtn.setVisibility(View.GONE);
        }


        return convertView;
    }
    class ViewHolder{
        RelativeLayout orderBtn;
        TextView order;
        TextView time;
        MyListView mListview;
        TextView state;

        TextView price;

        TextView deleteBtn;
        TextView payBtn;

    }

    /**
     * Callbacks get the row position in this adapter's list, which is the same list object
     * GoodFragment holds as dataList.
     */
    public interface onPayDeleteListener{
        void onPay(int position);
        void onDelete(int position);
        void onDuiHuan(int position);
    }



}
