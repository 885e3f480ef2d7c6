/*
 * Yellow-pages category screen. onCreateView inflates a new root each time, binds views and wires
 * listeners through initView. getData posts the city id and, on code 0, refills the shared list in
 * place and refreshes the grid adapter, while failures are only logged or ignored. Search runs
 * both from the keyboard's search action and from the query icon, sending the typed text as
 * KEYWORDS, and the clear icon empties the field.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jalvemex.arzhyell.R;
import com.jalvemex.arzhyell.activity.JalvemexListActivity;
import com.jalvemex.arzhyell.adapter.JalvemexFragmentGvAdapter;
import com.jalvemex.arzhyell.model.JalvemexCateBean;
import com.jalvemex.arzhyell.utils.LogUtils;
import com.jalvemex.arzhyell.utils.PublicStaticData;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Yellow-pages category grid with keyword search; both the grid and the search open
 * JalvemexListActivity.
 */
public class TuiJianFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.tui_jian_fragment_classify_query_iv)
    ImageView tuiJianFragmentClassifyQueryIv;
    @Bind(R.id.tui_jian_fragment_classify_query_edit)
    EditText tuiJianFragmentClassifyQueryEdit;
    @Bind(R.id.tui_jian_fragment_clear_iv)
    ImageView tuiJianFragmentClearIv;
    @Bind(R.id.tui_jian_fragment_classify_gv)
    GridView tuiJianFragmentClassifyGv;

    private View view;
    /**
     * Backing list of mAdapter; refilled in place so the adapter keeps seeing it.
     */
    private List<JalvemexCateBean.DataBean> list = new ArrayList<>();
    private JalvemexFragmentGvAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike MainFragment, the root is inflated anew on every call, so rows appear only after
        // getData runs again.
        view = inflater.inflate(R.layout.fragment_tui_jian_layout, null);
        ButterKnife.bind(this, view);
        initView();

        return view;
    }

    public void getData() {
        RequestParams params = new RequestParams("https://api.cityguide.example/api/category/telcates");
        params.addBodyParameter("cityid", PublicStaticData.cityId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("获取黄页分分类", s);
                try {
                    JalvemexCateBean ar = JSON.parseObject(s, JalvemexCateBean.class);
                    // A non-zero code, and any exception, leaves the grid unchanged with no
                    // message to the user.
                    if (ar.getCode() == 0) {
                        // A missing list throws here, before any row changes.
                        List<JalvemexCateBean.DataBean> data = new ArrayList<>(ar.getData());
                        list.clear();
                        list.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.e("获取黄页分分类onError", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            // Nothing is counted or dismissed when this request finishes.
            @Override
            public void onFinished() {

            }
        });
    }

    private void initView() {
        tuiJianFragmentClassifyQueryIv.setOnClickListener(this);
        tuiJianFragmentClearIv.setOnClickListener(this);
        mAdapter = new JalvemexFragmentGvAdapter(getActivity(), list);
        tuiJianFragmentClassifyGv.setAdapter(mAdapter);
        tuiJianFragmentClassifyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), JalvemexListActivity.class);
                // Concatenation sends CATEID as a String extra, whatever type getId returns, so
                // the receiver must read it as a string.
                intent.putExtra("CATEID", "" + list.get(position).getId());
                intent.putExtra("NAME", list.get(position).getName());
                getActivity().startActivity(intent);
            }
        });
        tuiJianFragmentClassifyQueryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; other actions do nothing here.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String serviceStr = tuiJianFragmentClassifyQueryEdit.getText().toString();
                        // isEmpty is true only for an empty string, so text made only of spaces,
                        // such as "  ", is still sent as a search.
                        if (TextUtils.isEmpty(serviceStr)) {
                            Toast.makeText(getActivity(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent searchIntent = new Intent(getActivity(), JalvemexListActivity.class);
                            searchIntent.putExtra("KEYWORDS", serviceStr);
                            getActivity().startActivity(searchIntent);
                        }
                        break;
                }
                // Returns false even after starting a search, so the action is reported as not
                // consumed.
                return false;
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tui_jian_fragment_classify_query_iv:
                // Same check and intent as the editor search action, so the two paths should be
                // kept alike.
                String serviceStr = tuiJianFragmentClassifyQueryEdit.getText().toString();
                if (TextUtils.isEmpty(serviceStr)) {
                    Toast.makeText(getActivity(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else {
                    Intent searchIntent = new Intent(getActivity(), JalvemexListActivity.class);
                    searchIntent.putExtra("KEYWORDS", serviceStr);
                    getActivity().startActivity(searchIntent);
                }
                break;
            case R.id.tui_jian_fragment_clear_iv:
                // Clearing the field does not start a search or reload the grid.
                tuiJianFragmentClassifyQueryEdit.setText("");
                break;
        }
    }
}
