/*
 * Shows a list of entries for one category or one search keyword, fetched with HTTP POST through
 * xUtils and parsed with fastjson into the row list the adapter displays. Without a KEYWORDS extra
 * the screen loads page 1 of the CATEID category and lets the user pull up from the end to append
 * further pages. With a keyword it runs a search and turns pulling off. Both request paths write
 * into the same row list and end by closing the progress dialog and the pull indicator. Later
 * searches come from the keyboard search action or the search icon, and after any search pulling
 * stays off.
 */
package com.jalvemex.arzhyell.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.jalvemex.arzhyell.adapter.JalvemexListLvAdapter;
import com.jalvemex.arzhyell.model.JalvemexListBean;
import com.jalvemex.arzhyell.utils.LogUtils;
import com.jalvemex.arzhyell.utils.PublicStaticData;
import com.jalvemex.arzhyell.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 黄页列表界面
 */
public class JalvemexListActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.jalvemex_list_activity_finish_iv)
    ImageView jalvemexListActivityFinishIv;
    @Bind(R.id.jalvemex_list_activity_title_tv)
    TextView jalvemexListActivityTitleTv;
    @Bind(R.id.activity_jalvemex_layout_lv)
    PullToRefreshListView activityJalvemexLayoutLv;
    @Bind(R.id.jalvemex_list_activity_search_iv)
    ImageView jalvemexListActivitySearchIv;
    @Bind(R.id.jalvemex_list_activity_search_edit)
    EditText jalvemexListActivitySearchEdit;
    @Bind(R.id.jalvemex_list_activity_clear_iv)
    ImageView jalvemexListActivityClearIv;


    private JalvemexListLvAdapter mAdapter;
    /**
     * Page numbers start at 1, and page 1 is the only value at which a load clears the list before
     * adding. Each pull-up adds one before its request, and each failed load takes one away.
     */
    private int page = 1;
    private String cateId;//分类id

    /**
     * Holds the rows for the adapter created in initView. The requests change its contents in
     * place with clear and addAll, then call notifyDataSetChanged, and never assign a new list to
     * this field.
     */
    private List<JalvemexListBean.DataBean> list = new ArrayList<JalvemexListBean.DataBean>(); //数组集合
    private String mPageName = "JalvemexListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_jalvemex_list_layout);
        // Binding comes after setView and before initView, which reads all six bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mAdapter = new JalvemexListLvAdapter(JalvemexListActivity.this, list);
        activityJalvemexLayoutLv.setAdapter(mAdapter);
        jalvemexListActivityFinishIv.setOnClickListener(this);
        jalvemexListActivitySearchIv.setOnClickListener(this);
        jalvemexListActivityClearIv.setOnClickListener(this);

        // A missing or empty KEYWORDS extra chooses category mode: with only NAME and CATEID
        // supplied, the title shows NAME, page 1 of that category loads and pulling from the end
        // is on. Any non-empty keyword instead becomes the title and the search box text, and a
        // search runs.
        if (TextUtils.isEmpty(getIntent().getStringExtra("KEYWORDS"))) {
            jalvemexListActivityTitleTv.setText(getIntent().getStringExtra("NAME"));
            cateId = getIntent().getStringExtra("CATEID");
            getData(cateId);
            activityJalvemexLayoutLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//上拉加载
        } else {
            jalvemexListActivityTitleTv.setText(getIntent().getStringExtra("KEYWORDS"));
            jalvemexListActivitySearchEdit.setText(getIntent().getStringExtra("KEYWORDS"));
            activityJalvemexLayoutLv.setMode(PullToRefreshBase.Mode.DISABLED);//禁用刷新
            search(getIntent().getStringExtra("KEYWORDS"));//搜索相关黄页
        }


        activityJalvemexLayoutLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request and stepped back if the request fails,
                // so the next pull asks for the same page again.
                page++;
                getData(cateId);
            }
        });//上拉加载监听

        //搜索框键盘搜索事件监听
        jalvemexListActivitySearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and returning false does not mark
                // the event as consumed, so editor actions keep their default behaviour.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH://搜索按键action
                        String serviceStr = jalvemexListActivitySearchEdit.getText().toString();
                        // Empty text only shows a prompt; no request is sent, and the title and
                        // list stay as they were.
                        if (TextUtils.isEmpty(serviceStr)) {
                            Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                        } else {
                            jalvemexListActivityTitleTv.setText(serviceStr);
                            search(serviceStr);//搜索相关黄页
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 搜索相关黄页文章
     *
     * @param keywords
     */
    private void search(String keywords) {
        // Search results come back as one batch and replace a category's pages, so pulling up no
        // longer loads that category's next page onto them.
        activityJalvemexLayoutLv.setMode(PullToRefreshBase.Mode.DISABLED);
        RequestParams params = new RequestParams("https://api.listings.example/api/category/getarticle");
        // The city id is read from static shared data each time a search is sent.
        params.addBodyParameter("cityid", PublicStaticData.cityId);
        params.addBodyParameter("key", keywords);
        params.addBodyParameter("flag", "phone");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("搜索", result);
                try {
                    JalvemexListBean ar = JSON.parseObject(result, JalvemexListBean.class);
                    // A code of 0 means the body holds usable rows. Any other code shows the
                    // server's message, and the concatenation turns a null message into the text
                    // null instead of passing null.
                    if (ar.getCode() == 0) {//数据接收正常
                        // A missing list throws here, before any row changes.
                        List<JalvemexListBean.DataBean> data = new ArrayList<>(ar.getData());
                        // A search swaps the whole list for its results whatever pages were loaded
                        // before, and it leaves the page counter unchanged.
                        list.clear();
                        list.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        showToast(ar.getMsg() + "");
                    }
                } catch (Exception e) {
                    showToast("数据解析失败，请稍候再试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("搜索onError", ex.toString());
                showToast("请求数据失败，请检查网络连接");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs once the request ends, whether it succeeded, failed or was
                // cancelled, so the progress dialog and the pull indicator are closed in each
                // case.
                SystemUtils.dismissPD();
                activityJalvemexLayoutLv.onRefreshComplete();
            }
        });
    }

    /**
     * 该方法是获取黄页文章列表数据
     */
    private void getData(String cateid) {
        SystemUtils.showPD(JalvemexListActivity.this);
        RequestParams params = new RequestParams("https://api.listings.example/api/article/getList2");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("cateid", cateid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("黄页分类下的列表", result);
                try {
                    JalvemexListBean ar = JSON.parseObject(result, JalvemexListBean.class);
                    if (ar.getCode() == 0) {//数据接收正常
                        // A missing list throws here, before any row changes.
                        List<JalvemexListBean.DataBean> data = new ArrayList<>(ar.getData());
                        // Trace: the first load sends page 1, then clears and fills the list. The
                        // first pull sends page 2 and appends after those rows.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        showToast(ar.getMsg() + "");
                        // Stepping back keeps page equal to the last page that loaded. If page 1
                        // itself fails, page drops to 0. The next pull then sends page 1 again,
                        // and since page is 1 the list is cleared before those rows are added.
                        page--;
                    }
                } catch (Exception e) {
                    showToast("数据解析失败，请稍候再试");
                    page--;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("黄页分类下的列表onError", ex.toString());
                showToast("请求数据失败，请检查网络连接");
                // A network failure steps back the same way, so the next pull retries the page
                // that failed.
                page--;
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                SystemUtils.dismissPD();
                activityJalvemexLayoutLv.onRefreshComplete();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The clear icon only empties the search box; the title and the loaded rows stay until
        // another search or load.
        switch (v.getId()) {
            case R.id.jalvemex_list_activity_finish_iv:
                JalvemexListActivity.this.finish();
                break;
            case R.id.jalvemex_list_activity_search_iv://执行搜索
                String serviceStr = jalvemexListActivitySearchEdit.getText().toString();
                if (TextUtils.isEmpty(serviceStr)) {
                    Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else {
                    jalvemexListActivityTitleTv.setText(serviceStr);
                    search(serviceStr);//搜索相关黄页
                }
                break;
            case R.id.jalvemex_list_activity_clear_iv:
                jalvemexListActivitySearchEdit.setText("");
                break;
        }
    }

    @Override
    public void onResume() {
        // onPageStart here and onPageEnd in onPause use the same mPageName, so the two analytics
        // calls pair up for this screen.
        super.onResume();
        //友盟统计页面
        MobclickAgent.onPageStart(mPageName);
        //友盟统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计页面
        MobclickAgent.onPageEnd(mPageName);
        //友盟统计时长
        MobclickAgent.onPause(this);
    }

}
