/*
 * Connects the fragment's four view fields to views in an inflated layout and later releases them.
 * bind looks up each id through the Finder, which throws for a required view that is absent. It
 * then casts the view to the field's declared type and stores it on the target. unbind sets the
 * same four fields back to null.
 */
package com.jalvemex.arzhyell.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.jalvemex.arzhyell.R;

public class JalvemexFragment$$ViewBinder<T extends com.jalvemex.arzhyell.fragment.JalvemexFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error message when the id is missing or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.jalvemex_fragment_classify_query_iv, "field 'jalvemexFragmentClassifyQueryIv'");
    target.jalvemexFragmentClassifyQueryIv = finder.castView(view, R.id.jalvemex_fragment_classify_query_iv, "field 'jalvemexFragmentClassifyQueryIv'");
    view = finder.findRequiredView(source, R.id.jalvemex_fragment_classify_query_edit, "field 'jalvemexFragmentClassifyQueryEdit'");
    target.jalvemexFragmentClassifyQueryEdit = finder.castView(view, R.id.jalvemex_fragment_classify_query_edit, "field 'jalvemexFragmentClassifyQueryEdit'");
    view = finder.findRequiredView(source, R.id.jalvemex_fragment_clear_iv, "field 'jalvemexFragmentClearIv'");
    target.jalvemexFragmentClearIv = finder.castView(view, R.id.jalvemex_fragment_clear_iv, "field 'jalvemexFragmentClearIv'");
    view = finder.findRequiredView(source, R.id.jalvemex_fragment_layout_lv, "field 'jalvemexFragmentLayoutLv'");
    target.jalvemexFragmentLayoutLv = finder.castView(view, R.id.jalvemex_fragment_layout_lv, "field 'jalvemexFragmentLayoutLv'");
  }

  @Override
  public void unbind(T target) {
    // Reached through ButterKnife.unbind in the fragment's onDestroyView, after which the fields
    // stay null until the next bind.
    target.jalvemexFragmentClassifyQueryIv = null;
    target.jalvemexFragmentClassifyQueryEdit = null;
    target.jalvemexFragmentClearIv = null;
    target.jalvemexFragmentLayoutLv = null;
  }
}
