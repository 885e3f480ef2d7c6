/*
 * Connects the list screen's six view fields to views in its layout and later releases them. bind
 * looks up each id through the finder, casts the found view to the field's declared widget type
 * and stores it on the target activity. unbind sets the same six fields back to null. The two
 * methods name the same fields in the same order, so a field added to or removed from one needs
 * the same change in the other.
 */
package com.jalvemex.arzhyell.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvemex.arzhyell.R;

public class JalvemexListActivity$$ViewBinder<T extends com.jalvemex.arzhyell.activity.JalvemexListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, so every field here must exist
    // in activity_jalvemex_list_layout.
    view = (View) finder.findRequiredView(source, R.id.jalvemex_list_activity_finish_iv, "field 'jalvemexListActivityFinishIv'");
    // The description string is what the finder puts in the exception it throws when a view is
    // missing or is not of the cast type, so it should keep matching the field name.
    target.jalvemexListActivityFinishIv = (ImageView) finder.castView(view, R.id.jalvemex_list_activity_finish_iv, "field 'jalvemexListActivityFinishIv'");
    view = (View) finder.findRequiredView(source, R.id.jalvemex_list_activity_title_tv, "field 'jalvemexListActivityTitleTv'");
    target.jalvemexListActivityTitleTv = (TextView) finder.castView(view, R.id.jalvemex_list_activity_title_tv, "field 'jalvemexListActivityTitleTv'");
    view = (View) finder.findRequiredView(source, R.id.activity_jalvemex_layout_lv, "field 'activityJalvemexLayoutLv'");
    // The layout element behind this id has to be a PullToRefreshListView, or the cast here fails
    // while binding.
    target.activityJalvemexLayoutLv = (PullToRefreshListView) finder.castView(view, R.id.activity_jalvemex_layout_lv, "field 'activityJalvemexLayoutLv'");
    view = (View) finder.findRequiredView(source, R.id.jalvemex_list_activity_search_iv, "field 'jalvemexListActivitySearchIv'");
    target.jalvemexListActivitySearchIv = (ImageView) finder.castView(view, R.id.jalvemex_list_activity_search_iv, "field 'jalvemexListActivitySearchIv'");
    view = (View) finder.findRequiredView(source, R.id.jalvemex_list_activity_search_edit, "field 'jalvemexListActivitySearchEdit'");
    target.jalvemexListActivitySearchEdit = (EditText) finder.castView(view, R.id.jalvemex_list_activity_search_edit, "field 'jalvemexListActivitySearchEdit'");
    view = (View) finder.findRequiredView(source, R.id.jalvemex_list_activity_clear_iv, "field 'jalvemexListActivityClearIv'");
    target.jalvemexListActivityClearIv = (ImageView) finder.castView(view, R.id.jalvemex_list_activity_clear_iv, "field 'jalvemexListActivityClearIv'");
  }

  /**
   * After unbind the activity's view fields are null, so code that runs later must not reach them.
   */
  @Override public void unbind(T target) {
    target.jalvemexListActivityFinishIv = null;
    target.jalvemexListActivityTitleTv = null;
    target.activityJalvemexLayoutLv = null;
    target.jalvemexListActivitySearchIv = null;
    target.jalvemexListActivitySearchEdit = null;
    target.jalvemexListActivityClearIv = null;
  }
}
