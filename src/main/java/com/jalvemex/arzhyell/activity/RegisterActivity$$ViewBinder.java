/*
 * Binds the registration screen's nine view fields to views in the inflated layout, and clears
 * them again. bind looks up each id in source through the finder, casts the view to the field's
 * declared type and stores it on target. unbind sets each of those same fields back to null. bind
 * has to run before the activity touches any field, and the fields are null again after unbind.
 */
package com.jalvemex.arzhyell.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvemex.arzhyell.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls does one field. findRequiredView fails when the id is missing from the
     * layout, and the quoted field name is the text used in that failure. castView then turns the
     * plain View into the field's type, such as EditText or ImageView. Adding a bound field to the
     * activity needs a matching pair here and a matching null in unbind.
     */
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.register_name_edit, "field 'registerNameEdit'");
        target.registerNameEdit = finder.castView(view, R.id.register_name_edit, "field 'registerNameEdit'");
        view = finder.findRequiredView(source, R.id.register_get_img_code_edit, "field 'registerGetImgCodeEdit'");
        target.registerGetImgCodeEdit = finder.castView(view, R.id.register_get_img_code_edit, "field 'registerGetImgCodeEdit'");
        view = finder.findRequiredView(source, R.id.register_get_img_code_iv, "field 'registerGetImgCodeIv'");
        target.registerGetImgCodeIv = finder.castView(view, R.id.register_get_img_code_iv, "field 'registerGetImgCodeIv'");
        view = finder.findRequiredView(source, R.id.register_get_img_code_tv, "field 'registerGetImgCodeTv'");
        target.registerGetImgCodeTv = finder.castView(view, R.id.register_get_img_code_tv, "field 'registerGetImgCodeTv'");
        view = finder.findRequiredView(source, R.id.register_new_pass_edit, "field 'registerNewPassEdit'");
        target.registerNewPassEdit = finder.castView(view, R.id.register_new_pass_edit, "field 'registerNewPassEdit'");
        view = finder.findRequiredView(source, R.id.register_confirm_pass_edit, "field 'registerConfirmPassEdit'");
        target.registerConfirmPassEdit = finder.castView(view, R.id.register_confirm_pass_edit, "field 'registerConfirmPassEdit'");
        view = finder.findRequiredView(source, R.id.register_sms_code_edit, "field 'registerSmsCodeEdit'");
        target.registerSmsCodeEdit = finder.castView(view, R.id.register_sms_code_edit, "field 'registerSmsCodeEdit'");
        view = finder.findRequiredView(source, R.id.register_get_sms_code_tv, "field 'registerGetSmsCodeTv'");
        target.registerGetSmsCodeTv = finder.castView(view, R.id.register_get_sms_code_tv, "field 'registerGetSmsCodeTv'");
        view = finder.findRequiredView(source, R.id.register_activity_sure_tv, "field 'registerActivitySureTv'");
        target.registerActivitySureTv = finder.castView(view, R.id.register_activity_sure_tv, "field 'registerActivitySureTv'");
    }

    /**
     * Drops every view reference that bind set, so the activity no longer holds the views; any
     * field read after this gets null.
     */
    @Override public void unbind(T target) {
        target.registerNameEdit = null;
        target.registerGetImgCodeEdit = null;
        target.registerGetImgCodeIv = null;
        target.registerGetImgCodeTv = null;
        target.registerNewPassEdit = null;
        target.registerConfirmPassEdit = null;
        target.registerSmsCodeEdit = null;
        target.registerGetSmsCodeTv = null;
        target.registerActivitySureTv = null;
    }
}
