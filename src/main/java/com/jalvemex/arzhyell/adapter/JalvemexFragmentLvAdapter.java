package com.jalvemex.arzhyell.adapter;

import android.content.Context;

import com.jalvemex.arzhyell.model.JalvemexFragmentListBean;

import java.util.List;

/**
 * The shop list, by name, in the same rows as the article lists.
 */
public class JalvemexFragmentLvAdapter extends AllArticleLvAdapter {

    public JalvemexFragmentLvAdapter(Context context, List<JalvemexFragmentListBean.DataBean> list) {
        // JalvemexFragmentListBean.DataBean is NewArticleBean.DataBean, so the superclass accepts
        // this list.
        super(context, list);
    }
}
