/*
 * Shows a paged list of articles fetched from a server for the current city, with a search box
 * that opens a keyword results screen. onCreate builds the list and its listeners, then loads page
 * 1; pulling up from the end raises page and calls getData again, which appends the new rows or,
 * on any failure, steps page back. The shared listArticle is what the adapter displays, so each
 * load edits it in place and then notifies the adapter. Tapping an article opens its details and
 * closes this screen.
 */
package com.jalvemex.arzhyell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.arzhyell.R;
import com.jalvemex.arzhyell.adapter.AllArticleLvAdapter;
import com.jalvemex.arzhyell.model.NewArticleBean;
import com.jalvemex.arzhyell.utils.LogUtils;
import com.jalvemex.arzhyell.utils.PublicStaticData;
import com.jalvemex.arzhyell.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BannerArticleActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.banner_article_activity_finish_iv)
    ImageView bannerArticleActivityFinishIv;
    @Bind(R.id.banner_article_activity_lv)
    PullToRefreshListView bannerArticleActivityLv;
    @Bind(R.id.banner_article_activity_search_iv)
    ImageView bannerArticleActivitySearchIv;
    @Bind(R.id.banner_article_activity_search_edit)
    EditText bannerArticleActivitySearchEdit;
    @Bind(R.id.banner_article_activity_clear_iv)
    ImageView bannerArticleActivityClearIv;

    /**
     * Cleared and appended in place rather than reassigned, and the adapter is notified after each
     * change.
     */
    private List<NewArticleBean.DataBean> listArticle = new ArrayList<>();
    private AllArticleLvAdapter mAdapter;
    /**
     * page is the 1-based page last requested and num the page size sent with it; a pull raises
     * page before the request and a failed request lowers it again.
     */
    private int page = 1;
    private int num = 15;

    private String mPageName = "BannerArticleActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setView puts this layout into the container BaseActivity sets up in super.onCreate, so
        // it must follow that call, and ButterKnife.bind must follow setView so the views exist.
        setView(R.layout.activity_banner_article_layout);
        ButterKnife.bind(this);
        // initView must run before getData, whose success path notifies mAdapter; the progress
        // dialog shown next is dismissed in getData's onFinished.
        initView();
        SystemUtils.showPD(BannerArticleActivity.this);
        page = 1;//初始化page
        getData();
    }

    /**
     * 获取新资讯接口数据
     * */
    private void getData(){
        // Posts cityid, num and page as form fields; the reply is parsed as a NewArticleBean whose
        // code 0 means success.
        RequestParams params = new RequestParams("https://api.app.example/api/article/lunlist");
        params.addBodyParameter("cityid", PublicStaticData.cityId);
        params.addBodyParameter("num", num + "");
        params.addBodyParameter("page", page + "");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("获取最新动态", result);
                try {
                    NewArticleBean article = JSON.parseObject(result, NewArticleBean.class);
                    if(article.getCode() == 0){
                        // A missing list throws here, before any row changes.
                        List<NewArticleBean.DataBean> data = new ArrayList<>(article.getData());
                        // Page 1 replaces the rows and any later page appends to them.
                        if(page == 1){
                            listArticle.clear();
                        }
                        listArticle.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(getApplicationContext(), ""+article.getMsg(), Toast.LENGTH_SHORT).show();
                        // Each failure path steps page back so the next pull asks for the same
                        // page again: a pull from page 2 requests 3, fails, returns to 2, and the
                        // next pull requests 3 once more. If the first load fails, page drops to
                        // 0, so the next pull requests page 1 and clears the list.
                        page--;
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), "解析数据失败，请稍候重试", Toast.LENGTH_SHORT).show();
                    page--;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.e("获取最新动态onError", throwable.toString());
                Toast.makeText(getApplicationContext(), "获取数据失败，请检查网络连接", Toast.LENGTH_SHORT).show();
                page--;
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after the request ends, so the dialog is closed and the pull indicator
                // reset whether or not rows arrived.
                SystemUtils.dismissPD();
                bannerArticleActivityLv.onRefreshComplete();
            }
        });
    }

    private void initView() {
        mAdapter = new AllArticleLvAdapter(BannerArticleActivity.this, listArticle);
        bannerArticleActivityLv.setAdapter(mAdapter);

        bannerArticleActivityFinishIv.setOnClickListener(this);
        bannerArticleActivityClearIv.setOnClickListener(this);
        bannerArticleActivitySearchIv.setOnClickListener(this);

        // Only a pull up at the end of the list triggers onRefresh, which loads the next page.
        bannerArticleActivityLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        bannerArticleActivityLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                page += 1;
                getData();
            }
        });

        bannerArticleActivityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), ArticleDetailsActivity.class);
                // The list's positions count the pull-to-refresh header row first, so position 1
                // maps to listArticle index 0.
                intent.putExtra("NAME", listArticle.get(position - 1).getName());
                intent.putExtra("ARTICLEID", listArticle.get(position - 1).getId());
                startActivity(intent);
                finish();
            }
        });

        bannerArticleActivitySearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; text that is just spaces is not
                // empty and is still sent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String serviceStr = bannerArticleActivitySearchEdit.getText().toString();
                    if(TextUtils.isEmpty(serviceStr)){
                        Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent = new Intent(getApplicationContext(), ClassifyDetailsActivity.class);
                        intent.putExtra("KEYWORDS", serviceStr);
                        startActivity(intent);
                    }
                }
                // Returning false leaves the action unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The search icon repeats the keyboard search check, and the clear icon only empties the
        // box.
        switch (view.getId()){
            case R.id.banner_article_activity_finish_iv:
                finish();
                break;
            case R.id.banner_article_activity_search_iv:
                String serviceStr = bannerArticleActivitySearchEdit.getText().toString();
                if(TextUtils.isEmpty(serviceStr)){
                    Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(getApplicationContext(), ClassifyDetailsActivity.class);
                    intent.putExtra("KEYWORDS", serviceStr);
                    startActivity(intent);
                }
                break;
            case R.id.banner_article_activity_clear_iv:
                bannerArticleActivitySearchEdit.setText("");
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired under the same mPageName in onResume and onPause, so the
        // analytics times this screen.
        MobclickAgent.onPageStart(mPageName);       //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
