package com.jalvemex.arzhyell.adapter;

import android.content.Context;

import com.jalvemex.arzhyell.model.JalvemexCateBean;

import java.util.List;

/**
 * The yellow-page category grid, by name, in the same rows as the article lists.
 */
public class JalvemexFragmentGvAdapter extends AllArticleLvAdapter {

    public JalvemexFragmentGvAdapter(Context context, List<JalvemexCateBean.DataBean> list) {
        // JalvemexCateBean.DataBean is NewArticleBean.DataBean, so the list fits the superclass
        // unchanged.
        super(context, list);
    }
}
