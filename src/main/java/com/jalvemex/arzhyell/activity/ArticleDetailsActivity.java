/*
 * Shows one article and lets the user collect or share it. onCreate reads the title and article id
 * from the intent, wires the three buttons and starts the content request. The collect and share
 * taps go through onClick. Collecting needs an access token saved in the system-config
 * preferences; without one, the login dialog is shown, and its buttons also come back to onClick.
 * Each network call shows the progress dialog and hides it again in onFinished, and analytics page
 * tracking runs from onResume to onPause.
 */
package com.jalvemex.arzhyell.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.jalvemex.arzhyell.R;
import com.jalvemex.arzhyell.dialog.AskHintDialog;
import com.jalvemex.arzhyell.http.HttpURL;
import com.jalvemex.arzhyell.model.ArticleDetailsBean;
import com.jalvemex.arzhyell.model.BaseBean;
import com.jalvemex.arzhyell.utils.LogUtils;
import com.jalvemex.arzhyell.utils.SystemUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One article (extras NAME and ARTICLEID): its content, collecting it for the logged-in user and
 * sharing its page.
 */
public class ArticleDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views, the login prompt, the preferences that hold the token, and the title and id read from
     * the intent.
     */
    private TextView mTitleTv, mContentTv;
    private AskHintDialog mDialog;
    private SharedPreferences mSP;
    private String name;
    private int articleId;
    /**
     * The same name goes to onPageStart and onPageEnd, so the two calls describe one page.
     */
    private String mPageName = "ArticleDetailsActivity";

    /**
     * The title is shown at once from the intent, and only the content waits for the network.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_article_details_layout);
        mSP = getSharedPreferences(SP_SYSTEM_CONFIG, Context.MODE_PRIVATE);
        // The activity is passed as the dialog's second argument; onClick handles the dialog's yes
        // and no ids.
        mDialog = new AskHintDialog(this, this);
        name = getIntent().getStringExtra("NAME");
        // A missing extra leaves -1, which is still sent to the server as the id "-1".
        articleId = getIntent().getIntExtra("ARTICLEID", -1);

        mTitleTv = (TextView) findViewById(R.id.article_details_activity_title_tv);
        mContentTv = (TextView) findViewById(R.id.article_details_activity_content_tv);
        mTitleTv.setText(name);
        findViewById(R.id.article_details_activity_finish_iv).setOnClickListener(this);
        findViewById(R.id.article_details_activity_collect_tv).setOnClickListener(this);
        findViewById(R.id.article_details_activity_share_tv).setOnClickListener(this);
        getData();
    }

    /**
     * Posts the id to the details endpoint and puts the reply's HTML content into the content
     * view.
     */
    private void getData() {
        // Each of onSuccess and onError is followed by onFinished, which hides this dialog again.
        SystemUtils.showPD(this);
        RequestParams params = new RequestParams(HttpURL.GET_ARTICLE_DETAILS);
        params.addBodyParameter("id", "" + articleId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("文章详情", s);
                try {
                    // A malformed reply, or a code 0 reply with no data, throws inside this try,
                    // and the catch then shows the parse-failure toast.
                    ArticleDetailsBean ar = JSON.parseObject(s, ArticleDetailsBean.class);
                    if (ar.getCode() == 0) {
                        // Html.fromHtml turns the HTML markup into styled text, so tags are not
                        // shown raw.
                        mContentTv.setText(Html.fromHtml(ar.getData().getContent()));
                    } else {
                        showToast("" + ar.getMsg());
                    }
                } catch (Exception e) {
                    showToast("数据解析失败，请稍候再试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.e("文章详情onError", throwable.toString());
                showToast("请求数据失败，请检查网络连接");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            // xUtils calls this last on success, error and cancel alike, so the progress dialog is
            // always hidden here.
            @Override
            public void onFinished() {
                SystemUtils.dismissPD();
            }
        });
    }

    /**
     * 收藏文章
     */
    private void collect() {
        // An empty default means "not logged in", the same as a stored empty token.
        String token = mSP.getString(ACCESS_TOKEN, "");
        if (TextUtils.isEmpty(token)) {
            mDialog.showDialog("您尚未登录，是否现在登录？", true);
            return;
        }
        SystemUtils.showPD(this);
        // The token goes in the query string and the article id in the form body.
        RequestParams params = new RequestParams(HttpURL.USER_COLLECT_ARTICLE + "?token=" + token);
        params.addBodyParameter("id", "" + articleId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("收藏文章", s);
                try {
                    // The server's msg is shown whatever the code is, so success and refusal reach
                    // the user the same way.
                    showToast("" + JSON.parseObject(s, BaseBean.class).getMsg());
                } catch (Exception e) {
                    showToast("数据解析失败，请稍候再试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.e("收藏文章onError", throwable.toString());
                showToast("操作失败，请稍候重试");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                SystemUtils.dismissPD();
            }
        });
    }

    /**
     * 分享文章页面到微信、QQ
     */
    private void share() {
        // The shared link is SHARE_URL followed by the id; for example, id 42 gives SHARE_URL +
        // "42". The article name is used as the title.
        UMWeb web = new UMWeb(HttpURL.SHARE_URL + articleId);
        web.setTitle(name);
        // open() shows a panel limited to WeChat and QQ, and the listener turns each outcome into
        // a toast.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ).withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        showToast("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        showToast("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        showToast("分享已取消");
                    }
                }).open();
    }

    /**
     * Handles the activity's own buttons and also the yes and no buttons of the login dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_details_activity_finish_iv:
                finish();
                break;
            case R.id.article_details_activity_collect_tv:
                collect();
                break;
            case R.id.article_details_activity_share_tv:
                share();
                break;
            case R.id.ask_call_dialog_layout_no:
                mDialog.dismiss();
                break;
            // Yes closes the dialog before opening the login screen, so the dialog is not left
            // over the activity.
            case R.id.ask_call_dialog_layout_yes:
                mDialog.dismiss();
                startActivity(LoginActivity.class);
                break;
        }
    }

    /**
     * Page start and session resume are paired with the end and pause calls in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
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
