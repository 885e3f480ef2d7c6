/*
 * Runs phone-number sign-up. The user types a phone number, taps to load a picture code, types
 * that code to request an SMS code, and then submits the phone, password and SMS code. onClick
 * strips spaces from all five inputs on every click and picks its action by the clicked view's id.
 * A successful SMS request starts the TimeCount countdown, which disables the SMS button until it
 * ends. register posts the form and, on a success code, stores the returned token and the phone in
 * mSP before opening the main screen. ButterKnife.bind must run before initView, because initView
 * uses the bound views.
 */
package com.jalvemex.arzhyell.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.arzhyell.R;
import com.jalvemex.arzhyell.model.RegisterBean;
import com.jalvemex.arzhyell.model.SendSmsCodeBean;
import com.jalvemex.arzhyell.utils.LogUtils;
import com.jalvemex.arzhyell.utils.SystemUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.register_name_edit)
    EditText registerNameEdit;
    @Bind(R.id.register_get_img_code_edit)
    EditText registerGetImgCodeEdit;
    @Bind(R.id.register_get_img_code_iv)
    ImageView registerGetImgCodeIv;
    @Bind(R.id.register_get_img_code_tv)
    TextView registerGetImgCodeTv;
    @Bind(R.id.register_new_pass_edit)
    EditText registerNewPassEdit;
    @Bind(R.id.register_confirm_pass_edit)
    EditText registerConfirmPassEdit;
    @Bind(R.id.register_sms_code_edit)
    EditText registerSmsCodeEdit;
    @Bind(R.id.register_get_sms_code_tv)
    TextView registerGetSmsCodeTv;
    @Bind(R.id.register_activity_sure_tv)
    TextView registerActivitySureTv;

    /**
     * Page name given to the analytics calls; onResume and onPause pass the same value so each
     * page start pairs with its end.
     */
    private String mPageName = "RegisterActivity";
    /**
     * Created in initView, started only after an SMS code request succeeds, and cancelled in
     * onDestroy.
     */
    private TimeCount timeCount;
    /**
     * Opened in onCreate, so it is ready before any register response arrives.
     */
    private SharedPreferences mSP;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_register_layout);
        // The stored token and phone are read back under this file name and these key names, so
        // they must stay the same everywhere.
        mSP = getSharedPreferences(SP_SYSTEM_CONFIG, Context.MODE_PRIVATE);
        // Must follow setView so the ids exist in the layout, and must precede initView, which
        // dereferences the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Runs for 60000 ms and ticks every 1000 ms. onTick shows whole seconds left, for example
        // 42500 ms left shows "42s".
        timeCount = new TimeCount(60000, 1000);

        // The text button is shown first and the picture stays hidden until a valid phone number
        // is entered and the text is tapped.
        registerGetImgCodeTv.setVisibility(View.VISIBLE);
        registerGetImgCodeIv.setVisibility(View.GONE);

        registerGetImgCodeTv.setOnClickListener(this);
        registerGetImgCodeIv.setOnClickListener(this);
        registerGetSmsCodeTv.setOnClickListener(this);
        registerActivitySureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All five fields are read on every click, even those the chosen case ignores. Each value
        // has every space removed, so "12 34" becomes "1234".
        String name = registerNameEdit.getText().toString().replace(" ", "");//手机号
        String newPass = registerNewPassEdit.getText().toString().replace(" ", "");//密码
        String confirmPass = registerConfirmPassEdit.getText().toString().replace(" ", "");//确认密码
        String imgCode = registerGetImgCodeEdit.getText().toString().replace(" ", "");//图片验证码
        String smsCode = registerSmsCodeEdit.getText().toString().replace(" ", "");//短信验证码
        switch (v.getId()) {
            case R.id.register_activity_sure_tv://注册
                // Checks run in this order: phone format, password present, confirmation present,
                // both match, SMS code present. The first failure shows its message and returns
                // without a request. The picture code is not checked here.
                if (!SystemUtils.isMobileNO(name)) {
                    showToast("请先输入正确格式的手机号");
                    return;
                }
                if (TextUtils.isEmpty(newPass)) {
                    showToast("请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(confirmPass)) {
                    showToast("请再次输入密码");
                    return;
                }
                if (!newPass.equals(confirmPass)) {
                    showToast("两次输入的密码不一致");
                    return;
                }
                if (TextUtils.isEmpty(smsCode)) {
                    showToast("请输入短信验证码");
                    return;
                }
                register(smsCode, name, newPass);
                break;
            case R.id.register_get_img_code_iv://获取图片验证码
                // Tapping the picture reloads it for the current phone field. The timestamp makes
                // each URL different, so every tap requests a new image. The picture is only
                // visible after the text button has passed the phone check.
                x.image().bind(registerGetImgCodeIv, "https://api.app-service.example/api/sms/regpic?phone=" + name + "&action=" + System.currentTimeMillis());
                break;
            case R.id.register_get_img_code_tv://获取图片验证码
                if (!SystemUtils.isMobileNO(name)) {
                    showToast("请先输入正确格式的手机号");
                    return;
                }
                // Swaps the text button for the picture, so later taps go to the picture case.
                registerGetImgCodeTv.setVisibility(View.GONE);
                registerGetImgCodeIv.setVisibility(View.VISIBLE);

                x.image().bind(registerGetImgCodeIv, "https://api.app-service.example/api/sms/regpic?phone=" + name + "&action=" + System.currentTimeMillis());
                break;
            case R.id.register_get_sms_code_tv://获取短信验证码
                if (!SystemUtils.isMobileNO(name)) {
                    showToast("请先输入正确格式的手机号");
                    return;
                }
                if (TextUtils.isEmpty(imgCode)) {
                    showToast("请输入图片验证码");
                    return;
                }
                // The progress dialog opened here is closed in onFinished.
                SystemUtils.showPD(this);

                RequestParams params = new RequestParams("https://api.app-service.example/api/sms/codesend");
                params.addBodyParameter("code", imgCode);
                params.addBodyParameter("phone", name);
                params.addBodyParameter("type", "1");
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.e("获取验证码", s);
                        try {
                            SendSmsCodeBean ar = JSON.parseObject(s, SendSmsCodeBean.class);
                            // A code of 0 counts as success. The server message is shown either
                            // way, but the countdown starts only on success.
                            if (ar.getCode() == 0) {
                                showToast("" + ar.getMsg());
                                timeCount.start();//倒计时开始
                            } else {
                                showToast("" + ar.getMsg());
                            }
                        } catch (Exception e) {
                            // Any exception while parsing the reply or reading its fields ends up
                            // here.
                            showToast("数据解析失败，请稍候重试");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        LogUtils.e("获取验证码onError", throwable.toString());
                        showToast("操作失败，请稍候重试");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {
                        // xUtils calls onFinished after success, error or cancel, so the dialog
                        // closes on every outcome.
                        SystemUtils.dismissPD();
                    }
                });
                break;
        }
    }

    /**
     * Sends the SMS code, phone and password to the server. On success it saves the returned data
     * and the phone, then leaves for the main screen.
     */
    private void register(final String smsCode, final String name, final String newPass) {
        SystemUtils.showPD(this);

        RequestParams params = new RequestParams("https://api.app-service.example/api/user/reg");
        params.addBodyParameter("code", smsCode);
        params.addBodyParameter("phone", name);
        params.addBodyParameter("password", newPass);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("注册", s);
                try {
                    RegisterBean ar = JSON.parseObject(s, RegisterBean.class);
                    if (ar.getCode() == 0) {
                        showToast("" + ar.getMsg());
                        // The data is joined onto an empty string, so a null value is stored as
                        // the text "null". Each of these three edits is committed on its own.
                        mSP.edit().putString(ACCESS_TOKEN, "" + ar.getData()).commit();
                        mSP.edit().putString(ACCESS_TOKEN_NAME, name).commit();
                        mSP.edit().remove(ACCESS_TOKEN_PASS).commit(); // no password is kept in plain text
                        // Reached only when the code is 0 and all three preference writes have
                        // run.
                        startActivityWithFinish(MainActivity.class);
                    } else {
                        showToast("" + ar.getMsg());
                    }
                } catch (Exception e) {
                    showToast("数据解析失败，请稍候再试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.e("注册onError", throwable.toString());
                // Network or server failures only log and show a message; the form keeps its input
                // for another try.
                showToast("操作失败，请稍候再试");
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
        // Paired with onPageEnd and onPause in onPause, using the same page name.
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeCount.cancel(); // the countdown ends with the screen
    }

    /**
     * An inner class, not a static one, so it can reach the activity's SMS button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the button at the end of the countdown so the user can ask for a new code.
            registerGetSmsCodeTv.setText("重新发送");
            registerGetSmsCodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Disabled again on each tick, so the button stays unclickable while the seconds count
            // down.
            registerGetSmsCodeTv.setClickable(false);
            registerGetSmsCodeTv.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
