/*
 * Shows a pull-to-load list of entries for the current city and offers a keyword search that opens
 * another screen. onCreateView inflates the layout, binds the views and runs initView, which
 * attaches the adapter to the shared list and installs the click, pull and search listeners.
 * getData posts the city id, page size and page number. On success it replaces or extends the list
 * and refreshes the adapter; on any failure it steps page back by one. Pulling from the bottom
 * raises page before calling getData, so page names the page being asked for.
 */
package com.jalvemex.arzhyell.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalvemex.arzhyell.R;
import com.jalvemex.arzhyell.activity.ArticleDetailsActivity;
import com.jalvemex.arzhyell.activity.ClassifyDetailsActivity;
import com.jalvemex.arzhyell.adapter.JalvemexFragmentLvAdapter;
import com.jalvemex.arzhyell.application.MyApplication;
import com.jalvemex.arzhyell.http.HttpURL;
import com.jalvemex.arzhyell.model.JalvemexFragmentListBean;
import com.jalvemex.arzhyell.utils.LogUtils;
import com.jalvemex.arzhyell.utils.PublicStaticData;
import com.jalvemex.arzhyell.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JalvemexFragment extends Fragment implements View.OnClickListener {

    private View view;
    private JalvemexFragmentLvAdapter mAdapter;
    /**
     * One list object serves both the adapter and the item click handler. getData only clears it
     * and appends to it, never reassigns it, so both keep seeing the current rows.
     */
    private List<JalvemexFragmentListBean.DataBean> list = new ArrayList<>();
    /**
     * Page numbers start at 1: page 1 replaces the rows, while any higher page appends. num is
     * sent as the page size, 15 rows per request.
     */
    private int page = 1;
    private int num = 15;

    @Bind(R.id.jalvemex_fragment_classify_query_iv)
    ImageView jalvemexFragmentClassifyQueryIv;
    @Bind(R.id.jalvemex_fragment_classify_query_edit)
    EditText jalvemexFragmentClassifyQueryEdit;
    @Bind(R.id.jalvemex_fragment_clear_iv)
    ImageView jalvemexFragmentClearIv;
    @Bind(R.id.jalvemex_fragment_layout_lv)
    PullToRefreshListView jalvemexFragmentLayoutLv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_jalvemex_layout,null);
        // Binding must come before initView, which dereferences the bound fields and would throw
        // on null ones.
        ButterKnife.bind(this,view);
        initView();
        return view;
    }

    public void getData(){
        // Numbers go out as strings. For example, the first pull after start sends page=2 and
        // num=15 along with the city id held in PublicStaticData.
        RequestParams params = new RequestParams(HttpURL.GET_JALVEMEX_DATA);
        params.addBodyParameter("cityid",PublicStaticData.cityId);
        params.addBodyParameter("num",num + "");
        params.addBodyParameter("page",page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("获取黄页列表",s);
                try {
                    // A malformed body, or one that parses to null, throws here or at getCode and
                    // ends in the catch, which rolls page back like a server error.
                    JalvemexFragmentListBean ar = JSON.parseObject(s,JalvemexFragmentListBean.class);
                    if(ar.getCode() == 0){
                        // A missing list throws here, before any row changes.
                        List<JalvemexFragmentListBean.DataBean> data = new ArrayList<>(ar.getData());
                        // Example: a page 1 response of 12 rows leaves 12 rows, and a following
                        // page 2 of 15 rows makes 27.
                        if(page == 1){
                            list.clear();
                        }
                        list.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        // The empty string is appended so a null message shows as "null" and does
                        // not fail. The application's context still shows it once the fragment has
                        // left its activity.
                        Toast.makeText(MyApplication.AppCtx,ar.getMsg() + "",Toast.LENGTH_SHORT).show();
                        page--;
                    }
                }catch (Exception e){
                    Toast.makeText(MyApplication.AppCtx,"数据解析失败，请稍候再试",Toast.LENGTH_SHORT).show();
                    page--;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.e("获取黄页分分类onError",throwable.toString());
                Toast.makeText(MyApplication.AppCtx,"获取数据失败，请检查网络链接",Toast.LENGTH_SHORT).show();
                page--;
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error and cancel alike, so both the progress dialog and the
                // pull spinner are always stopped, the latter while the view still exists.
                SystemUtils.dismissPD();
                if (jalvemexFragmentLayoutLv != null) {
                    jalvemexFragmentLayoutLv.onRefreshComplete();
                }
            }
        });

    }

    /**
     * Expects the views to be bound already. It runs once per created view, so each recreation
     * builds a fresh adapter over the same surviving list.
     */
    private void initView(){
        jalvemexFragmentClassifyQueryIv.setOnClickListener(this);
        jalvemexFragmentClearIv.setOnClickListener(this);
        mAdapter = new JalvemexFragmentLvAdapter(getActivity(),list);
        jalvemexFragmentLayoutLv.setAdapter(mAdapter);
        jalvemexFragmentLayoutLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
                // The list view reports positions one row ahead of the data, so position 1 maps to
                // list index 0. The tapped entry's name and id go to the detail screen.
                intent.putExtra("NAME",list.get(position - 1).getName());
                intent.putExtra("ARTICLEID",list.get(position - 1).getId());
                startActivity(intent);
            }
        });
        // Only the bottom edge starts a refresh, so the gesture works as load more, and there is
        // no pull to reload page 1.
        jalvemexFragmentLayoutLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        jalvemexFragmentLayoutLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is bumped before the request and rolled back if it fails, so a failed
                // load is asked for again on the next pull.
                page = page + 1;
                getData();
            }
        });

        jalvemexFragmentClassifyQueryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //软键盘搜索键
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String serviceStr = jalvemexFragmentClassifyQueryEdit.getText().toString();
                    // An empty query stops here with a prompt instead of opening the search
                    // screen.
                    if(TextUtils.isEmpty(serviceStr)){
                        Toast.makeText(getActivity(),"请输入搜索内容",Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent = new Intent(getActivity(), ClassifyDetailsActivity.class);
                        intent.putExtra("KEYWORDS",serviceStr);
                        startActivity(intent);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search screen is started.
                return false;
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the view fields, which is why onFinished checks the list view before using
        // it when a response arrives after the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.jalvemex_fragment_classify_query_iv:
                // Uses the same check and extra as the keyboard search action, so both entry
                // points open the search screen the same way.
                String serviceStr = jalvemexFragmentClassifyQueryEdit.getText().toString();
                if(TextUtils.isEmpty(serviceStr)){
                    Toast.makeText(getActivity(),"请输入搜索内容",Toast.LENGTH_SHORT).show();
                }else{
                    Intent searchIntent = new Intent(getActivity(), ClassifyDetailsActivity.class);
                    searchIntent.putExtra("KEYWORDS",serviceStr);
                    getActivity().startActivity(searchIntent);
                }
                break;
            case R.id.jalvemex_fragment_clear_iv:
                // Only the query text is cleared; the list rows stay as they are.
                jalvemexFragmentClassifyQueryEdit.setText("");
                break;
        }
    }
}
