/*
 * Home screen with a banner pager, a newest-articles list and categories split across two
 * side-by-side lists. onCreateView keeps one root view across calls, binds views and wires
 * adapters and click handlers in initView. getData then fires three asynchronous POSTs for
 * categories, articles and banners, each filtered by PublicStaticData.cityId. The article and
 * category lists are refilled in place so the adapters built over them stay valid, and each
 * request's onFinished calls dissPd, which counts completions and calls SystemUtils.dismissPD
 * after the third.
 */
package com.jalvemex.arzhyell.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jalvemex.arzhyell.R;
import com.jalvemex.arzhyell.activity.AllArticleActivity;
import com.jalvemex.arzhyell.activity.ArticleDetailsActivity;
import com.jalvemex.arzhyell.activity.SecondClassifyActivity;
import com.jalvemex.arzhyell.adapter.MainCateLvAdapter;
import com.jalvemex.arzhyell.adapter.MainFragmentLvAdapter;
import com.jalvemex.arzhyell.application.MyApplication;
import com.jalvemex.arzhyell.model.MainFirstBean;
import com.jalvemex.arzhyell.model.MainFragmentBannerBean;
import com.jalvemex.arzhyell.model.NewArticleBean;
import com.jalvemex.arzhyell.utils.LogUtils;
import com.jalvemex.arzhyell.utils.PublicStaticData;
import com.jalvemex.arzhyell.utils.SystemUtils;
import com.jalvemex.arzhyell.utils.ViewPagerToolForFragment;
import com.jalvemex.arzhyell.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MainFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.fragment_main_layout_top_rel)
    RelativeLayout fragmentMainLayoutTopRel;
    @Bind(R.id.fragment_main_layout_vp)
    ViewPager fragmentMainLayoutVp;

    /**
     * Drives the banner pager; it gets its data only when getBanner succeeds.
     */
    private ViewPagerToolForFragment tool;

    @Bind(R.id.main_fragment_tui_lv)
    ListViewForScrollView mainFragmentTuiLv;
    @Bind(R.id.main_fragment_more_tv)
    TextView mainFragmentMoreTv;
    @Bind(R.id.main_fragment_cate_lv1)
    ListViewForScrollView mainFragmentCateLv1;
    @Bind(R.id.main_fragment_cate_lv2)
    ListViewForScrollView mainFragmentCateLv2;


    /**
     * Root view cached across onCreateView calls so loaded data and layout survive the fragment's
     * view being recreated.
     */
    private View view;

    /**
     * Banner list, replaced by reference on each successful load rather than refilled.
     */
    private List<MainFragmentBannerBean.DataBean> listTu;
    /**
     * Backing list of mAdapter; it must be mutated in place, never reassigned, or the adapter
     * keeps showing the old object.
     */
    private List<NewArticleBean.DataBean> listArticle = new ArrayList<>();
    private MainFragmentLvAdapter mAdapter;
    private ImageOptions options;
    /**
     * Full category list from the server, split into listCate1 and listCate2 for the two columns.
     */
    private List<MainFirstBean.DataBean> listCate = new ArrayList<>();
    private List<MainFirstBean.DataBean> listCate1 = new ArrayList<>();
    private List<MainFirstBean.DataBean> listCate2 = new ArrayList<>();
    private MainCateLvAdapter mLvAdapter1;
    private MainCateLvAdapter mLvAdapter2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so a reused root is detached from its previous
        // container before being returned again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main_layout, null);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Rebinding is needed on every call because onDestroyView unbinds and nulls the fields.
        ButterKnife.bind(this, view);
        options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
        // Starts a fresh completion count so a leftover count from an earlier round cannot trigger
        // the dismiss early.
        finishedCount = 0;
        // initView builds new adapters each time but over the same lists, so rows loaded earlier
        // show at once.
        initView();
        return view;
    }

    private void initView() {
        mAdapter = new MainFragmentLvAdapter(getActivity(), listArticle);
        mainFragmentTuiLv.setAdapter(mAdapter);
        mainFragmentMoreTv.setOnClickListener(this);

        mLvAdapter1 = new MainCateLvAdapter(getActivity(), listCate1);
        mLvAdapter2 = new MainCateLvAdapter(getActivity(), listCate2);
        // position indexes listArticle directly because mAdapter is built over that same list.
        mainFragmentTuiLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
                intent.putExtra("NAME", listArticle.get(position).getName());
                intent.putExtra("ARTICLEID", listArticle.get(position).getId());
                getActivity().startActivity(intent);

            }
        });
        // The tool gets the fragment, root view and pager now; banner items arrive later through
        // tool.initView.
        tool = new ViewPagerToolForFragment(this, view, fragmentMainLayoutVp, true);
        //分类
        mainFragmentCateLv1.setAdapter(mLvAdapter1);
        mainFragmentCateLv2.setAdapter(mLvAdapter2);

        // Each column's handler reads from its own half list, since positions restart at zero in
        // each column.
        mainFragmentCateLv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SecondClassifyActivity.class);
                intent.putExtra("CATEID", listCate1.get(position).getId());
                intent.putExtra("NAME", listCate1.get(position).getName());
                getActivity().startActivity(intent);
            }
        });
        mainFragmentCateLv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SecondClassifyActivity.class);
                intent.putExtra("CATEID", listCate2.get(position).getId());
                intent.putExtra("NAME", listCate2.get(position).getName());
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * The three requests run concurrently and may finish in any order; each one calls dissPd
     * exactly once.
     */
    public void getData() {
        getCate();
        getNewArticle();
        getBanner();
    }

    private void getBanner() {
        RequestParams params = new RequestParams("https://api.cityguide.example/api/banner/index");
        params.addBodyParameter("cityid", PublicStaticData.cityId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("获取首页轮播图", s);
                try {
                    MainFragmentBannerBean ar = JSON.parseObject(s, MainFragmentBannerBean.class);
                    // A non-zero code, and any parse exception, leaves the banners unchanged
                    // without telling the user.
                    if (ar.getCode() == 0) {
                        listTu = ar.getData();
                        tool.initView(listTu);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel alike, so the counter advances
                // whatever the outcome.
                dissPd();
            }
        });
    }

    private void getCate() {
        RequestParams params = new RequestParams("https://api.cityguide.example/api/category/getcates");
        params.addBodyParameter("cityid", PublicStaticData.cityId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("获取最新一级分类", s);
                try {
                    MainFirstBean ar = JSON.parseObject(s, MainFirstBean.class);
                    if (ar.getCode() == 0) {
                        // If getData returns null, addAll throws after this clear, so listCate1
                        // and listCate2 keep their old rows.
                        listCate.clear();
                        listCate.addAll(ar.getData());

                        listCate1.clear();
                        listCate2.clear();

                        // The first half goes to listCate1 and the rest to listCate2, with odd
                        // sizes giving the extra item to listCate1; for example, 6 items split 0–2
                        // / 3–5 and 7 items split 0–3 / 4–6 because (7+1)/2 is 4. In integer
                        // division (size+1)/2 equals size/2 for even sizes, so both branches draw
                        // the same boundary.
                        for (int i = 0; i < listCate.size(); i++) {
                            if (listCate.size() % 2 == 0) {
                                if (i < listCate.size() / 2) {
                                    listCate1.add(listCate.get(i));
                                } else {
                                    listCate2.add(listCate.get(i));
                                }
                            } else {
                                if (i < (listCate.size() + 1) / 2) {
                                    listCate1.add(listCate.get(i));
                                } else {
                                    listCate2.add(listCate.get(i));
                                }
                            }
                        }
                        // Both halves were rebuilt, so both adapters must refresh.
                        mLvAdapter1.notifyDataSetChanged();
                        mLvAdapter2.notifyDataSetChanged();
                    } else {
                        // Concatenating with an empty string passes a String to makeText, showing
                        // "null" if the server sent no message.
                        Toast.makeText(MyApplication.AppCtx, "" + ar.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(MyApplication.AppCtx, "解析数据失败，请稍候重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(MyApplication.AppCtx, "请求数据失败，请检查网络连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                dissPd();
            }
        });
    }

    private void getNewArticle() {
        RequestParams params = new RequestParams("https://api.cityguide.example/api/article/newarticle");
        params.addBodyParameter("cityid", PublicStaticData.cityId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("获取最新文章", s);
                try {
                    NewArticleBean ar = JSON.parseObject(s, NewArticleBean.class);
                    if (ar.getCode() == 0) {
                        // A missing list throws here, before any row changes.
                        List<NewArticleBean.DataBean> data = new ArrayList<>(ar.getData());
                        // The copy is cleared and added only after it was built, so a parse
                        // failure leaves the old rows showing.
                        listArticle.clear();
                        listArticle.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(MyApplication.AppCtx, "" + ar.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(MyApplication.AppCtx, "解析数据失败，请稍候重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Unlike getBanner, failures here are logged and shown to the user.
                LogUtils.e("获取最新文章onError", throwable.toString());
                Toast.makeText(MyApplication.AppCtx, "获取数据失败，请检查网络连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                dissPd();
            }

        });
    }


    // Counts finished requests; the progress dialog closes once all three are done
    private int finishedCount = 0;

    /**
     * With the counter starting at 0, calls one and two only increment it; the third makes it 3,
     * which is above 2, so it dismisses and resets to 0. synchronized makes the increment, check
     * and reset one step when called from more than one thread.
     */
    public synchronized void dissPd() {
        finishedCount++;
        if (finishedCount > 2) {
            SystemUtils.dismissPD();
            finishedCount = 0;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bound fields are cleared; the root view stays in view for reuse by the next
        // onCreateView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Only the more-articles text view is registered with this listener.
        switch (v.getId()) {
            case R.id.main_fragment_more_tv:
                Intent intent = new Intent(getActivity(), AllArticleActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }
}
