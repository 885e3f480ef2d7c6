/*
 * Wires the five views of BannerArticleActivity's layout into its annotated fields and clears them
 * again. bind looks each id up in the given source and casts the result to the field's type;
 * unbind only nulls the same fields, so the target must be bound before its views are used.
 */
package com.jalvemex.arzhyell.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvemex.arzhyell.R;

public class BannerArticleActivity$$ViewBinder<T extends BannerArticleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, and the quoted field text
        // names the field in that error; castView then casts the view to the field's declared
        // type.
        view = finder.findRequiredView(source, R.id.banner_article_activity_finish_iv, "field 'bannerArticleActivityFinishIv'");
        target.bannerArticleActivityFinishIv = finder.castView(view, R.id.banner_article_activity_finish_iv, "field 'bannerArticleActivityFinishIv'");
        view = finder.findRequiredView(source, R.id.banner_article_activity_lv, "field 'bannerArticleActivityLv'");
        target.bannerArticleActivityLv = finder.castView(view, R.id.banner_article_activity_lv, "field 'bannerArticleActivityLv'");
        view = finder.findRequiredView(source, R.id.banner_article_activity_search_iv, "field 'bannerArticleActivitySearchIv'");
        target.bannerArticleActivitySearchIv = finder.castView(view, R.id.banner_article_activity_search_iv, "field 'bannerArticleActivitySearchIv'");
        view = finder.findRequiredView(source, R.id.banner_article_activity_search_edit, "field 'bannerArticleActivitySearchEdit'");
        target.bannerArticleActivitySearchEdit = finder.castView(view, R.id.banner_article_activity_search_edit, "field 'bannerArticleActivitySearchEdit'");
        view = finder.findRequiredView(source, R.id.banner_article_activity_clear_iv, "field 'bannerArticleActivityClearIv'");
        target.bannerArticleActivityClearIv = finder.castView(view, R.id.banner_article_activity_clear_iv, "field 'bannerArticleActivityClearIv'");
    }

    @Override
    public void unbind(T target) {
        // Only the references are cleared; the views themselves are left as they are.
        target.bannerArticleActivityFinishIv = null;
        target.bannerArticleActivityLv = null;
        target.bannerArticleActivitySearchIv = null;
        target.bannerArticleActivitySearchEdit = null;
        target.bannerArticleActivityClearIv = null;
    }
}
