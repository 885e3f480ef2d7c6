/*
 * Runs the splash screen: it records the screen size, fades the content in, then asks the server
 * whether a newer app version exists and routes the user on from there. When the one-second fade
 * ends, checkAppVersion either shows the update prompt, whose buttons land in onClick, or hands
 * off to handleLogin after a one-second delay. handleLogin reads the shared preferences to pick
 * the welcome screen, the main screen, or a token refresh through fastLogin, which saves or clears
 * the token and then opens the main or login screen. A registered receiver lets another component
 * close this screen with a FINISH extra.
 */
package com.jalvemex.arzhyell.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.arzhyell.R;
import com.jalvemex.arzhyell.dialog.AskHintDialog;
import com.jalvemex.arzhyell.dialog.LoadApkDialog;
import com.jalvemex.arzhyell.model.FastLoginBean;
import com.jalvemex.arzhyell.model.HttpRespVersion;
import com.jalvemex.arzhyell.utils.Definition;
import com.jalvemex.arzhyell.utils.LogUtils;
import com.jalvemex.arzhyell.utils.PublicStaticData;
import com.jalvemex.arzhyell.utils.SystemUtils;
import com.jalvemex.arzhyell.utils.UIPublisher;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout comes from the ContentView annotation, and mAppVersion is used right after
 * super.onCreate, so view injection must be done by then.
 */
