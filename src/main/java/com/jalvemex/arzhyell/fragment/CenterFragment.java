/*
 * Shows the signed-in user's collected articles in a collapsible list and opens an article when a
 * row is tapped. onCreateView inflates and binds the view, and initView attaches an adapter built
 * over list. Every onResume fetches the collection again from the server with the stored access
 * token, replaces the contents of list in place and notifies the adapter. Tapping the header
 * toggles the list between shown and hidden and swaps the arrow image. With no stored token, no
 * request is made and the list keeps its current rows.
 */
package com.jalvemex.arzhyell.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jalvemex.arzhyell.R;
import com.jalvemex.arzhyell.activity.ArticleDetailsActivity;
import com.jalvemex.arzhyell.adapter.UserCollectAdapter;
import com.jalvemex.arzhyell.application.MyApplication;
import com.jalvemex.arzhyell.model.UserCollectListBean;
import com.jalvemex.arzhyell.utils.Definition;
import com.jalvemex.arzhyell.utils.LogUtils;
import com.jalvemex.arzhyell.utils.SystemUtils;
import com.jalvemex.arzhyell.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CenterFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.fragment_center_layout_lv)
    ListViewForScrollView fragmentCenterLayoutLv;
    @Bind(R.id.fragment_center_layout_collect_iv)
    ImageView fragmentCenterLayoutCollectIv;
    @Bind(R.id.fragment_center_layout_collect_lay)
    LinearLayout fragmentCenterLayoutCollectLay;
    private View view;
    private SharedPreferences mSP;
    private UserCollectAdapter mAdapter;
    /**
     * This list is handed to the adapter in initView and is refilled in place in getData. Row taps
     * index into it directly, so its order must match the adapter's rows.
     */
    private List<UserCollectListBean.DataBean> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout_ attributes are not applied; the fragment manager
        // attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_center_layout, null);
        // Binding must come before initView, which uses the bound fields.
        ButterKnife.bind(this, view);
        mSP = getActivity().getSharedPreferences(Definition.SP_SYSTEM_CONFIG, Context.MODE_PRIVATE);
        initView();


        return view;
    }

    /**
     * 获取数据
     */
    private void getData() {
        // An empty token means not signed in, and the method returns without a request or a
        // progress dialog.
        if (!TextUtils.isEmpty(mSP.getString(Definition.ACCESS_TOKEN, ""))) {
            // The progress dialog opened here is closed in onFinished, which runs after success,
            // error or cancel.
            SystemUtils.showPD(getActivity());
            RequestParams params = new RequestParams("https://api.company.example/api/article/getCollectList?token=" + mSP.getString(Definition.ACCESS_TOKEN, ""));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    LogUtils.e("获取用户收藏列表", s);
                    try {
                        UserCollectListBean ar = JSON.parseObject(s, UserCollectListBean.class);
                        // Code 0 means success, and any other code shows the server's message;
                        // with a null message the toast reads "null" rather than throwing.
                        if (ar.getCode() == 0) {
                            // A missing list throws here, before any row changes.
                            List<UserCollectListBean.DataBean> data = new ArrayList<>(ar.getData());
                            list.clear();
                            list.addAll(data);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // The application's context still shows a late reply after the
                            // fragment has left its activity.
                            Toast.makeText(MyApplication.AppCtx, "" + ar.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or reading the reply ends here, including a
                        // null result from the parser, and the list is left unchanged.
                        Toast.makeText(MyApplication.AppCtx, "数据解析失败，请稍候重试", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    LogUtils.e("获取用户收藏列表onError", throwable.toString());
                    Toast.makeText(MyApplication.AppCtx, "数据请求失败，请检查网络连接", Toast.LENGTH_SHORT).show();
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
    }

    /**
     * 初始化控件
     */
    private void initView() {
        fragmentCenterLayoutCollectLay.setOnClickListener(this);
        // The adapter is built over the same list object that getData refills.
        mAdapter = new UserCollectAdapter(getActivity(), list);
        fragmentCenterLayoutLv.setAdapter(mAdapter);
        fragmentCenterLayoutLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position i indexes list directly, and that row's title and id are passed
                // to the detail screen.
                Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
                intent.putExtra("NAME", list.get(i).getTitle());
                intent.putExtra("ARTICLEID", list.get(i).getId());
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields after the view is gone; list and mAdapter stay in place
        // for a reply that arrives later.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_center_layout_collect_lay:
                // GONE means collapsed, so the list is shown with the down arrow; otherwise it is
                // hidden and the right arrow is shown. The starting state comes from the layout.
                if (fragmentCenterLayoutLv.getVisibility() == View.GONE) {
                    fragmentCenterLayoutCollectIv.setBackgroundResource(R.mipmap.center_fragment_jian_down);
                    fragmentCenterLayoutLv.setVisibility(View.VISIBLE);
                } else {
                    fragmentCenterLayoutCollectIv.setBackgroundResource(R.mipmap.center_fragment_jian_right);
                    fragmentCenterLayoutLv.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getData runs on every resume, including the first one after onCreateView, so returning
        // to this screen reloads the list.
        getData();
    }


}
