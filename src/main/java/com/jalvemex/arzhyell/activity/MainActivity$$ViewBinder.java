/*
 * Copies views out of the main screen's layout into the matching fields of a MainActivity, and
 * clears those same fields again. bind runs once the layout is in place; MainActivity calls
 * ButterKnife.bind right after setView. For each id it looks the view up in source through the
 * finder, casts it to the field's declared type and assigns it. unbind nulls the same fifteen
 * fields, so the activity no longer holds its views.
 */
package com.jalvemex.arzhyell.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalvemex.arzhyell.R;

/**
 * The type parameter lets one binder fill a MainActivity or any subclass of it. The finder hides
 * where views are looked up, so source may be an activity or a view, depending on which finder
 * ButterKnife passes in.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every pair of calls follows one pattern. findRequiredView fails with an error quoting the
    // given description if the id is absent from source, so a missing view shows up at bind time
    // rather than as a later null field. castView then converts the view to the field's declared
    // type, for example IndexViewPager for activityMainLayoutVp. The description strings only feed
    // those error messages, which is why each one names its field.
    view = finder.findRequiredView(source, R.id.activity_main_layout_vp, "field 'activityMainLayoutVp'");
    target.activityMainLayoutVp = finder.castView(view, R.id.activity_main_layout_vp, "field 'activityMainLayoutVp'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_main_iv, "field 'activityMainLayoutMainIv'");
    target.activityMainLayoutMainIv = finder.castView(view, R.id.activity_main_layout_main_iv, "field 'activityMainLayoutMainIv'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_main_tv, "field 'activityMainLayoutMainTv'");
    target.activityMainLayoutMainTv = finder.castView(view, R.id.activity_main_layout_main_tv, "field 'activityMainLayoutMainTv'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_main_bottom_lay, "field 'activityMainLayoutMainBottomLay'");
    target.activityMainLayoutMainBottomLay = finder.castView(view, R.id.activity_main_layout_main_bottom_lay, "field 'activityMainLayoutMainBottomLay'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_center_iv, "field 'activityMainLayoutCenterIv'");
    target.activityMainLayoutCenterIv = finder.castView(view, R.id.activity_main_layout_center_iv, "field 'activityMainLayoutCenterIv'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_center_tv, "field 'activityMainLayoutCenterTv'");
    target.activityMainLayoutCenterTv = finder.castView(view, R.id.activity_main_layout_center_tv, "field 'activityMainLayoutCenterTv'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_center_bottom_lay, "field 'activityMainLayoutCenterBottomLay'");
    target.activityMainLayoutCenterBottomLay = finder.castView(view, R.id.activity_main_layout_center_bottom_lay, "field 'activityMainLayoutCenterBottomLay'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_bottom_lay, "field 'activityMainLayoutBottomLay'");
    target.activityMainLayoutBottomLay = finder.castView(view, R.id.activity_main_layout_bottom_lay, "field 'activityMainLayoutBottomLay'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_jalvemex_iv, "field 'activityMainLayoutJalvemexIv'");
    target.activityMainLayoutJalvemexIv = finder.castView(view, R.id.activity_main_layout_jalvemex_iv, "field 'activityMainLayoutJalvemexIv'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_jalvemex_tv, "field 'activityMainLayoutJalvemexTv'");
    target.activityMainLayoutJalvemexTv = finder.castView(view, R.id.activity_main_layout_jalvemex_tv, "field 'activityMainLayoutJalvemexTv'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_jalvemex_bottom_lay, "field 'activityMainLayoutJalvemexBottomLay'");
    target.activityMainLayoutJalvemexBottomLay = finder.castView(view, R.id.activity_main_layout_jalvemex_bottom_lay, "field 'activityMainLayoutJalvemexBottomLay'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_tui_iv, "field 'activityMainLayoutTuiIv'");
    target.activityMainLayoutTuiIv = finder.castView(view, R.id.activity_main_layout_tui_iv, "field 'activityMainLayoutTuiIv'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_tui_tv, "field 'activityMainLayoutTuiTv'");
    target.activityMainLayoutTuiTv = finder.castView(view, R.id.activity_main_layout_tui_tv, "field 'activityMainLayoutTuiTv'");
    view = finder.findRequiredView(source, R.id.activity_main_layout_tui_bottom_lay, "field 'activityMainLayoutTuiBottomLay'");
    target.activityMainLayoutTuiBottomLay = finder.castView(view, R.id.activity_main_layout_tui_bottom_lay, "field 'activityMainLayoutTuiBottomLay'");
    // This is the only id without the activity_main_layout prefix, but it is required like the
    // others, so it must exist in the same layout or binding fails.
    view = finder.findRequiredView(source, R.id.main_activity_ar_iv, "field 'mainActivityArIv'");
    target.mainActivityArIv = finder.castView(view, R.id.main_activity_ar_iv, "field 'mainActivityArIv'");
  }

  /**
   * Sets to null exactly the fields that bind assigned, in the same order. A new bound field has
   * to be added both here and in bind, or the activity keeps a reference to that view after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.activityMainLayoutVp = null;
    target.activityMainLayoutMainIv = null;
    target.activityMainLayoutMainTv = null;
    target.activityMainLayoutMainBottomLay = null;
    target.activityMainLayoutCenterIv = null;
    target.activityMainLayoutCenterTv = null;
    target.activityMainLayoutCenterBottomLay = null;
    target.activityMainLayoutBottomLay = null;
    target.activityMainLayoutJalvemexIv = null;
    target.activityMainLayoutJalvemexTv = null;
    target.activityMainLayoutJalvemexBottomLay = null;
    target.activityMainLayoutTuiIv = null;
    target.activityMainLayoutTuiTv = null;
    target.activityMainLayoutTuiBottomLay = null;
    target.mainActivityArIv = null;
  }
}
