/*
 * Binds the nine views of the password-reset screen to the activity's fields by resource id, and
 * releases them again. ButterKnife calls bind when the activity binds itself and unbind when it is
 * released. The field names and view types here must match the annotated fields in
 * ForgetPassActivity.
 */
package com.jalvemex.arzhyell.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvemex.arzhyell.R;

// Generated code from Butter Knife. Do not modify!
public class ForgetPassActivity$$ViewBinder<T extends com.jalvemex.arzhyell.activity.ForgetPassActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id and then cast to its field's type. The quoted field text is used
   * only in the error that ButterKnife raises when a required view is missing or has the wrong
   * type. A layout lacking any of these ids therefore fails here rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forget_pass_name_edit, "field 'forgetPassNameEdit'");
    target.forgetPassNameEdit = finder.<EditText>castView(view, R.id.forget_pass_name_edit, "field 'forgetPassNameEdit'");
    view = finder.findRequiredView(source, R.id.forget_pass_get_img_code_edit, "field 'forgetPassGetImgCodeEdit'");
    target.forgetPassGetImgCodeEdit = finder.<EditText>castView(view, R.id.forget_pass_get_img_code_edit, "field 'forgetPassGetImgCodeEdit'");
    view = finder.findRequiredView(source, R.id.forget_pass_get_img_code_iv, "field 'forgetPassGetImgCodeIv'");
    target.forgetPassGetImgCodeIv = finder.<ImageView>castView(view, R.id.forget_pass_get_img_code_iv, "field 'forgetPassGetImgCodeIv'");
    view = finder.findRequiredView(source, R.id.forget_pass_get_img_code_tv, "field 'forgetPassGetImgCodeTv'");
    target.forgetPassGetImgCodeTv = finder.<TextView>castView(view, R.id.forget_pass_get_img_code_tv, "field 'forgetPassGetImgCodeTv'");
    view = finder.findRequiredView(source, R.id.forget_pass_new_pass_edit, "field 'forgetPassNewPassEdit'");
    target.forgetPassNewPassEdit = finder.<EditText>castView(view, R.id.forget_pass_new_pass_edit, "field 'forgetPassNewPassEdit'");
    view = finder.findRequiredView(source, R.id.forget_pass_confirm_pass_edit, "field 'forgetPassConfirmPassEdit'");
    target.forgetPassConfirmPassEdit = finder.<EditText>castView(view, R.id.forget_pass_confirm_pass_edit, "field 'forgetPassConfirmPassEdit'");
    view = finder.findRequiredView(source, R.id.forget_pass_sms_code_edit, "field 'forgetPassSmsCodeEdit'");
    target.forgetPassSmsCodeEdit = finder.<EditText>castView(view, R.id.forget_pass_sms_code_edit, "field 'forgetPassSmsCodeEdit'");
    view = finder.findRequiredView(source, R.id.forget_pass_get_sms_code_tv, "field 'forgetPassGetSmsCodeTv'");
    target.forgetPassGetSmsCodeTv = finder.<TextView>castView(view, R.id.forget_pass_get_sms_code_tv, "field 'forgetPassGetSmsCodeTv'");
    view = finder.findRequiredView(source, R.id.forget_pass_activity_sure_tv, "field 'forgetPassActivitySureTv'");
    target.forgetPassActivitySureTv = finder.<TextView>castView(view, R.id.forget_pass_activity_sure_tv, "field 'forgetPassActivitySureTv'");
  }

  /**
   * Clears every field this binder set, so the activity holds no view references after unbinding.
   * Code that touches these fields after this point sees null.
   */
  @Override public void unbind(T target) {
    target.forgetPassNameEdit = null;
    target.forgetPassGetImgCodeEdit = null;
    target.forgetPassGetImgCodeIv = null;
    target.forgetPassGetImgCodeTv = null;
    target.forgetPassNewPassEdit = null;
    target.forgetPassConfirmPassEdit = null;
    target.forgetPassSmsCodeEdit = null;
    target.forgetPassGetSmsCodeTv = null;
    target.forgetPassActivitySureTv = null;
  }
}
