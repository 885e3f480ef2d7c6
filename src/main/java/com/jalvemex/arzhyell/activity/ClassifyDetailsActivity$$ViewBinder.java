/*
 * Looks up the six views that ClassifyDetailsActivity marks with @Bind, stores them in its fields,
 * and clears them again on unbind. bind pairs each findRequiredView with castView for the same id,
 * so each field receives the view with that id cast to the field's declared type. unbind nulls the
 * same six fields, so the activity no longer refers to those views.
 */
package com.jalvemex.arzhyell.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvemex.arzhyell.R;

/**
 * The type parameter lets this binder serve ClassifyDetailsActivity or any subclass, because it
 * only touches fields declared there. Those fields must be non-private for these direct
 * assignments to compile.
 */
public class ClassifyDetailsActivity$$ViewBinder<T extends ClassifyDetailsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object that is searched for views, here the activity passed to
     * ButterKnife.bind. The quoted field name is only the text used in the error raised when an id
     * is not found, so every id must exist in the inflated layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_classify_details_layout_title_tv, "field 'activityClassifyDetailsLayoutTitleTv'");
        target.activityClassifyDetailsLayoutTitleTv = finder.castView(view, R.id.activity_classify_details_layout_title_tv, "field 'activityClassifyDetailsLayoutTitleTv'");
        view = finder.findRequiredView(source, R.id.activity_classify_details_layout_finish_iv, "field 'activityClassifyDetailsLayoutFinishIv'");
        target.activityClassifyDetailsLayoutFinishIv = finder.castView(view, R.id.activity_classify_details_layout_finish_iv, "field 'activityClassifyDetailsLayoutFinishIv'");
        view = finder.findRequiredView(source, R.id.activity_classify_details_layout_search_iv, "field 'activityClassifyDetailsLayoutSearchIv'");
        target.activityClassifyDetailsLayoutSearchIv = finder.castView(view, R.id.activity_classify_details_layout_search_iv, "field 'activityClassifyDetailsLayoutSearchIv'");
        view = finder.findRequiredView(source, R.id.activity_classify_details_layout_search_edit, "field 'activityClassifyDetailsLayoutSearchEdit'");
        target.activityClassifyDetailsLayoutSearchEdit = finder.castView(view, R.id.activity_classify_details_layout_search_edit, "field 'activityClassifyDetailsLayoutSearchEdit'");
        view = finder.findRequiredView(source, R.id.activity_classify_details_layout_recyler_view, "field 'activityClassifyDetailsLayoutRecylerView'");
        target.activityClassifyDetailsLayoutRecylerView = finder.castView(view, R.id.activity_classify_details_layout_recyler_view, "field 'activityClassifyDetailsLayoutRecylerView'");
        view = finder.findRequiredView(source, R.id.activity_classify_details_layout_clear_iv, "field 'activityClassifyDetailsLayoutClearIv'");
        target.activityClassifyDetailsLayoutClearIv = finder.castView(view, R.id.activity_classify_details_layout_clear_iv, "field 'activityClassifyDetailsLayoutClearIv'");
    }

    @Override public void unbind(T target) {
        target.activityClassifyDetailsLayoutTitleTv = null;
        target.activityClassifyDetailsLayoutFinishIv = null;
        target.activityClassifyDetailsLayoutSearchIv = null;
        target.activityClassifyDetailsLayoutSearchEdit = null;
        target.activityClassifyDetailsLayoutRecylerView = null;
        target.activityClassifyDetailsLayoutClearIv = null;
    }
}