@ContentView(R.layout.activity_loading)
public class LoadingActivity extends BaseActivity implements Definition,
        View.OnClickListener {

    private String mPageName = "LoadingActivity";

    /**
     * Set only when the server reports a newer version; while empty, downLoadNewApk skips the
     * download and goes to handleLogin.
     */
    private String apkUrl = "";
    private boolean isLoad = false;
    /**
     * Action the receiver listens for; senders must use this exact string.
     */
    public static final String BROADCAST_ACTION = "com.jalvemex.arzhyell";
    private MyBroadcastReceiver mBroadcastReceiver;
    @ViewInject(R.id.ll_tv_app_version_name)
    private TextView mAppVersion;

    /**
     * Holds the first-use flag and the access token; assigned in onCreate before initView, then
     * read by handleLogin and fastLogin.
     */
    private SharedPreferences mSP;
    /**
     * This activity is the prompt's click listener, so its yes and no buttons arrive in onClick.
     */
    private AskHintDialog mDialog;
    private LoadApkDialog mLoadDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Automatic duration tracking is off so page time comes only from the onPageStart and
        // onPageEnd calls in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this,
                MobclickAgent.EScenarioType.E_UM_NORMAL);

        // Screen size goes into shared static fields before the brought-to-front check, so it is
        // set even when this instance closes at once.
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        PublicStaticData.mWindowWidth = metric.widthPixels;
        PublicStaticData.mWindowHeight = metric.heightPixels;

        mAppVersion.setText(getResources().getString(R.string.current_version_name) +
                SystemUtils.getMyAppVersionName(mContext));
        // The version check is chained to the end of this animation rather than called directly.
        startLoadingAnimation();
        mSP = getSharedPreferences(SP_SYSTEM_CONFIG, Context.MODE_PRIVATE);

        Intent intent = getIntent();
        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT closes this instance instead of
        // repeating startup; initView is then skipped, leaving the receiver null, which onDestroy
        // checks.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            initView();
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        mDialog = new AskHintDialog(this, this);
        // Back is consumed while the update prompt shows, so it can only be left through its yes
        // or no button.
        mDialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        mLoadDialog = new LoadApkDialog(this);
        // Back is consumed the same way for the download dialog, so it cannot be dismissed with
        // the back key.
        mLoadDialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);
        // 注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and later need an export flag; RECEIVER_NOT_EXPORTED limits senders to
            // this app.
            registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // On older versions only senders holding BROADCAST_PERMISSION are delivered to this
            // receiver.
            registerReceiver(mBroadcastReceiver, intentFilter, BROADCAST_PERMISSION, null);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ask_call_dialog_layout_no:
                mDialog.dismiss();
                // Declining the update exits the app through UIPublisher instead of continuing to
                // login.
                UIPublisher.getInstance().exit();
                break;
            case R.id.ask_call_dialog_layout_yes:
                isLoad = true;
                mDialog.dismiss();
                // If starting the download throws, startup goes on with the normal login routing.
                try {
                    downLoadNewApk();
                } catch (Exception e) {
                    handleLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 下载新Apk
     */
    protected void downLoadNewApk() {
        // An empty URL cannot start a download, so the user is routed on as if no update existed;
        // a failure while showing the download dialog does the same.
        if (TextUtils.isEmpty(apkUrl)) {
            handleLogin();
        } else {
            try {
                mLoadDialog.showDialog(apkUrl);
            } catch (Exception e) {
                handleLogin();
            }
        }
    }

    /**
     * 开始启动动画
     */
    private void startLoadingAnimation() {
        //参数一、透明度开始值,
        //参数二、透明度结束值
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        // One-second fade from 30% to full opacity.
        alphaAnimation.setDuration(1000);
        // Animates the first child of the content frame, which is the root of the inflated layout.
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        contentView.getChildAt(0).startAnimation(alphaAnimation);
        // The listener is set right after startAnimation, before the animation runs on a later
        // frame, so onAnimationEnd still fires.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                checkAppVersion();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 未注册时（被带到前台直接结束）不能注销
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * 检查App版本号
     */
    private void checkAppVersion() {
        // Posts the installed version code; the two-second connect timeout bounds how long a slow
        // network can hold the splash screen before onError.
        showToast(R.string.checking_app_version);
        RequestParams params = new RequestParams("https://api.service.example/api/version/check");
        params.addBodyParameter("version_no", SystemUtils.getMyAppVersion(this) + "");
        params.setConnectTimeout(2000);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("onSuccess", result);
                try {
                    HttpRespVersion respVersion = JSON.parseObject(result, HttpRespVersion.class);
                    // The update is offered only when code is 0 and version_id parses above the
                    // local code: local 12 with server "13" shows the prompt, while "12" or a
                    // non-zero code goes to login after one second. A non-numeric version_id
                    // throws into the catch, which also goes on.
                    if (respVersion != null) {
                        //1.当前版本不是最新的版本需要更新下载
                        if (respVersion.getCode() == 0 && SystemUtils.getMyAppVersion(LoadingActivity.this)
                                < Integer.valueOf(respVersion.getData().getVersion_id())) {
                            mDialog.showDialog(getString(R.string.alert_check_title), false);
                            // Set after the prompt appears; it is read only once the user taps
                            // yes.
                            apkUrl = "https://download.service.example/"
                                    + respVersion.getData().getVersion_url();
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handleLogin();
                                }
                            }, 1000);
                        }
                    } else { // an empty reply goes on with the start too
                        handleLogin();
                    }
                } catch (Exception e) {
                    // A parse failure is logged and then treated like having no update.
                    LogUtils.e("jieshi", e.toString());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleLogin();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("onError", ex.toString());
                // A failed check shows a toast and still continues to login after one second.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("获取版本信息失败，请稍后重试！");
                        handleLogin();
                    }
                }, 1000);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 处理登录
     */
    private void handleLogin() {
        // The flag defaults to true, so a fresh install goes to the welcome screen first.
        if (mSP.getBoolean(IS_FIRST_USE, true)) {
            startActivityWithFinish(WelcomeActivity.class);
        } else {
            // Spaces are stripped before the emptiness check, so a token of only spaces counts as
            // none and opens MainActivity without a refresh.
            String token = mSP.getString(ACCESS_TOKEN, "").replace(" ", "");
            if (TextUtils.isEmpty(token)) {
                startActivityWithFinish(MainActivity.class);
            } else {
                fastLogin();
            }
        }
    }

    /**
     * 快速登陆
     */
    private void fastLogin() {
        // The progress dialog is closed in onFinished after any outcome of the request.
        SystemUtils.showPD(this);
        // The stored token is sent as it is, not the space-stripped copy that handleLogin checked.
        RequestParams params = new RequestParams("https://api.service.example/api/user/refresh?token="
                + mSP.getString(ACCESS_TOKEN, ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("快速登录", s);
                try {
                    FastLoginBean fastLoginBean = JSON.parseObject(s, FastLoginBean.class);
                    // Code 0 means the refresh worked, and the returned data replaces the stored
                    // token before the main screen opens.
                    if (fastLoginBean.getCode() == 0) {
                        mSP.edit().putString(ACCESS_TOKEN, fastLoginBean.getData() + "").commit();
                        startActivityWithFinish(MainActivity.class);
                    } else {
                        // Any other code, a parse error, a network error or a cancel clears the
                        // token and opens the login screen, so the next launch skips fastLogin and
                        // handleLogin opens MainActivity.
                        mSP.edit().putString(ACCESS_TOKEN, "").commit();
                        startActivityWithFinish(LoginActivity.class);
                    }
                } catch (Exception e) {
                    mSP.edit().putString(ACCESS_TOKEN, "").commit();
                    startActivityWithFinish(LoginActivity.class);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mSP.edit().putString(ACCESS_TOKEN, "").commit();
                startActivityWithFinish(LoginActivity.class);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                // A cancel additionally resets PublicStaticData.id to empty.
                PublicStaticData.id = "";
                mSP.edit().putString(ACCESS_TOKEN, "").commit();
                startActivityWithFinish(LoginActivity.class);
            }

            @Override
            public void onFinished() {
                SystemUtils.dismissPD();
            }
        });
    }

    /**
     * Closes this screen when a broadcast of BROADCAST_ACTION carries the extra FINISH set to
     * "FINISH"; any other value is ignored.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String finish = intent.getStringExtra("FINISH");
            // Calling equals on the literal makes a missing extra (null) just fail the test.
            if ("FINISH".equals(finish)) {
                finish();
            }
        }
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
