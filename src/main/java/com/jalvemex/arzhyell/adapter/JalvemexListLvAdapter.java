/*
 * Binds a list of place records to rows showing a logo, name, address and up to two phone numbers.
 * Each row view is reused through a ViewHolder kept in the view's tag. getView picks the phone
 * text by how many numbers a record has. It then attaches fresh click listeners that carry the row
 * position, so a recycled view acts on the record it now shows. Phone taps go to one shared
 * AskPhoneDialog created in the constructor. Address taps parse the record's coordinates and start
 * DaoHangActivity with them.
 */
package com.jalvemex.arzhyell.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvemex.arzhyell.R;
import com.jalvemex.arzhyell.activity.DaoHangActivity;
import com.jalvemex.arzhyell.dialog.AskPhoneDialog;
import com.jalvemex.arzhyell.model.JalvemexListBean;

import java.util.List;

import org.xutils.x;

public class JalvemexListLvAdapter extends BaseAdapter {

    private Context context;
    private List<JalvemexListBean.DataBean> list;
    /**
     * One dialog serves every row; each phone tap reuses it with new text and a new number.
     */
    private AskPhoneDialog mDialog;

    public JalvemexListLvAdapter(Context context, List<JalvemexListBean.DataBean> list) {
        this.context = context;
        this.list = list;

        mDialog = new AskPhoneDialog(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle. The code inflates one and caches
        // its child views in a ViewHolder set as the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.jalvemex_list_activity_lv_item_layout, null);
            holder = new ViewHolder();

            holder.mIv = (ImageView) convertView.findViewById(R.id.jalvemex_list_activity_lv_item_iv);
            holder.mPhoneTv = (TextView) convertView.findViewById(R.id.jalvemex_list_activity_lv_item_phone_tv);
            holder.mPhoneTv1 = (TextView) convertView.findViewById(R.id.jalvemex_list_activity_lv_item_phone_tv1);
            holder.mAddressTv = (TextView) convertView.findViewById(R.id.jalvemex_list_activity_lv_item_address_tv);
            holder.mNameTv = (TextView) convertView.findViewById(R.id.jalvemex_list_activity_lv_item_name_tv);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Concatenating with an empty string turns a missing logo into the text "null" instead of
        // a null reference.
        x.image().bind(holder.mIv, "" + list.get(position).getLogo());

        // No numbers shows the 114 fallback, and one number shows only the first view. With two or
        // more, the second view adds "/" and the second number: ["123","456"] gives "电话：123" and
        // "/456". Numbers past the second are not shown.
        if (list.get(position).getLxtel().size() == 0) {
            holder.mPhoneTv.setText("电话：114转");
            holder.mPhoneTv1.setVisibility(View.GONE);
        } else if (list.get(position).getLxtel().size() == 1) {
            holder.mPhoneTv.setText("电话：" + list.get(position).getLxtel().get(0));
            holder.mPhoneTv1.setVisibility(View.GONE);
        } else {
            holder.mPhoneTv1.setVisibility(View.VISIBLE);
            holder.mPhoneTv.setText("电话：" + list.get(position).getLxtel().get(0));
            holder.mPhoneTv1.setText("/" + list.get(position).getLxtel().get(1));
        }

        holder.mNameTv.setText(list.get(position).getName());
        holder.mAddressTv.setText("地址：" + list.get(position).getAddress());

        // Listeners are replaced on every bind, because a recycled view would otherwise keep the
        // position of the row it showed before.
        holder.mPhoneTv.setOnClickListener(new MyPhone(position,0));
        holder.mPhoneTv1.setOnClickListener(new MyPhone(position,1));
        holder.mAddressTv.setOnClickListener(new MyAddress(position));

        return convertView;
    }

    class ViewHolder {
        ImageView mIv;
        TextView mPhoneTv;
        TextView mPhoneTv1;
        TextView mAddressTv;
        TextView mNameTv;
    }


    /**
     * Flag 0 marks the first phone view and flag 1 the second; the position is captured at bind
     * time.
     */
    class MyPhone implements View.OnClickListener{
        private int position;
        private int flag;
        public MyPhone(int position,int flag){
            this.position = position;
            this.flag = flag;
        }
        @Override
        public void onClick(View v) {
            // The first view falls back to dialing 114 when the record has no numbers, matching
            // the text getView put there.
            if (flag == 0) {
                if (list.get(position).getLxtel().size() == 0) {
                    mDialog.showDialog("您是否要拨打114?",true,"114");
                } else {
                    mDialog.showDialog("您是否要拨打" + list.get(position).getLxtel().get(0) + "?",true,list.get(position).getLxtel().get(0));
                }
            }else{
                // A GONE view takes no clicks, so get(1) is reached only for records with at least
                // two numbers. An empty second number does nothing.
                if (!TextUtils.isEmpty(list.get(position).getLxtel().get(1))){
                    mDialog.showDialog("您是否要拨打" + list.get(position).getLxtel().get(1) + "?",true,list.get(position).getLxtel().get(1));
                }
            }
        }
    }

    class MyAddress implements View.OnClickListener{
        private int position;
        public MyAddress(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // The value must look like "lng,lat", for example "116.40,39.90"; a value that does not
            // read as two numbers opens nothing, like one without a comma.
            if (!TextUtils.isEmpty(list.get(position).getJingweidu()) && list.get(position).getJingweidu().contains(",")) {
                try {
                    Intent intent = new Intent(context,DaoHangActivity.class);
                    intent.putExtra("lng",Double.valueOf(list.get(position).getJingweidu().split(",")[0]));
                    intent.putExtra("lat",Double.valueOf(list.get(position).getJingweidu().split(",")[1]));
                    context.startActivity(intent);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    // not a place that can be navigated to
                }
            }
        }
    }

}
