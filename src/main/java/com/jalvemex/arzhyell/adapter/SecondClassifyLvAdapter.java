/*
 * Lists a category's children, each row with a logo image loaded through xUtils and a name. It
 * uses the same recycle-and-rebind pattern as the article list adapter.
 */
package com.jalvemex.arzhyell.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvemex.arzhyell.R;
import com.jalvemex.arzhyell.model.SecondCateBean;

import java.util.List;

import org.xutils.x;

/**
 * Rows of a category's children: logo and name.
 */
public class SecondClassifyLvAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, read on every call; the row position doubles as the item id.
     */
    private List<SecondCateBean.DataBean> list;

    public SecondClassifyLvAdapter(Context context, List<SecondCateBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row reuses its tagged holder. Only a new row is inflated and its two views looked
     * up once.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.second_classify_lv_item_layout, null);
            holder = new ViewHolder();
            holder.mIv = (ImageView) convertView.findViewById(R.id.second_classify_lv_item_iv);
            holder.mTv = (TextView) convertView.findViewById(R.id.second_classify_lv_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is bound again on every call, so a recycled row gets its image from the
        // current entry. The "" prefix passes a null logo on as the text "null".
        x.image().bind(holder.mIv, "" + list.get(position).getLogo());
        holder.mTv.setText(list.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        ImageView mIv;
        TextView mTv;
    }
}
