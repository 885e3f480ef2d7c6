/*
 * Shows a paged list of articles for the current city. Articles are fetched fifteen at a time from
 * a POST endpoint, and pulling from the list's end loads more. onCreate binds the views, wires the
 * adapter and listeners in initView, then shows a progress dialog and requests page 1. getData's
 * callback replaces the rows on page 1 and appends them on later pages, then hides the dialog and
 * ends the pull animation. The page counter is shared: the pull listener raises it and the
 * callback lowers it again on any failure. Tapping a row opens its details and closes this screen;
 * a non-empty search term opens a keyword results screen.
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

public class AllArticleActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.all_article_activity_finish_iv)
    ImageView allArticleActivityFinishIv;
    @Bind(R.id.all_article_activity_lv)
    PullToRefreshListView allArticleActivityLv;
    private AllArticleLvAdapter mAdapter;
    /**
     * Backing list shared with mAdapter by reference; getData changes it in place and then
     * notifies the adapter, so the field must not be pointed at a new list.
     */
    private List<NewArticleBean.DataBean> listArticle = new ArrayList<>();
    /**
     * One-based page number sent with each request; when it is 1, the callback discards the
     * existing rows before adding new ones.
     */
    private int page = 1;
    /**
     * Rows requested per page, sent as a string body parameter.
     */
    private int num = 15;
    @Bind(R.id.all_article_activity_search_iv)
    ImageView allArticleActivitySearchIv;
    @Bind(R.id.all_article_activity_search_edit)
    EditText allArticleActivitySearchEdit;
    @Bind(R.id.all_article_activity_clear_iv)
    ImageView allArticleActivityClearIv;

    private String mPageName = "AllArticleActivity";  //对应友盟数据统计  的定义

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_all_article_layout);
        ButterKnife.bind(this);
        initView();
        SystemUtils.showPD(AllArticleActivity.this);
        // Reset to 1 so the first response replaces rows instead of appending to them.
        page = 1;
        getData();

    }

    /**
     * Posts city id, page size and page number as body fields; the initial load and every pull
     * share this request and its callback.
     */
    private void getData() {
        RequestParams params = new RequestParams("https://api.example/api/article/index");
        params.addBodyParameter("cityid", PublicStaticData.cityId);
        params.addBodyParameter("num", "" + num);
        params.addBodyParameter("page", "" + page);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("获取最新动态", s);
                try {
                    NewArticleBean ar = JSON.parseObject(s, NewArticleBean.class);
                    // Code 0 is the only success. Any other code shows the server message and
                    // rolls page back by one, e.g. a failed pull from page 2 to 3 leaves page at
                    // 2.
                    if (ar.getCode() == 0) {
                        // A missing list throws here, before any row changes.
                        List<NewArticleBean.DataBean> data = new ArrayList<>(ar.getData());
                        // The first page replaces the rows, and later pages append after them.
                        if (page == 1) {
                            listArticle.clear();
                        }
                        listArticle.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplicationContext(), "" + ar.getMsg(), Toast.LENGTH_SHORT).show();
                        page--;
                    }
                } catch (Exception e) {
                    // Any parse or null-access failure lands here and rolls page back just as a
                    // server error does.
                    Toast.makeText(getApplicationContext(), "解析数据失败，请稍候重试", Toast.LENGTH_SHORT).show();
                    page--;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.e("获取最新动态onError", throwable.toString());
                Toast.makeText(getApplicationContext(), "获取数据失败，请检查网络连接", Toast.LENGTH_SHORT).show();
                // A network failure also rolls the page back, so the next pull asks for the same
                // page.
                page--;
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the dialog and the refresh spinner are
                // cleared on every outcome.
                SystemUtils.dismissPD();
                allArticleActivityLv.onRefreshComplete();
            }
        });
    }

    private void initView() {
        mAdapter = new AllArticleLvAdapter(this, listArticle);
        allArticleActivityLv.setAdapter(mAdapter);
        allArticleActivityFinishIv.setOnClickListener(this);
        allArticleActivityClearIv.setOnClickListener(this);
        allArticleActivitySearchIv.setOnClickListener(this);
        // Only pulling from the bottom is enabled, so a refresh here always means loading the next
        // page, never reloading page 1.
        allArticleActivityLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        allArticleActivityLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page is raised before the request and rolled back on error, so a failed load is
                // asked for again on the next pull.
                page = page + 1;
                getData();
            }
        });
        allArticleActivityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), ArticleDetailsActivity.class);
                // Positions reported here run one past the data index, so position 1 maps to
                // listArticle.get(0).
                intent.putExtra("NAME", listArticle.get(position - 1).getName());
                intent.putExtra("ARTICLEID", listArticle.get(position - 1).getId());
                startActivity(intent);
                // Closing this screen after launching details means going back does not return to
                // this list.
                finish();
            }
        });
        allArticleActivitySearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Mirrors the search-icon branch in onClick: an empty term only shows a toast;
                    // otherwise the text is passed on as KEYWORDS.
                    String serviceStr = allArticleActivitySearchEdit.getText().toString();
                    if (TextUtils.isEmpty(serviceStr)) {
                        Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), ClassifyDetailsActivity.class);
                        intent.putExtra("KEYWORDS", serviceStr);
                        startActivity(intent);
                    }
                }
                // Returning false lets the editor keep its default handling of the action.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_article_activity_finish_iv:
                finish();
                break;
            case R.id.all_article_activity_search_iv:
                String serviceStr = allArticleActivitySearchEdit.getText().toString();
                if (TextUtils.isEmpty(serviceStr)) {
                    Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), ClassifyDetailsActivity.class);
                    intent.putExtra("KEYWORDS", serviceStr);
                    startActivity(intent);
                }
                break;
            case R.id.all_article_activity_clear_iv:
                // Only empties the field; the loaded article list stays as it is.
                allArticleActivitySearchEdit.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page and session analytics start here and end in onPause under the same mPageName, so
        // the two calls must use matching names.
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
