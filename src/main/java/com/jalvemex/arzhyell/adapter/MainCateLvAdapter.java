package com.jalvemex.arzhyell.adapter;

import android.content.Context;

import com.jalvemex.arzhyell.model.MainFirstBean;

import java.util.List;

/**
 * Top-level categories of the home page, by name, in the same rows as the article lists.
 */
public class MainCateLvAdapter extends AllArticleLvAdapter {

    public MainCateLvAdapter(Context context, List<MainFirstBean.DataBean> list) {
        // MainFirstBean.DataBean is NewArticleBean.DataBean, so the superclass accepts this list
        // as is.
        super(context, list);
    }
}
