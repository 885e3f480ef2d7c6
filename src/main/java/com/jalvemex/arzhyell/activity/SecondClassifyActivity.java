/*
 * Lists the subcategories of one category and routes taps onward. The category id and title come
 * from the "CATEID" and "NAME" intent extras. getData fetches the rows and copies them into
 * listCate, which the adapter also holds, so the list is changed in place and then
 * notifyDataSetChanged is called. A row tap opens either a category list or an article, based on
 * the row's flag. The keyboard search key and the search icon both open the list screen with the
 * typed keywords.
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
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.arzhyell.R;
import com.jalvemex.arzhyell.adapter.SecondClassifyLvAdapter;
import com.jalvemex.arzhyell.model.SecondCateBean;
import com.jalvemex.arzhyell.utils.LogUtils;
import com.jalvemex.arzhyell.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SecondClassifyActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.activity_first_classify_layout_lv)
    ListView activityFirstClassifyLayoutLv;
    @Bind(R.id.activity_first_classify_layout_title_tv)
    TextView activityFirstClassifyLayoutTitleTv;
    @Bind(R.id.activity_first_classify_layout_search_iv)
    ImageView activityFirstClassifyLayoutSearchIv;
    @Bind(R.id.activity_first_classify_layout_search_edit)
    EditText activityFirstClassifyLayoutSearchEdit;
    @Bind(R.id.activity_first_classify_layout_finish_iv)
    ImageView activityFirstClassifyLayoutFinishIv;
    @Bind(R.id.activity_first_classify_layout_clear_iv)
    ImageView activityFirstClassifyLayoutClearIv;

    private String mPageName = "SecondClassifyActivity";
    /**
     * Created once and passed to the adapter, so it must be changed in place and never reassigned.
     */
    private List<SecondCateBean.DataBean> listCate = new ArrayList<>();
    private SecondClassifyLvAdapter mAdapter;
    /**
     * -1 when the intent carries no "CATEID", in which case nothing is fetched.
     */
    private int cateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_first_classify_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        activityFirstClassifyLayoutSearchIv.setOnClickListener(this);
        activityFirstClassifyLayoutFinishIv.setOnClickListener(this);
        activityFirstClassifyLayoutClearIv.setOnClickListener(this);

        activityFirstClassifyLayoutTitleTv.setText(getIntent().getStringExtra("NAME"));

        cateId = getIntent().getIntExtra("CATEID", -1);
        if (cateId != -1) {
            // The request starts before mAdapter is assigned below. Its callback is delivered on
            // the main thread, so it cannot run until initView has returned and the adapter
            // exists.
            getData(cateId);
        }
        mAdapter = new SecondClassifyLvAdapter(this, listCate);
        activityFirstClassifyLayoutLv.setAdapter(mAdapter);
        activityFirstClassifyLayoutLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Rows flagged "subcate" open the list screen with their id as "CATEID". Any other
                // flag opens the article screen with the id as "ARTICLEID".
                if (listCate.get(position).getFlag().equals("subcate")) {//走列表页
                    intent = new Intent(getApplicationContext(), ClassifyDetailsActivity.class);
                    intent.putExtra("CATEID", listCate.get(position).getId());
                    intent.putExtra("NAME", listCate.get(position).getName());
                } else {
                    intent = new Intent(getApplicationContext(), ArticleDetailsActivity.class);
                    intent.putExtra("ARTICLEID", listCate.get(position).getId());
                    intent.putExtra("NAME", listCate.get(position).getName());
                }
                startActivity(intent);
            }
        });
        //搜索输入法键盘的搜索按钮事件
        activityFirstClassifyLayoutSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //这里的if是判断是哪一个输入动作触发了该回调
                if (actionId == EditorInfo.IME_ACTION_SEARCH)   //判断是否是“搜索”键
                {
                    //关键字为空时
                    String serviceStr = activityFirstClassifyLayoutSearchEdit.getText().toString();
                    // The raw text is checked without trimming, so a field holding only spaces
                    // still starts a search.
                    if (TextUtils.isEmpty(serviceStr)) {
                        Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    } else {//进详情页
                        Intent intent = new Intent(getApplicationContext(), ClassifyDetailsActivity.class);
                        intent.putExtra("KEYWORDS", serviceStr);
                        startActivity(intent);
                    }
                }
                // Returns false even after handling search, so the event is not marked as
                // consumed.
                return false;
            }
        });
    }

    private void getData(int cateId) {
        SystemUtils.showPD(this);

        RequestParams params = new RequestParams("https://api.app-service.example/api/category/getsubcates");
        // The id is sent in its decimal string form, for example 7 becomes "7".
        params.addBodyParameter("id", "" + cateId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("获取二级分类", s);
                try {
                    SecondCateBean ar = JSON.parseObject(s, SecondCateBean.class);
                    if (ar.getCode() == 0) {
                        // A missing list throws here, before any row changes.
                        List<SecondCateBean.DataBean> data = new ArrayList<>(ar.getData());
                        // Runs only after the copy above has succeeded, so a failed reply never
                        // leaves the list half cleared.
                        listCate.clear();
                        listCate.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        showToast("" + ar.getMsg());
                    }
                } catch (Exception e) {
                    showToast("数据解析失败，请稍候再试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only logs. The user sees no message, and the list keeps whatever it held before.
                LogUtils.e("获取二级分类onError", throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Closes the dialog opened in getData on every outcome.
                SystemUtils.dismissPD();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same rule as the keyboard search key: empty text shows a message, anything else
            // opens the list screen with "KEYWORDS".
            case R.id.activity_first_classify_layout_search_iv://搜索
                //关键字为空时
                String serviceStr = activityFirstClassifyLayoutSearchEdit.getText().toString();
                if (TextUtils.isEmpty(serviceStr)) {
                    Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else {//进详情页
                    Intent intent = new Intent(getApplicationContext(), ClassifyDetailsActivity.class);
                    intent.putExtra("KEYWORDS", serviceStr);
                    startActivity(intent);
                }
                break;
            case R.id.activity_first_classify_layout_finish_iv://返回
                finish();
                break;
            case R.id.activity_first_classify_layout_clear_iv://清除关键字
                // Only empties the field; the shown list and any search already started are
                // unchanged.
                activityFirstClassifyLayoutSearchEdit.setText("");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause in onPause under the same page name.
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
