/*
 * Looks up each of five views in an AllArticleActivity layout by id, casts it to the type of the
 * matching field and stores it on the target; unbind later nulls those same fields.
 * ButterKnife.bind(this) in the activity's onCreate drives bind after the content view is set, so
 * initView can use the fields right away.
 */
package com.jalvemex.arzhyell.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvemex.arzhyell.R;

public class AllArticleActivity$$ViewBinder<T extends AllArticleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, and each result is cast and assigned before
    // the next lookup overwrites it.
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted field
    // name is what that failure reports.
    view = finder.findRequiredView(source, R.id.all_article_activity_finish_iv, "field 'allArticleActivityFinishIv'");
    target.allArticleActivityFinishIv = finder.castView(view, R.id.all_article_activity_finish_iv, "field 'allArticleActivityFinishIv'");
    view = finder.findRequiredView(source, R.id.all_article_activity_lv, "field 'allArticleActivityLv'");
    target.allArticleActivityLv = finder.castView(view, R.id.all_article_activity_lv, "field 'allArticleActivityLv'");
    view = finder.findRequiredView(source, R.id.all_article_activity_search_iv, "field 'allArticleActivitySearchIv'");
    target.allArticleActivitySearchIv = finder.castView(view, R.id.all_article_activity_search_iv, "field 'allArticleActivitySearchIv'");
    view = finder.findRequiredView(source, R.id.all_article_activity_search_edit, "field 'allArticleActivitySearchEdit'");
    target.allArticleActivitySearchEdit = finder.castView(view, R.id.all_article_activity_search_edit, "field 'allArticleActivitySearchEdit'");
    view = finder.findRequiredView(source, R.id.all_article_activity_clear_iv, "field 'allArticleActivityClearIv'");
    target.allArticleActivityClearIv = finder.castView(view, R.id.all_article_activity_clear_iv, "field 'allArticleActivityClearIv'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each bound field drops the target's references to the views once it is unbound.
    target.allArticleActivityFinishIv = null;
    target.allArticleActivityLv = null;
    target.allArticleActivitySearchIv = null;
    target.allArticleActivitySearchEdit = null;
    target.allArticleActivityClearIv = null;
  }
}
