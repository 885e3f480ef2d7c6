/*
 * Binds six views from an inflated layout into MainFragment's fields and clears them again. bind
 * resolves each id with findRequiredView, which fails when the id is absent, then casts it with
 * castView, passing the quoted field name for error messages. unbind nulls the same six fields so
 * the fragment stops holding the old view tree; MainFragment calls bind in onCreateView and unbind
 * in onDestroyView.
 */
package com.jalvemex.arzhyell.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvemex.arzhyell.R;
import com.jalvemex.arzhyell.view.ListViewForScrollView;

public class MainFragment$$ViewBinder<T extends com.jalvemex.arzhyell.fragment.MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks the view up and then casts it, with the cast type taken from the target
    // field; a layout that uses another widget class for an id fails here rather than later.
    view = finder.findRequiredView(source, R.id.main_fragment_tui_lv, "field 'mainFragmentTuiLv'");
    target.mainFragmentTuiLv = finder.castView(view, R.id.main_fragment_tui_lv, "field 'mainFragmentTuiLv'");
    view = finder.findRequiredView(source, R.id.main_fragment_more_tv, "field 'mainFragmentMoreTv'");
    target.mainFragmentMoreTv = finder.castView(view, R.id.main_fragment_more_tv, "field 'mainFragmentMoreTv'");
    view = finder.findRequiredView(source, R.id.main_fragment_cate_lv1, "field 'mainFragmentCateLv1'");
    target.mainFragmentCateLv1 = finder.castView(view, R.id.main_fragment_cate_lv1, "field 'mainFragmentCateLv1'");
    view = finder.findRequiredView(source, R.id.main_fragment_cate_lv2, "field 'mainFragmentCateLv2'");
    target.mainFragmentCateLv2 = finder.castView(view, R.id.main_fragment_cate_lv2, "field 'mainFragmentCateLv2'");
    view = finder.findRequiredView(source, R.id.fragment_main_layout_top_rel, "field 'fragmentMainLayoutTopRel'");
    target.fragmentMainLayoutTopRel = finder.castView(view, R.id.fragment_main_layout_top_rel, "field 'fragmentMainLayoutTopRel'");
    view = finder.findRequiredView(source, R.id.fragment_main_layout_vp, "field 'fragmentMainLayoutVp'");
    target.fragmentMainLayoutVp = finder.castView(view, R.id.fragment_main_layout_vp, "field 'fragmentMainLayoutVp'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields that bind assigned, so adding a view means adding a line to both
    // methods.
    target.mainFragmentTuiLv = null;
    target.mainFragmentMoreTv = null;
    target.mainFragmentCateLv1 = null;
    target.mainFragmentCateLv2 = null;
    target.fragmentMainLayoutTopRel = null;
    target.fragmentMainLayoutVp = null;
  }
}
