/*
 * Binds the five login views by id into LoginActivity's fields and clears them again on unbind.
 * findRequiredView fails when an id is absent, naming the field from its description string, and
 * castView converts the found view to the field's type. unbind sets the same five fields back to
 * null.
 */
package com.jalvemex.arzhyell.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvemex.arzhyell.R;

/**
 * Fields are assigned directly on the target, so those in LoginActivity must not be private.
 */
public class LoginActivity$$ViewBinder<T extends com.jalvemex.arzhyell.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_activity_user_name_edit, "field 'loginActivityUserNameEdit'");
    target.loginActivityUserNameEdit = finder.castView(view, R.id.login_activity_user_name_edit, "field 'loginActivityUserNameEdit'");
    view = finder.findRequiredView(source, R.id.login_activity_user_pass_edit, "field 'loginActivityUserPassEdit'");
    target.loginActivityUserPassEdit = finder.castView(view, R.id.login_activity_user_pass_edit, "field 'loginActivityUserPassEdit'");
    view = finder.findRequiredView(source, R.id.login_activity_login_tv, "field 'loginActivityLoginTv'");
    target.loginActivityLoginTv = finder.castView(view, R.id.login_activity_login_tv, "field 'loginActivityLoginTv'");
    view = finder.findRequiredView(source, R.id.login_activity_register_tv, "field 'loginActivityRegisterTv'");
    target.loginActivityRegisterTv = finder.castView(view, R.id.login_activity_register_tv, "field 'loginActivityRegisterTv'");
    view = finder.findRequiredView(source, R.id.login_activity_forget_pass_tv, "field 'loginActivityForgetPassTv'");
    target.loginActivityForgetPassTv = finder.castView(view, R.id.login_activity_forget_pass_tv, "field 'loginActivityForgetPassTv'");
  }

  /**
   * Drops every bound view reference so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.loginActivityUserNameEdit = null;
    target.loginActivityUserPassEdit = null;
    target.loginActivityLoginTv = null;
    target.loginActivityRegisterTv = null;
    target.loginActivityForgetPassTv = null;
  }
}
