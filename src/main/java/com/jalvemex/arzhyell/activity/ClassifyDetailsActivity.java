/*
 * Shows a two-column grid of catalog entries for either a category or a search keyword, chosen
 * from the launch intent. onCreate sets the layout, binds the views and calls initView, which
 * wires the grid, the click handlers and the keyboard search action, then starts the first
 * request. search and getData post to the service with xUtils, parse the reply with fastjson and
 * replace the contents of listCate, which the inner adapter reads for every row. Tapping a row
 * either loads that subcategory into the same grid through getData or opens
 * ArticleDetailsActivity. onResume and onPause report page visits to MobclickAgent.
 */
package com.jalvemex.arzhyell.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.arzhyell.R;
import com.jalvemex.arzhyell.model.SecondCateBean;
import com.jalvemex.arzhyell.utils.LogUtils;
import com.jalvemex.arzhyell.utils.PublicStaticData;
import com.jalvemex.arzhyell.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ClassifyDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The generated ViewBinder fills these six fields during ButterKnife.bind in onCreate. They
     * are null before that call and again after unbind.
     */
    @Bind(R.id.activity_classify_details_layout_title_tv)
    TextView activityClassifyDetailsLayoutTitleTv;
    @Bind(R.id.activity_classify_details_layout_finish_iv)
    ImageView activityClassifyDetailsLayoutFinishIv;
    @Bind(R.id.activity_classify_details_layout_search_iv)
    ImageView activityClassifyDetailsLayoutSearchIv;
    @Bind(R.id.activity_classify_details_layout_search_edit)
    EditText activityClassifyDetailsLayoutSearchEdit;
    @Bind(R.id.activity_classify_details_layout_recyler_view)
    RecyclerView activityClassifyDetailsLayoutRecylerView;
    @Bind(R.id.activity_classify_details_layout_clear_iv)
    ImageView activityClassifyDetailsLayoutClearIv;

    /**
     * Backing list for the grid. Both request callbacks replace its contents, and the adapter
     * reads it for the row count, text, image and clicks, so every change must be followed by
     * notifyDataSetChanged.
     */
    private List<SecondCateBean.DataBean> listCate = new ArrayList<>();
    private ClassifyRecycleViewAdapter mAdapter;

    /**
     * Category id from the CATEID extra. The default of -1 means the extra was absent, and in that
     * case no category request is made.
     */
    private int cateId;

    /**
     * Page label sent to MobclickAgent in both onResume and onPause, so the start and end of the
     * page visit are recorded under the same name.
     */
    private String mPageName = "ClassifyDetailsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before ButterKnife.bind because bind looks the views up in it, and
        // initView then relies on the bound fields.
        setView(R.layout.activity_classify_details_layout);

        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        activityClassifyDetailsLayoutRecylerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        activityClassifyDetailsLayoutSearchIv.setOnClickListener(this);
        activityClassifyDetailsLayoutFinishIv.setOnClickListener(this);
        activityClassifyDetailsLayoutClearIv.setOnClickListener(this);

        mAdapter = new ClassifyRecycleViewAdapter();
        // Every item gets 10 pixels on each side, so two neighbouring items end up 20 pixels apart
        // while the outer edges get 10.
        activityClassifyDetailsLayoutRecylerView.addItemDecoration(new SpacesItemDecoration(10));
        activityClassifyDetailsLayoutRecylerView.setAdapter(mAdapter);

        // A non-empty KEYWORDS extra selects search mode: the keyword becomes both the title and
        // the box text, and it is searched at once. Otherwise the screen shows the category given
        // by the NAME and CATEID extras.
        if (TextUtils.isEmpty(getIntent().getStringExtra("KEYWORDS"))){
            activityClassifyDetailsLayoutTitleTv.setText(getIntent().getStringExtra("NAME"));
            cateId = getIntent().getIntExtra("CATEID", -1);
            if (cateId != -1) {
                getData(cateId);
            }
        } else {
            activityClassifyDetailsLayoutTitleTv.setText(getIntent().getStringExtra("KEYWORDS"));
            activityClassifyDetailsLayoutSearchEdit.setText(getIntent().getStringExtra("KEYWORDS"));
            search(getIntent().getStringExtra("KEYWORDS"));
        }

        activityClassifyDetailsLayoutSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning false leaves the event
                // to the editor's default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String serviceStr = activityClassifyDetailsLayoutSearchEdit.getText().toString();
                    if (TextUtils.isEmpty(serviceStr)) {
                        Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    } else {
                        // The typed text is already held in serviceStr, so resetting the box to
                        // the KEYWORDS extra does not change what gets searched.
                        activityClassifyDetailsLayoutSearchEdit.setText(getIntent().getStringExtra("KEYWORDS"));
                        search(serviceStr);
                    }
                }
                return false;
            }
        });
    }

    //搜索
    private void search(final String keywords) {
        // The progress dialog opened here is closed in onFinished, which xUtils runs after
        // success, error or cancellation alike.
        SystemUtils.showPD(this);
        RequestParams params = new RequestParams("https://api.catalog.example/api/category/getarticle");
        // The city id is read from PublicStaticData at the moment of the call.
        params.addBodyParameter("cityid", PublicStaticData.cityId);
        params.addBodyParameter("key", keywords);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                LogUtils.e("搜索", s);
                try {
                    SecondCateBean ar = JSON.parseObject(s, SecondCateBean.class);
                    // Code 0 replaces the whole list. Any other code leaves the rows unchanged and
                    // shows the server's message; a missing message is shown as the text "null".
                    if (ar.getCode() == 0) {
                        // A missing list throws here, before any row changes.
                        List<SecondCateBean.DataBean> data = new ArrayList<>(ar.getData());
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
                LogUtils.e("搜索onError", throwable.toString());
                showToast("请求数据失败，请检查网络连接");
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

    //获取三级栏目
    private void getData(int cateId) {
        SystemUtils.showPD(this);
        RequestParams params = new RequestParams("https://api.catalog.example/api/category/getsubcates");
        // The reply has the same SecondCateBean shape as a search reply, so both requests fill the
        // same list.
        params.addBodyParameter("id", "" + cateId);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                LogUtils.e("三级分类", s);
                try {
                    SecondCateBean ar = JSON.parseObject(s, SecondCateBean.class);
                    // Unlike search, a non-zero code here shows nothing, and the grid keeps its
                    // previous rows.
                    if (ar.getCode() == 0) {
                        // A missing list throws here, before any row changes.
                        List<SecondCateBean.DataBean> data = new ArrayList<>(ar.getData());
                        listCate.clear();
                        listCate.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    showToast("数据解析失败，请稍候再试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showToast("请求数据失败，请检查网络连接");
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

    @Override
    public void onClick(View v) {
        // The search icon repeats the keyboard search path: empty text only shows a toast, and
        // otherwise the typed text is searched. The clear icon empties the box but leaves the grid
        // as it is.
        switch (v.getId()) {
            case R.id.activity_classify_details_layout_finish_iv:
                finish();
                break;
            case R.id.activity_classify_details_layout_search_iv:
                String serviceStr = activityClassifyDetailsLayoutSearchEdit.getText().toString();
                if (TextUtils.isEmpty(serviceStr)) {
                    Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else {
                    activityClassifyDetailsLayoutSearchEdit.setText(getIntent().getStringExtra("KEYWORDS"));
                    search(serviceStr);
                }
                break;
            case R.id.activity_classify_details_layout_clear_iv:
                activityClassifyDetailsLayoutSearchEdit.setText("");
                break;
        }
    }

    /**
     * Holds no data of its own: the row count, row contents and clicks all come from listCate.
     */
    class ClassifyRecycleViewAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ClassifyDetailsActivity.this).inflate(R.layout.classify_details_gv_item_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Concatenating with "" turns a null name or logo into the string "null" instead of
            // throwing.
            viewHolder.mTv.setText("" + listCate.get(position).getName());
            // Only the image is clickable. The listener keeps the position from bind time, which
            // stays current because each list replacement is followed by notifyDataSetChanged and
            // a full rebind.
            viewHolder.mIv.setOnClickListener(new MyClick(position));
            x.image().bind(viewHolder.mIv, "" + listCate.get(position).getLogo());
        }

        class MyClick implements View.OnClickListener {

            private int position;

            public MyClick(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // A "subcate" flag drills into that subcategory in place, loading it with getData
                // and retitling the screen. No earlier level is kept, so the finish icon leaves
                // the activity. Any other flag opens the article, passing its name and id.
                if (listCate.get(position).getFlag().equals("subcate")) {
                    getData(listCate.get(position).getId());
                    activityClassifyDetailsLayoutTitleTv.setText(listCate.get(position).getName());
                } else {
                    Intent intent = new Intent(getApplicationContext(), ArticleDetailsActivity.class);
                    intent.putExtra("NAME", listCate.get(position).getName());
                    intent.putExtra("ARTICLEID", listCate.get(position).getId());
                    startActivity(intent);
                }

            }
        }

        @Override
        public int getItemCount() {
            return listCate.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTv;
            ImageView mIv;

            public ViewHolder(View v) {
                super(v);
                mTv = (TextView) v.findViewById(R.id.classify_details_gv_item_tv);
                mIv = (ImageView) v.findViewById(R.id.classify_details_gv_item_iv);
            }
        }
    }

    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }

    /**
     * onPageStart here and onPageEnd in onPause bracket the time this page is visible under
     * mPageName.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

}
