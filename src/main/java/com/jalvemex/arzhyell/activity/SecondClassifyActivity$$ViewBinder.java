/*
 * Binds the six view fields of the subcategory screen to views in the inflated layout, and
 * releases them. bind finds each view in source by its id, casts it to the field's type and
 * assigns it to target. unbind nulls the same six fields. The activity must call bind before using
 * any of these fields.
 */
package com.jalvemex.arzhyell.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvemex.arzhyell.R;

public class SecondClassifyActivity$$ViewBinder<T extends SecondClassifyActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field is found and cast in turn. findRequiredView fails if the layout lacks the id,
     * naming the quoted field in its failure. The ids all belong to the shared first-classify
     * layout that the activity inflates.
     */
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_first_classify_layout_lv, "field 'activityFirstClassifyLayoutLv'");
        target.activityFirstClassifyLayoutLv = finder.castView(view, R.id.activity_first_classify_layout_lv, "field 'activityFirstClassifyLayoutLv'");
        view = finder.findRequiredView(source, R.id.activity_first_classify_layout_title_tv, "field 'activityFirstClassifyLayoutTitleTv'");
        target.activityFirstClassifyLayoutTitleTv = finder.castView(view, R.id.activity_first_classify_layout_title_tv, "field 'activityFirstClassifyLayoutTitleTv'");
        view = finder.findRequiredView(source, R.id.activity_first_classify_layout_search_iv, "field 'activityFirstClassifyLayoutSearchIv'");
        target.activityFirstClassifyLayoutSearchIv = finder.castView(view, R.id.activity_first_classify_layout_search_iv, "field 'activityFirstClassifyLayoutSearchIv'");
        view = finder.findRequiredView(source, R.id.activity_first_classify_layout_search_edit, "field 'activityFirstClassifyLayoutSearchEdit'");
        target.activityFirstClassifyLayoutSearchEdit = finder.castView(view, R.id.activity_first_classify_layout_search_edit, "field 'activityFirstClassifyLayoutSearchEdit'");
        view = finder.findRequiredView(source, R.id.activity_first_classify_layout_finish_iv, "field 'activityFirstClassifyLayoutFinishIv'");
        target.activityFirstClassifyLayoutFinishIv = finder.castView(view, R.id.activity_first_classify_layout_finish_iv, "field 'activityFirstClassifyLayoutFinishIv'");
        view = finder.findRequiredView(source, R.id.activity_first_classify_layout_clear_iv, "field 'activityFirstClassifyLayoutClearIv'");
        target.activityFirstClassifyLayoutClearIv = finder.castView(view, R.id.activity_first_classify_layout_clear_iv, "field 'activityFirstClassifyLayoutClearIv'");
    }

    /**
     * Clears each reference that bind assigned, so the views can be released along with the
     * activity; reading a field afterwards gives null.
     */
    @Override public void unbind(T target) {
        target.activityFirstClassifyLayoutLv = null;
        target.activityFirstClassifyLayoutTitleTv = null;
        target.activityFirstClassifyLayoutSearchIv = null;
        target.activityFirstClassifyLayoutSearchEdit = null;
        target.activityFirstClassifyLayoutFinishIv = null;
        target.activityFirstClassifyLayoutClearIv = null;
    }
}
