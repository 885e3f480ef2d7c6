/*
 * Runs a password reset in three steps: the user fetches an image code for a phone number, then
 * sends that code to request an SMS code, then submits the SMS code with a new password. One
 * onClick handler serves all four clickable views. It picks the action by view id and rereads
 * every input on each tap. Both network calls are xUtils POSTs whose replies fastjson parses; each
 * shows a progress dialog before sending and dismisses it in onFinished. A successful reset stores
 * the returned token and phone in shared preferences, and a successful SMS request starts the
 * shared countdown, which onDestroy cancels.
 */
package com.jalvemex.arzhyell.activity;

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
import com.jalvemex.arzhyell.model.ForgetPassBean;
import com.jalvemex.arzhyell.model.SendSmsCodeBean;
import com.jalvemex.arzhyell.utils.LogUtils;
import com.jalvemex.arzhyell.utils.SystemUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 忘记密码
 */
public class ForgetPassActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The generated binder fills these fields when bind runs in onCreate. They are null before
     * that.
     */
    @Bind(R.id.forget_pass_name_edit)
    EditText forgetPassNameEdit; //手机号
    @Bind(R.id.forget_pass_get_img_code_edit)
    EditText forgetPassGetImgCodeEdit; //图形验证码
    @Bind(R.id.forget_pass_get_img_code_iv)
    ImageView forgetPassGetImgCodeIv; //图形验证码UI，显示验证码
    @Bind(R.id.forget_pass_get_img_code_tv)
    TextView forgetPassGetImgCodeTv; //图形验证码UI，显示获取验证码
    @Bind(R.id.forget_pass_new_pass_edit)
    EditText forgetPassNewPassEdit; //新密码
    @Bind(R.id.forget_pass_confirm_pass_edit)
    EditText forgetPassConfirmPassEdit; //重复新密码
    @Bind(R.id.forget_pass_sms_code_edit)
    EditText forgetPassSmsCodeEdit; //短信验证码
    @Bind(R.id.forget_pass_get_sms_code_tv)
    TextView forgetPassGetSmsCodeTv; //短信验证码UI，显示获取验证码，倒数计时
    @Bind(R.id.forget_pass_activity_sure_tv)
    TextView forgetPassActivitySureTv; //点击确定重置密码

    /**
     * Created once in initView and started on each successful SMS request. It must exist before
     * onDestroy cancels it.
     */
    private TimeCount timeCount;
    /**
     * Opened in onCreate on the SP_SYSTEM_CONFIG file. The reset callback writes the token and
     * phone here.
     */
    private SharedPreferences mSP;
    /**
     * Page label passed to MobclickAgent's start and end calls in onResume and onPause.
     */
    private String mPageName = "ForgetPassActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_forget_pass_layout);
        mSP = getSharedPreferences(SP_SYSTEM_CONFIG, MODE_PRIVATE);
        // Binding follows setView, which is given the layout whose ids the binder resolves.
        // initView uses the bound fields, so it has to come after this.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // 60000 ms in steps of 1000 ms gives about sixty ticks, each shown as the whole seconds
        // left.
        timeCount = new TimeCount(60000, 1000); // 构造CountDownTimer对象

        // The image code starts hidden behind its text prompt. Tapping the prompt swaps in the
        // image, and later taps on the image load a new one.
        forgetPassGetImgCodeTv.setVisibility(View.VISIBLE);
        forgetPassGetImgCodeIv.setVisibility(View.GONE);
        forgetPassGetImgCodeTv.setOnClickListener(this);
        forgetPassGetImgCodeIv.setOnClickListener(this);
        forgetPassGetSmsCodeTv.setOnClickListener(this);
        forgetPassActivitySureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All five inputs are read on every click, whichever view was tapped, and only plain
        // spaces are removed. A phone typed as 138 0013 8000 is therefore checked as 13800138000.
        String name = forgetPassNameEdit.getText().toString().replace(" ", ""); //电话号码
        String newPass = forgetPassNewPassEdit.getText().toString().replace(" ", ""); //新密码
        String confirmPass = forgetPassConfirmPassEdit.getText().toString().replace(" ", ""); //确认新密码
        String getImgCode = forgetPassGetImgCodeEdit.getText().toString().replace(" ", ""); //图片验证码
        String smsCode = forgetPassSmsCodeEdit.getText().toString().replace(" ", ""); //短信验证码

        switch (view.getId()) {
            case R.id.forget_pass_activity_sure_tv: //点击确认, 找回密码
                // Checks run in this order and stop at the first failure with a single toast. The
                // image code is not checked here, only when requesting the SMS code.
                if (!SystemUtils.isMobileNO(name)) { //手机号格式不正确
                    showToast("请先输入正确格式的手机号");
                } else if (TextUtils.isEmpty(newPass)) { //为空
                    showToast("请输入密码");
                } else if (TextUtils.isEmpty(confirmPass)) { //为空
                    showToast("请再次输入密码");
                } else if (!newPass.equals(confirmPass)) { //与上次输入不一致
                    showToast("两次输入的密码不一致");
                } else if (TextUtils.isEmpty(smsCode)) { //为空
                    showToast("请输入短信验证码");
                } else {
                    forgetPass(smsCode, name, newPass);
                }
                break;
            case R.id.forget_pass_get_img_code_iv: //更换一下图片验证码
                // Appending the current time in milliseconds gives each load a URL no earlier load
                // used, so a new image is fetched on every tap.
                x.image().bind(forgetPassGetImgCodeIv,
                        "https://api.arportal.example/api/sms/changepic?phone=" + name + "&action=" + System.currentTimeMillis());
                break;
            case R.id.forget_pass_get_img_code_tv: //显示验证码img, 同时获取一下图形验证码
                if (!SystemUtils.isMobileNO(name)) { //手机号格式不正确
                    showToast("请先输入正确格式的手机号");
                } else {
                    // The image appears only once the phone is valid, because the image is
                    // requested for that phone number.
                    forgetPassGetImgCodeTv.setVisibility(View.GONE);
                    forgetPassGetImgCodeIv.setVisibility(View.VISIBLE);
                    x.image().bind(forgetPassGetImgCodeIv,
                            "https://api.arportal.example/api/sms/changepic?phone=" + name + "&action=" + System.currentTimeMillis());
                }
                break;
            case R.id.forget_pass_get_sms_code_tv: //获取短信验证码
                if (!SystemUtils.isMobileNO(name)) { //手机号格式不正确
                    showToast("请先输入正确格式的手机号");
                } else if (TextUtils.isEmpty(getImgCode)) { //为空
                    showToast("请输入图片验证码");
                } else {
                    // The dialog shown here is dismissed in onFinished, which xUtils calls after
                    // success, error or cancel alike.
                    SystemUtils.showPD(this);
                    RequestParams params = new RequestParams("https://api.arportal.example/api/sms/codesend");
                    params.addBodyParameter("code", getImgCode);
                    params.addBodyParameter("phone", name);
                    params.addBodyParameter("type", "2");
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtils.e("获取验证码", result);
                            try {
                                SendSmsCodeBean ar = JSON.parseObject(result, SendSmsCodeBean.class);
                                // A code of 0 shows the server message and starts the 60 s
                                // countdown. Any other code shows the message without starting it,
                                // so the user can ask again at once.
                                if (ar.getCode() == 0) { //获取验证码成功
                                    showToast("" + ar.getMsg());
                                    timeCount.start();
                                } else {
                                    showToast("" + ar.getMsg());
                                }
                            } catch (Exception e) {
                                // Also catches a null or malformed parsed bean, since getCode
                                // throwing inside the try lands here.
                                showToast("数据解析失败，请稍候重试");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            LogUtils.e("获取验证码onError", throwable.toString());
                            // Failures only log and toast; the countdown is not started, so the
                            // button stays usable.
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
                break;
        }
    }

    /**
     * 找回密码
     *
     * @param smsCode 短信验证码
     * @param name    手机号
     * @param newPass 密码
     */
    private void forgetPass(final String smsCode, final String name, final String newPass) {
        // Called only after every check in onClick has passed. The dialog is dismissed in
        // onFinished.
        SystemUtils.showPD(this);
        RequestParams params = new RequestParams("https://api.arportal.example/api/user/forget");
        params.addBodyParameter("code", smsCode);
        params.addBodyParameter("phone", name);
        params.addBodyParameter("password", newPass);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    ForgetPassBean ar = JSON.parseObject(result, ForgetPassBean.class);
                    // 响应中含有access token，只记录返回码
                    LogUtils.e("找回密码", "" + ar.getCode());
                    // Only code 0 signs the user in: the returned data becomes the access token,
                    // the phone becomes the token name, and any stored password entry is removed.
                    if (ar.getCode() == 0) { //修改成功
                        showToast("" + ar.getMsg());
                        // Each edit is committed separately, so these are three synchronous saves
                        // rather than one combined change.
                        mSP.edit().putString(ACCESS_TOKEN, "" + ar.getData()).commit();
                        mSP.edit().putString(ACCESS_TOKEN_NAME, name).commit();
                        mSP.edit().remove(ACCESS_TOKEN_PASS).commit(); // no password is kept in plain text
                        // This runs only after all three preference writes have been committed.
                        startActivityWithFinish(MainActivity.class);
                    } else { //修改失败
                        showToast("" + ar.getMsg());
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply, including a null parse result, ends
                    // up here, and nothing is stored.
                    showToast("数据解析失败，请稍候再试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.e("找回密码onError", throwable.toString());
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

    /**
     * 计时器，倒计时结束后才能重新获取短信验证码
     */
    class TimeCount extends CountDownTimer {
        /**
         * The arguments are the total span and the tick interval in milliseconds; initView passes
         * 60000 and 1000.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() { //计时结束后恢复为可重新发送
            // Once the countdown ends, the SMS button is clickable again and labelled for a
            // resend.
            forgetPassGetSmsCodeTv.setText("重新发送");
            forgetPassGetSmsCodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling clicks on each tick keeps the SMS button off during the countdown. With
            // 45300 ms left, integer division shows 45s.
            forgetPassGetSmsCodeTv.setClickable(false);
            forgetPassGetSmsCodeTv.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the page and the session for MobclickAgent; onPause ends both, keeping the calls
        // paired.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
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
        // Stops further onTick and onFinish calls, which would otherwise keep changing the SMS
        // text view after destruction.
        timeCount.cancel(); // the countdown ends with the screen
    }
}
