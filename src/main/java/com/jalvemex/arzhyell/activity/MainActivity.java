/*
 * Hosts the main screen: a pager of four fragments under a bottom bar of four tabs, plus an image
 * that opens the AR screen. onCreate binds the views, starts a one-shot location request and
 * builds the pager. A successful fix is saved to shared preferences and PublicStaticData, then
 * sent to a server that resolves it to a city. Whatever the outcome, except a null fix or a
 * cancelled request, the first three fragments are told to load data for the resolved city or a
 * fixed default. Tab taps only move the pager, and the page listener alone restyles the tabs. The
 * fourth tab needs a stored access token; without one, a login prompt is shown.
 */
package com.jalvemex.arzhyell.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.arzhyell.R;
import com.jalvemex.arzhyell.ar.HelloARActivity;
import com.jalvemex.arzhyell.dialog.AskHintDialog;
import com.jalvemex.arzhyell.fragment.CenterFragment;
import com.jalvemex.arzhyell.fragment.MainFragment;
import com.jalvemex.arzhyell.fragment.TuiJianFragment;
import com.jalvemex.arzhyell.fragment.JalvemexFragment;
import com.jalvemex.arzhyell.model.GetCityCodeBean;
import com.jalvemex.arzhyell.utils.LogUtils;
import com.jalvemex.arzhyell.utils.PublicStaticData;
import com.jalvemex.arzhyell.utils.SystemUtils;
import com.jalvemex.arzhyell.view.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A single onClick handles the four tab areas, the AR image and the yes and no ids of the ask
 * dialog, dispatching on the view id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are filled by MainActivity$$ViewBinder when ButterKnife.bind runs in onCreate,
     * and are null before that. They cannot be private, because the binder assigns them directly.
     */
    @Bind(R.id.activity_main_layout_vp)
    IndexViewPager activityMainLayoutVp;
    @Bind(R.id.activity_main_layout_main_iv)
    ImageView activityMainLayoutMainIv;
    @Bind(R.id.activity_main_layout_main_tv)
    TextView activityMainLayoutMainTv;
    @Bind(R.id.activity_main_layout_main_bottom_lay)
    LinearLayout activityMainLayoutMainBottomLay;
    @Bind(R.id.activity_main_layout_center_iv)
    ImageView activityMainLayoutCenterIv;
    @Bind(R.id.activity_main_layout_center_tv)
    TextView activityMainLayoutCenterTv;
    @Bind(R.id.activity_main_layout_center_bottom_lay)
    LinearLayout activityMainLayoutCenterBottomLay;
    @Bind(R.id.activity_main_layout_bottom_lay)
    LinearLayout activityMainLayoutBottomLay;
    @Bind(R.id.activity_main_layout_jalvemex_iv)
    ImageView activityMainLayoutJalvemexIv;
    @Bind(R.id.activity_main_layout_jalvemex_tv)
    TextView activityMainLayoutJalvemexTv;
    @Bind(R.id.activity_main_layout_jalvemex_bottom_lay)
    LinearLayout activityMainLayoutJalvemexBottomLay;
    @Bind(R.id.activity_main_layout_tui_iv)
    ImageView activityMainLayoutTuiIv;
    @Bind(R.id.activity_main_layout_tui_tv)
    TextView activityMainLayoutTuiTv;
    @Bind(R.id.activity_main_layout_tui_bottom_lay)
    LinearLayout activityMainLayoutTuiBottomLay;
    @Bind(R.id.main_activity_ar_iv)
    ImageView mainActivityArIv;

    private AskHintDialog mDialog;
    //声明mlocationClient对象
    private AMapLocationClient mlocationClient;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;

    /**
     * getLocation runs before this is assigned in onCreate, so the location callback's writes
     * depend on the result arriving after onCreate has finished.
     */
    private SharedPreferences mSP;
    /**
     * Order is fixed. Index 0 to 3 must match the pager positions used in onClick and
     * onPageSelected, and the casts to MainFragment, JalvemexFragment and TuiJianFragment on indexes
     * 0, 1 and 2.
     */
    private List<Fragment> list = new ArrayList<>();
    private MyFragmentAdapter mFragmentAdapter;
    /**
     * The same name is reported to the analytics agent at page start in onResume and at page end
     * in onPause, so the two calls pair up.
     */
    private String mPageName = "MainActivity";//统计页面名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setView comes from BaseActivity. ButterKnife.bind must come after it, because the binder
        // requires every view of the layout to exist.
        setView(R.layout.activity_main);
        mDialog = new AskHintDialog(this, this);
        ButterKnife.bind(this);

        // The result callbacks cast and call list entries 0 to 2, so initView must have filled the
        // list before any location result is delivered.
        getLocation();
        mSP = getSharedPreferences(SP_SYSTEM_CONFIG, Context.MODE_PRIVATE);

        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        activityMainLayoutMainBottomLay.setOnClickListener(this);
        activityMainLayoutJalvemexBottomLay.setOnClickListener(this);
        activityMainLayoutTuiBottomLay.setOnClickListener(this);
        activityMainLayoutCenterBottomLay.setOnClickListener(this);
        mainActivityArIv.setOnClickListener(this);

        // Clearing first keeps the list at exactly four entries, in the fixed order the pager
        // positions rely on.
        list.clear();
        list.add(new MainFragment());
        list.add(new JalvemexFragment());
        list.add(new TuiJianFragment());
        list.add(new CenterFragment());
        FragmentManager fm = getSupportFragmentManager();
        mFragmentAdapter = new MyFragmentAdapter(fm, list);
        activityMainLayoutVp.setAdapter(mFragmentAdapter);
        // The first tab's highlight is applied directly on the next two lines. The other tabs keep
        // the icons and colours the layout gives them until the first page change.
        activityMainLayoutVp.setCurrentItem(0);
        activityMainLayoutMainIv.setBackgroundResource(R.mipmap.main_activity_main_yes);
        activityMainLayoutMainTv.setTextColor(getResources().getColor(R.color.main_style_color));

        // Tab taps call setCurrentItem, which also reaches onPageSelected when the page changes.
        // That makes this listener the one place where tab styling changes, for swipes and taps
        // alike.
        activityMainLayoutVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case highlights exactly one tab: its icon gets the _yes image and its label
                // main_style_color, while the other three get _no images and text_title. Selecting
                // position 2, for example, lights up the Tui tab. Positions outside 0 to 3 change
                // nothing.
                switch (position) {
                    case 0:
                        activityMainLayoutMainIv.setBackgroundResource(R.mipmap.main_activity_main_yes);
                        activityMainLayoutJalvemexIv.setBackgroundResource(R.mipmap.main_activity_shop_no);
                        activityMainLayoutTuiIv.setBackgroundResource(R.mipmap.main_activity_tui_no);
                        activityMainLayoutCenterIv.setBackgroundResource(R.mipmap.main_activity_center_no);

                        activityMainLayoutMainTv.setTextColor(getResources().getColor(R.color.main_style_color));
                        activityMainLayoutJalvemexTv.setTextColor(getResources().getColor(R.color.text_title));
                        activityMainLayoutTuiTv.setTextColor(getResources().getColor(R.color.text_title));
                        activityMainLayoutCenterTv.setTextColor(getResources().getColor(R.color.text_title));
                        break;
                    case 1:
                        activityMainLayoutMainIv.setBackgroundResource(R.mipmap.main_activity_main_no);
                        activityMainLayoutJalvemexIv.setBackgroundResource(R.mipmap.main_activity_shop_yes);
                        activityMainLayoutTuiIv.setBackgroundResource(R.mipmap.main_activity_tui_no);
                        activityMainLayoutCenterIv.setBackgroundResource(R.mipmap.main_activity_center_no);

                        activityMainLayoutMainTv.setTextColor(getResources().getColor(R.color.text_title));
                        activityMainLayoutJalvemexTv.setTextColor(getResources().getColor(R.color.main_style_color));
                        activityMainLayoutTuiTv.setTextColor(getResources().getColor(R.color.text_title));
                        activityMainLayoutCenterTv.setTextColor(getResources().getColor(R.color.text_title));
                        break;
                    case 2:
                        activityMainLayoutMainIv.setBackgroundResource(R.mipmap.main_activity_main_no);
                        activityMainLayoutJalvemexIv.setBackgroundResource(R.mipmap.main_activity_shop_no);
                        activityMainLayoutTuiIv.setBackgroundResource(R.mipmap.main_activity_tui_yes);
                        activityMainLayoutCenterIv.setBackgroundResource(R.mipmap.main_activity_center_no);

                        activityMainLayoutMainTv.setTextColor(getResources().getColor(R.color.text_title));
                        activityMainLayoutJalvemexTv.setTextColor(getResources().getColor(R.color.text_title));
                        activityMainLayoutTuiTv.setTextColor(getResources().getColor(R.color.main_style_color));
                        activityMainLayoutCenterTv.setTextColor(getResources().getColor(R.color.text_title));
                        break;
                    case 3:
                        activityMainLayoutMainIv.setBackgroundResource(R.mipmap.main_activity_main_no);
                        activityMainLayoutJalvemexIv.setBackgroundResource(R.mipmap.main_activity_shop_no);
                        activityMainLayoutTuiIv.setBackgroundResource(R.mipmap.main_activity_tui_no);
                        activityMainLayoutCenterIv.setBackgroundResource(R.mipmap.main_activity_center_yes);

                        activityMainLayoutMainTv.setTextColor(getResources().getColor(R.color.text_title));
                        activityMainLayoutJalvemexTv.setTextColor(getResources().getColor(R.color.text_title));
                        activityMainLayoutTuiTv.setTextColor(getResources().getColor(R.color.text_title));
                        activityMainLayoutCenterTv.setTextColor(getResources().getColor(R.color.main_style_color));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_main_layout_main_bottom_lay:
                activityMainLayoutVp.setCurrentItem(0);
                break;
            case R.id.activity_main_layout_jalvemex_bottom_lay:
                activityMainLayoutVp.setCurrentItem(1);
                break;
            case R.id.activity_main_layout_tui_bottom_lay:
                activityMainLayoutVp.setCurrentItem(2);
                break;
            case R.id.activity_main_layout_center_bottom_lay:
                // An absent key reads as the empty default, so a user with no stored ACCESS_TOKEN
                // gets the prompt and the pager stays on its current page.
                if (TextUtils.isEmpty(mSP.getString(ACCESS_TOKEN, ""))) {
                    mDialog.showDialog("您尚未登录，是否现在登录？", true);
                } else {
                    activityMainLayoutVp.setCurrentItem(3);
                }
                break;
            case R.id.ask_call_dialog_layout_no:
                mDialog.dismiss();
                break;
            // Yes closes the prompt and opens LoginActivity without switching pages, so after
            // logging in the user has to tap the fourth tab again.
            case R.id.ask_call_dialog_layout_yes:
                mDialog.dismiss();
                startActivity(LoginActivity.class);
                break;
            case R.id.main_activity_ar_iv:
                startActivity(HelloARActivity.class);
                break;
        }
    }

    /**
     * fragment适配器
     */
    class MyFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;
        private FragmentManager fm;

        //构造方法
        public MyFragmentAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fm = fm;
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns entries from the same list the activity filled in initView. getCount ties
            // the page count to that list, which holds four entries after initView.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    /**
     * 重新获取当前定位
     */
    private void getLocation() {
        SystemUtils.showPD(this);
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null location does nothing. An error code of 0 is success. Any other code
                // falls back to the fixed default city and still triggers the three fragment
                // loads.
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        // These four getter calls discard their results; only the address is
                        // logged.
                        amapLocation.getLocationType();//获取定位类型
                        amapLocation.getLatitude();//获取纬度
                        amapLocation.getLongitude();//获取经度
                        amapLocation.getAccuracy();//获取精度信息
                        LogUtils.e("", amapLocation.getAddress());//地址

                        // Coordinates are turned into strings by concatenation, so a latitude of
                        // 30.5 is stored as "30.5". Each value gets its own edit and commit. They
                        // are also kept in PublicStaticData for in-memory reads.
                        mSP.edit().putString(CURRENT_LAT, "" + amapLocation.getLatitude()).commit();
                        mSP.edit().putString(CURRENT_LNG, "" + amapLocation.getLongitude()).commit();
                        PublicStaticData.lat = amapLocation.getLatitude();
                        PublicStaticData.lng = amapLocation.getLongitude();
                        // The server lookup is reached only on a successful fix. Its callbacks are
                        // what load the fragments on this path.
                        getCityCode(amapLocation.getLatitude(), amapLocation.getLongitude());
                    } else {
                        //定位失败，使用默认城市
                        PublicStaticData.cityId = "130102";
                        PublicStaticData.cityName = "石家庄市";
                        ((MainFragment) list.get(0)).getData();
                        ((JalvemexFragment) list.get(1)).getData();
                        ((TuiJianFragment) list.get(2)).getData();
                    }
                }
            }
        });
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * 获取定位城市id
     *
     * @param latitude
     * @param longitude
     */
    private void getCityCode(double latitude, double longitude) {
        RequestParams params = new RequestParams("https://api.arshop.example/api/loaction/index");
        // Longitude comes first in the single body parameter: longitude 114.5 and latitude 38.0
        // are sent as "114.5,38.0".
        params.addBodyParameter("loa", longitude + "," + latitude);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("获取定位信息", result);
                try {
                    // A parse failure, a null result or null data ends in the catch block, which
                    // applies the same default city as a nonzero code. Every path through
                    // onSuccess therefore ends by calling getData on the first three fragments.
                    GetCityCodeBean ar = JSON.parseObject(result, GetCityCodeBean.class);
                    // Code 0 means the server resolved the city, and its id and name replace the
                    // shared values before the fragments load.
                    if (ar.getCode() == 0) {
                        PublicStaticData.cityId = ar.getData().getCityid();
                        PublicStaticData.cityName = ar.getData().getCityname();
                        ((MainFragment) list.get(0)).getData();
                        ((JalvemexFragment) list.get(1)).getData();
                        ((TuiJianFragment) list.get(2)).getData();
                    } else {
                        PublicStaticData.cityId = "130102";
                        PublicStaticData.cityName = "石家庄市";
                        ((MainFragment) list.get(0)).getData();
                        ((JalvemexFragment) list.get(1)).getData();
                        ((TuiJianFragment) list.get(2)).getData();
                    }
                } catch (Exception e) {
                    PublicStaticData.cityId = "130102";
                    PublicStaticData.cityName = "石家庄市";
                    ((MainFragment) list.get(0)).getData();
                    ((JalvemexFragment) list.get(1)).getData();
                    ((TuiJianFragment) list.get(2)).getData();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("获取定位信息onError", ex.toString());
                // Network and server errors fall back to the same fixed default city as every
                // other failure path.
                PublicStaticData.cityId = "130102";
                PublicStaticData.cityName = "石家庄市";
                SystemUtils.showPD(MainActivity.this);
                ((MainFragment) list.get(0)).getData();
                ((JalvemexFragment) list.get(1)).getData();
                ((TuiJianFragment) list.get(2)).getData();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // isBackMain is a one-shot flag: it is reset as soon as it is read, so each time it is
        // set, returning here jumps to the first page only once.
        if (PublicStaticData.isBackMain) {
            activityMainLayoutVp.setCurrentItem(0);
            PublicStaticData.isBackMain = false;
        }

        /** 【友盟+】统计页面停留时长 */
        MobclickAgent.onPageStart(mPageName); //页面名
        // The onPageStart and onResume calls here pair with onPageEnd and onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        /** 【友盟+】统计页面停留时长 */
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client ends with the screen, and its listener with it.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves the whole task to the background instead of finishing, so pressing back never
        // reaches onDestroy, and the fragments and their data stay alive.
        moveTaskToBack(true);
    }
}
