/*
 * Binds the search icon, query field, clear icon and category grid of TuiJianFragment from its
 * layout and nulls them again. bind resolves each id with findRequiredView and casts it with
 * castView to the field's type, failing with the quoted field name when an id is missing. unbind
 * releases the same four fields; TuiJianFragment calls it from onDestroyView.
 */
package com.jalvemex.arzhyell.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jalvemex.arzhyell.R;

public class TuiJianFragment$$ViewBinder<T extends com.jalvemex.arzhyell.fragment.TuiJianFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up and then cast; the cast type follows the declared type of the target
    // field.
    view = finder.findRequiredView(source, R.id.tui_jian_fragment_classify_query_iv, "field 'tuiJianFragmentClassifyQueryIv'");
    target.tuiJianFragmentClassifyQueryIv = finder.castView(view, R.id.tui_jian_fragment_classify_query_iv, "field 'tuiJianFragmentClassifyQueryIv'");
    view = finder.findRequiredView(source, R.id.tui_jian_fragment_classify_query_edit, "field 'tuiJianFragmentClassifyQueryEdit'");
    target.tuiJianFragmentClassifyQueryEdit = finder.castView(view, R.id.tui_jian_fragment_classify_query_edit, "field 'tuiJianFragmentClassifyQueryEdit'");
    view = finder.findRequiredView(source, R.id.tui_jian_fragment_clear_iv, "field 'tuiJianFragmentClearIv'");
    target.tuiJianFragmentClearIv = finder.castView(view, R.id.tui_jian_fragment_clear_iv, "field 'tuiJianFragmentClearIv'");
    view = finder.findRequiredView(source, R.id.tui_jian_fragment_classify_gv, "field 'tuiJianFragmentClassifyGv'");
    target.tuiJianFragmentClassifyGv = finder.castView(view, R.id.tui_jian_fragment_classify_gv, "field 'tuiJianFragmentClassifyGv'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same four fields that bind set, so the two methods must change together.
    target.tuiJianFragmentClassifyQueryIv = null;
    target.tuiJianFragmentClassifyQueryEdit = null;
    target.tuiJianFragmentClearIv = null;
    target.tuiJianFragmentClassifyGv = null;
  }
}
