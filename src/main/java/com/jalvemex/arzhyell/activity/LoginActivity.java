/*
 * Shows the phone-and-password login form and signs the user in against the server. onCreate sets
 * the layout, opens the shared preferences and binds the views before initView, which prefills
 * saved values and wires the three text buttons to onClick. A valid submission goes to login,
 * which posts the credentials and, on code 0, stores the returned token and phone number, drops
 * any saved password and opens the main screen; other outcomes only show a toast.
 */
package com.jalvemex.arzhyell.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.arzhyell.R;
import com.jalvemex.arzhyell.model.LoginBean;
import com.jalvemex.arzhyell.utils.LogUtils;
import com.jalvemex.arzhyell.utils.SystemUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private String mPageName = "LoginActivity";

    /**
     * Package-private so the generated ViewBinder can assign it.
     */
    @Bind(R.id.login_activity_user_name_edit)
    EditText loginActivityUserNameEdit;
    @Bind(R.id.login_activity_user_pass_edit)
    EditText loginActivityUserPassEdit;
    @Bind(R.id.login_activity_login_tv)
    TextView loginActivityLoginTv;
    @Bind(R.id.login_activity_register_tv)
    TextView loginActivityRegisterTv;
    @Bind(R.id.login_activity_forget_pass_tv)
    TextView loginActivityForgetPassTv;

    private SharedPreferences mSP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setView(R.layout.activity_login_layout);
        // Opened before initView, which reads saved values from it.
        mSP = getSharedPreferences(SP_SYSTEM_CONFIG, Context.MODE_PRIVATE);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Prefills only non-empty saved values; a successful login removes the saved password, so
        // usually only the name remains.
        if (!TextUtils.isEmpty(mSP.getString(ACCESS_TOKEN_NAME, "")))
            loginActivityUserNameEdit.setText(mSP.getString(ACCESS_TOKEN_NAME, ""));
        if (!TextUtils.isEmpty(mSP.getString(ACCESS_TOKEN_PASS, "")))
            loginActivityUserPassEdit.setText(mSP.getString(ACCESS_TOKEN_PASS, ""));
        loginActivityLoginTv.setOnClickListener(this);
        loginActivityRegisterTv.setOnClickListener(this);
        loginActivityForgetPassTv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_activity_login_tv:
                // Spaces are removed from both inputs before checking, so "a b" is used as "ab".
                String name = loginActivityUserNameEdit.getText().toString().replace(" ", "");
                String pass = loginActivityUserPassEdit.getText().toString().replace(" ", "");
                // The phone format is checked first, then an empty password; login runs only when
                // both pass.
                if (!SystemUtils.isMobileNO(name)) {
                    showToast("请输入正确格式的手机号");
                } else if (TextUtils.isEmpty(pass)) {
                    showToast("请输入密码");
                } else {
                    login(name, pass);
                }
                break;
            case R.id.login_activity_register_tv:
                startActivity(RegisterActivity.class);
                break;
            case R.id.login_activity_forget_pass_tv:
                startActivity(ForgetPassActivity.class);
                // Clicks on any other id are ignored.
                break;
        }
    }

    private void login(final String name, final String pass) {
        // The progress dialog is closed in onFinished after any outcome.
        SystemUtils.showPD(this);
        RequestParams params = new RequestParams("https://api.service.example/api/user/login");
        params.addBodyParameter("phone", name);
        params.addBodyParameter("password", pass);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("登录", s);
                try {
                    LoginBean loginBean = JSON.parseObject(s, LoginBean.class);
                    // Code 0 is success; the server message is shown in both branches.
                    if (loginBean.getCode() == 0) {
                        showToast(loginBean.getMsg() + "");
                        mSP.edit().putString(ACCESS_TOKEN, loginBean.getData() + "").commit();
                        mSP.edit().putString(ACCESS_TOKEN_NAME, name).commit();
                        mSP.edit().remove(ACCESS_TOKEN_PASS).commit(); // no password is kept in plain text
                        startActivityWithFinish(MainActivity.class);
                    } else {
                        showToast(loginBean.getMsg() + "");
                    }
                } catch (Exception e) {
                    // A parse failure leaves the user on this screen with a toast and nothing
                    // saved.
                    showToast("数据解析失败，请稍候再试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.e("登记onError", throwable.toString());
                // A network error shows a toast and keeps the form open for another try.
                showToast("操作失败，请稍候重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                SystemUtils.dismissPD();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts here and is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
