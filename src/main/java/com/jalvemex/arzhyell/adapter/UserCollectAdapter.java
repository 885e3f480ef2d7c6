/*
 * Lists the titles of the user's collected articles, one per row. It uses the same row layout and
 * view ids as the article lists.
 */
package com.jalvemex.arzhyell.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvemex.arzhyell.R;
import com.jalvemex.arzhyell.model.UserCollectListBean;

import java.util.List;

/**
 * Rows of the user's collected article titles.
 */
public class UserCollectAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is held by reference, and the position serves as the item id.
     */
    private List<UserCollectListBean.DataBean> list;

    public UserCollectAdapter(Context context, List<UserCollectListBean.DataBean> list) {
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
     * Recycled rows reuse the holder kept in their tag. New rows are inflated from the article row
     * layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.article_lv_item_layout, null);
            holder = new ViewHolder();
            holder.mTv = (TextView) convertView.findViewById(R.id.article_lv_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Collected entries carry title rather than name, which is why this adapter does not reuse
        // the article list adapter.
        holder.mTv.setText(list.get(position).getTitle());
        return convertView;
    }

    class ViewHolder {
        TextView mTv;
    }
}
