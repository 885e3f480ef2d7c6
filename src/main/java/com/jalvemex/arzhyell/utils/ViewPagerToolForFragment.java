/*
 * Runs an auto-scrolling image carousel in a fragment's ViewPager, with optional indicator dots.
 * initView copies the banner list, builds the dots, attaches an adapter with an effectively
 * endless page count, and starts a Handler that advances one page every 3000 ms and re-posts
 * itself. Each virtual page maps to a banner by position modulo the list size; it shows a locally
 * cached file if that decodes, and otherwise binds the URL through xUtils and starts a download
 * into the cache folder. Touching a page pauses the handler and releasing resumes it, while page
 * selection recolors the dots.
 */
package com.jalvemex.arzhyell.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvemex.arzhyell.R;
import com.jalvemex.arzhyell.activity.BannerArticleActivity;
import com.jalvemex.arzhyell.http.HttpXUtils;
import com.jalvemex.arzhyell.model.MainFragmentBannerBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ViewPagerToolForFragment {

    /**
     * When true, initPoint builds the dots and onPageSelected recolors them; when false,
     * llPointGroup is never looked up and both steps are skipped.
     */
    private boolean isPoint;
    /**
     * 轮播图列表
     */
    private List<MainFragmentBannerBean.DataBean> list = new ArrayList<MainFragmentBannerBean.DataBean>();
    /**
     * 自动轮播的handler
     */
    private Handler mHandler;

    private Fragment mFragment;

    private View view;

    private ViewPager viewPager;
    private MyPagerAdapter adapter;
    private LinearLayout llPointGroup;//轮播点

    /**
     * Applied only to the xUtils network binds in instantiateItem, so remote images are stretched
     * to fill the page.
     */
    ImageOptions options = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .build();


    /**
     * Stores references only; nothing is shown until initView, and when isPoint is true the view
     * must contain ll_point_group.
     */
    public ViewPagerToolForFragment(Fragment fragment, View view, ViewPager viewPager, boolean isPoint) {
        this.isPoint = isPoint;
        mFragment = fragment;
        this.viewPager = viewPager;
        this.view = view;
    }

    /**
     * 初始化view
     */
    @SuppressLint("HandlerLeak")
    public void initView(List<MainFragmentBannerBean.DataBean> list) {
        // The adapter and the dot logic read this field, so the caller's list is copied into it
        // rather than kept.
        this.list.clear();
        this.list.addAll(list);
        if (isPoint) {
            initPoint();
        }
        // Clearing the old handler's pending ticks before replacing it keeps a second initView
        // call from leaving two scroll loops running.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        adapter = new MyPagerAdapter();

        viewPager.setAdapter(adapter);///绑定适配器
        // The pager then starts at list.size() * 100; with 5 banners that is page 500, and 500 % 5
        // = 0 is the first banner, which leaves plenty of room to swipe backwards.
        adapter.notifyDataSetChanged();

        //选择中间位置
        viewPager.setCurrentItem(list.size() * 100, true);
        viewPager.setOnPageChangeListener(new GuideOnPageChangeListener());
        // 发消息
        if (mHandler == null) {
            // Each tick moves forward one page and schedules the next one; this first tick is
            // posted below.
            mHandler = new Handler() {
                @SuppressLint("HandlerLeak")
                public void handleMessage(Message msg) {
                    // The handler re-posts itself after every tick, so auto-scroll continues until
                    // its messages are removed, or until the fragment has left its activity.
                    if (mFragment.getActivity() == null) {
                        // Returning without re-posting ends the loop until a touch release or a
                        // new initView posts again.
                        return;
                    }
                    // With a page count of Integer.MAX_VALUE, adding one keeps wrapping through
                    // the banners by modulo.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true); // 实现自动布图
                    mHandler.sendEmptyMessageDelayed(0, 3000);// 每三秒切换一次
                }

            };
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }

    }

    /**
     * 添加轮播点
     */
    private void initPoint() {
        // Looked up inside the view passed to the constructor.
        llPointGroup = (LinearLayout) view.findViewById(R.id.ll_point_group);
        //加多个轮播点
        if (llPointGroup.getChildCount() != list.size()) {
            // Dots are rebuilt only when their count differs from the banner count, so repeated
            // calls with the same size reuse the existing dots.
            llPointGroup.removeAllViews();
            // Each dot is a plain View of 15 by 15 raw pixels, and every dot after the first gets
            // a 15-pixel left margin.
            for (int i = 0; i < list.size(); i++) {
                View point = new View(mFragment.getActivity());
                point.setBackgroundResource(R.drawable.shape_point_white);//默认白色
                //加多个轮播点属性
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);//点的大小
                if (i > 0) {//不是第一个长度后增加左边距
                    params.leftMargin = 15;
                }
                point.setLayoutParams(params);

                //添加到容器里
                llPointGroup.addView(point);
            }
        }
        // Guards against an empty list and highlights the first dot, matching the start page,
        // which maps to index 0.
        if (llPointGroup.getChildCount() > 0) {
            //得到孩子，默认选择0号位置
            llPointGroup.getChildAt(0).setBackgroundResource(R.drawable.shape_point_bule);
        }
    }

    @SuppressLint("NewApi")
    class GuideOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (isPoint) {
                //切换轮播点的颜色
                for (int i = 0; i < list.size(); i++) {
                    // Maps the virtual page to a dot, for example position 503 with 5 banners
                    // highlights dot 3. The loop runs only when the list is non-empty, so the
                    // modulo never divides by zero.
                    if (position % list.size() == i) {
                        //根据选中的位置(pager)选择出指定的白点
                        llPointGroup.getChildAt(i).setBackgroundResource(R.drawable.shape_point_bule);
                    } else {
                        llPointGroup.getChildAt(i).setBackgroundResource(R.drawable.shape_point_white);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 轮播图触摸监听：按下时暂停自动轮播，抬起或取消时恢复
     *
     */
    class TopNewsTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //1.得到按下
            switch (event.getAction()) {
                // Removing every pending tick keeps the carousel still while the user holds or
                // drags it.
                case MotionEvent.ACTION_DOWN:
                    //判断有没有消息,有，就全部移除
                    mHandler.removeCallbacksAndMessages(null);
                    break;
                // A release or a cancel posts one tick, which restarts the self-posting loop.
                case MotionEvent.ACTION_UP:
                    mHandler.sendEmptyMessageDelayed(0, 3000);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mHandler.sendEmptyMessageDelayed(0, 3000);
                    break;

            }
            // Returning false lets the click listener and the ViewPager still receive the event.
            return false;
        }
    }


    /**
     * viewPager适配器
     *
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The huge count makes the carousel look endless, and instantiateItem folds each
            // position back onto the list by modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView view = null;
            // For an empty list no view is created or added, and null is returned.
            if (list.size() > 0) {
                view = new ImageView(mFragment.getActivity());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                try {
                    // The cached file, S_PICTURE_PATH plus imgurl, is used only if the name has no
                    // ".." segment and decodes to a bitmap. Otherwise the URL is bound and
                    // downloaded so later pages can load it locally.
                    if (!hasParentSegment(list.get(position % (list.size())).getImgurl())
                            && BitmapFactory.decodeFile(Definition.S_PICTURE_PATH + list.get(position % (list.size())).getImgurl()) != null) {
                        view.setImageBitmap(BitmapFactory.decodeFile(Definition.S_PICTURE_PATH + list.get(position % (list.size())).getImgurl()));
                    } else {
                        x.image().bind(view, list.get(position % (list.size())).getImgurl(), options);
                        getImg(list.get(position % (list.size())).getImgurl());
                    }
                } catch (Exception e) {
                    x.image().bind(view, list.get(position % (list.size())).getImgurl(), options);
                }
                // PagerAdapter requires the page to be added to the container before it is
                // returned.
                container.addView(view);
                view.setOnTouchListener(new TopNewsTouchListener());
                // Every banner opens the same BannerArticleActivity, and the Intent carries no
                // position data.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //监听轮播图点击事件：打开轮播文章列表
                        mFragment.getActivity().startActivity(new Intent(mFragment.getActivity(), BannerArticleActivity.class));
                    }
                });

            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this page.
            container.removeView((View) object);
        }

    }

    /**
     * 下载图片
     *
     * @param filePath
     */
    protected void getImg(String filePath) {

        // Names with a ".." segment are not downloaded, so the target path cannot step up out of
        // S_PICTURE_PATH through such a segment.
        if (hasParentSegment(filePath)) {
            return;
        }
        // The URL doubles as the file name under the cache folder. No callback uses the result, so
        // a saved file is picked up the next time instantiateItem builds that page.
        HttpXUtils.DownLoadFile(filePath, Definition.S_PICTURE_PATH + filePath, null,
                new Callback.ProgressCallback<File>() {

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        LogUtils.d("x.http", "onCancelled :");
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("x.http", "onFinished :");
                    }

                    @Override
                    public void onSuccess(File result) {

                    }

                    @Override
                    public void onWaiting() {
                    }

                    @Override
                    public void onStarted() {
                        LogUtils.d("x.http", "onStarted");
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {

                    }
                });
    }

    /**
     * Splits on either slash and reports true only if some segment is exactly "..", so "a/../b" is
     * true, "a..b" is false and null is false.
     */
    private static boolean hasParentSegment(String name) {
        if (name == null) {
            return false;
        }
        for (String part : name.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return true;
            }
        }
        return false;
    }
}
