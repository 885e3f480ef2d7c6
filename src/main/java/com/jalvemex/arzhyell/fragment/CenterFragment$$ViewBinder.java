/*
 * Connects CenterFragment's three view fields to views in its layout by id and clears them again.
 * bind looks up each id in source through the Finder, which reports the quoted field name if a
 * view is missing, and then casts the view to the field's type. unbind sets the same three fields
 * to null so the fragment holds no views after its view is destroyed.
 */
package com.jalvemex.arzhyell.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jalvemex.arzhyell.R;

public class CenterFragment$$ViewBinder<T extends com.jalvemex.arzhyell.fragment.CenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_center_layout_lv, "field 'fragmentCenterLayoutLv'");
    target.fragmentCenterLayoutLv = finder.castView(view, R.id.fragment_center_layout_lv, "field 'fragmentCenterLayoutLv'");
    view = finder.findRequiredView(source, R.id.fragment_center_layout_collect_iv, "field 'fragmentCenterLayoutCollectIv'");
    target.fragmentCenterLayoutCollectIv = finder.castView(view, R.id.fragment_center_layout_collect_iv, "field 'fragmentCenterLayoutCollectIv'");
    view = finder.findRequiredView(source, R.id.fragment_center_layout_collect_lay, "field 'fragmentCenterLayoutCollectLay'");
    target.fragmentCenterLayoutCollectLay = finder.castView(view, R.id.fragment_center_layout_collect_lay, "field 'fragmentCenterLayoutCollectLay'");
  }

  @Override
  public void unbind(T target) {
    target.fragmentCenterLayoutLv = null;
    target.fragmentCenterLayoutCollectIv = null;
    target.fragmentCenterLayoutCollectLay = null;
  }
}
