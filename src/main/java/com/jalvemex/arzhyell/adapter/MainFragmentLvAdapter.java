package com.jalvemex.arzhyell.adapter;

import android.content.Context;

import com.jalvemex.arzhyell.model.NewArticleBean;

import java.util.List;

/**
 * The newest articles of the home page, by name, in the same rows as the article lists.
 */
public class MainFragmentLvAdapter extends AllArticleLvAdapter {

    public MainFragmentLvAdapter(Context context, List<NewArticleBean.DataBean> list) {
        // Same DataBean type as the superclass, so the list is passed straight through.
        super(context, list);
    }
}
