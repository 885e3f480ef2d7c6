/*
 * Tests the content screens: each test launches a screen, waits for the rows the backend returns,
 * pulls lists up with synthesized touches to load further pages, and clicks rows to check which
 * screen the next intent opens and with which extras. Row counts are read from the wrapped
 * adapter, so the pull-to-refresh header and footer are never counted. Some tests cut the network
 * with offline to check failed pages, and some destroy a screen before its reply arrives.
 */
package com.jalvemex.arzhyell;

import static com.jalvemex.arzhyell.TestSupport.app;
import static com.jalvemex.arzhyell.TestSupport.call;
import static com.jalvemex.arzhyell.TestSupport.idle;
import static com.jalvemex.arzhyell.TestSupport.idleUntil;
import static com.jalvemex.arzhyell.TestSupport.launch;
import static com.jalvemex.arzhyell.TestSupport.nextStarted;
import static com.jalvemex.arzhyell.TestSupport.offline;
import static com.jalvemex.arzhyell.TestSupport.prefs;
import static com.jalvemex.arzhyell.TestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvemex.arzhyell.activity.AllArticleActivity;
import com.jalvemex.arzhyell.activity.ArticleDetailsActivity;
import com.jalvemex.arzhyell.activity.BannerArticleActivity;
import com.jalvemex.arzhyell.activity.ClassifyDetailsActivity;
import com.jalvemex.arzhyell.activity.DaoHangActivity;
import com.jalvemex.arzhyell.activity.JalvemexListActivity;
import com.jalvemex.arzhyell.activity.MainActivity;
import com.jalvemex.arzhyell.activity.SecondClassifyActivity;
import com.jalvemex.arzhyell.adapter.JalvemexListLvAdapter;
import com.jalvemex.arzhyell.fragment.JalvemexFragment;
import com.jalvemex.arzhyell.model.JalvemexListBean;
import com.jalvemex.arzhyell.utils.PublicStaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Article lists, categories, the shop and yellow-page tabs, navigation and the user centre, for
 * the default city 130102 of the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        // PublicStaticData.cityId is static and outlives a screen, so it is set again before every
        // test.
        PublicStaticData.cityId = "130102";
    }

    /** The rows of a pull-to-refresh list, without its header and footer. */
    private static Adapter rows(PullToRefreshListView list) {
        // The refreshable ListView's adapter is a HeaderViewListAdapter; unwrapping it gives the
        // row count without header and footer views.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private static PullToRefreshListView pullList(Activity activity, int id, int rows) {
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(id);
        // Waits for the expected count and then asserts it, so a timeout reports the count
        // actually reached.
        idleUntil(() -> rows(list).getCount() == rows);
        assertEquals(rows, rows(list).getCount());
        return list;
    }

    /** Scrolls to the end, pulls the list up past its footer and waits for the next page. */
    private static void pullUp(PullToRefreshListView list, int rows) {
        ListView view = list.getRefreshableView();
        // Scrolls half a list height at a time until the last item is visible, since the list only
        // starts a pull-up at its end.
        while (view.getLastVisiblePosition() < view.getCount() - 1) {
            view.scrollListBy(view.getHeight() / 2);
            idle(50);
        }
        long time = SystemClock.uptimeMillis();
        int h = list.getHeight();
        // The finger goes down near the bottom and moves up to y=10, a pull of about the list's
        // height: for a height of 800 the y values are 790, 770, 760, 10 and 10, each event 10 ms
        // after the one before.
        float[] fingerY = {h - 10, h - 30, h - 40, 10, 10};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Events go to the PullToRefreshListView itself, not its inner ListView, so the
            // library sees the whole pull gesture.
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, actions[i], 100, fingerY[i], 0));
        }
        idleUntil(() -> rows(list).getCount() == rows);
        assertEquals(rows, rows(list).getCount());
    }

    private static String rowText(Adapter adapter, int position, int id) {
        // Builds a fresh row view from the adapter, so rows can be checked even when they are not
        // on screen.
        return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
    }

    private static Intent assertOpens(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent withExtra(Class<?> screen, String key, String value) {
        return new Intent(app(), screen).putExtra(key, value);
    }

    @Test
    public void allArticlesArePagedAndSearchedAndOpened() {
        AllArticleActivity all = launch(AllArticleActivity.class);
        // The first page has 15 rows and one pull adds 9 more, 24 in all.
        PullToRefreshListView list = pullList(all, R.id.all_article_activity_lv, 15);
        pullUp(list, 24);
        assertEquals("", ((TextView) all.findViewById(R.id.all_article_activity_search_edit)).getText().toString());
        // An empty search field is refused with a toast; a keyword opens the category result
        // screen with it in KEYWORDS.
        all.findViewById(R.id.all_article_activity_search_iv).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((TextView) all.findViewById(R.id.all_article_activity_search_edit)).setText("公园");
        all.findViewById(R.id.all_article_activity_search_iv).performClick();
        assertEquals("公园", assertOpens(ClassifyDetailsActivity.class).getStringExtra("KEYWORDS"));

        // Positions in the refreshable ListView count the pull header at 0, so position 1 is the
        // first row, article 1024.
        list.getRefreshableView().performItemClick(null, 1, 0);
        assertEquals(1024, assertOpens(ArticleDetailsActivity.class).getIntExtra("ARTICLEID", -1));
    }

    @Test
    public void bannerArticlesAreListedAndOpened() {
        BannerArticleActivity banner = launch(BannerArticleActivity.class);
        PullToRefreshListView list = pullList(banner, R.id.banner_article_activity_lv, 3);
        // With 3 rows and the header at 0, position 3 is the last row.
        list.getRefreshableView().performItemClick(null, 3, 0);
        assertEquals(1005, assertOpens(ArticleDetailsActivity.class).getIntExtra("ARTICLEID", -1));
    }

    @Test
    public void subCategoriesDrillDownAndArticlesOpen() {
        SecondClassifyActivity second = launch(new Intent(app(), SecondClassifyActivity.class)
                .putExtra("CATEID", 101).putExtra("NAME", "美食"));
        ListView list = (ListView) second.findViewById(R.id.activity_first_classify_layout_lv);
        idleUntil(() -> list.getAdapter().getCount() == 4);
        // Item 0 is a sub-category and opens the result screen with its id 111; item 3 opens an
        // article.
        list.performItemClick(null, 0, 0);
        Intent sub = assertOpens(ClassifyDetailsActivity.class);
        assertEquals(111, sub.getIntExtra("CATEID", -1));
        list.performItemClick(null, 3, 0);
        assertOpens(ArticleDetailsActivity.class);

        ClassifyDetailsActivity details = launch(new Intent(app(), ClassifyDetailsActivity.class)
                .putExtra("CATEID", 101).putExtra("NAME", "美食"));
        RecyclerView grid = (RecyclerView) details.findViewById(R.id.activity_classify_details_layout_recyler_view);
        idleUntil(() -> grid.getAdapter().getItemCount() == 4 && grid.findViewHolderForAdapterPosition(0) != null);
        // Clicking a sub-category in the grid reloads the same screen with its 2 entries and new
        // title instead of starting another screen.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.classify_details_gv_item_iv).performClick();
        idleUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(0) != null);
        assertEquals("火锅", ((TextView) details.findViewById(R.id.activity_classify_details_layout_title_tv)).getText());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // In the reloaded grid, item 1 is article 1002.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.classify_details_gv_item_iv).performClick();
        assertEquals(1002, assertOpens(ArticleDetailsActivity.class).getIntExtra("ARTICLEID", -1));

        // Given KEYWORDS instead of CATEID, the same screen lists search results, 3 for this
        // keyword.
        ClassifyDetailsActivity search = launch(withExtra(ClassifyDetailsActivity.class, "KEYWORDS", "公园"));
        RecyclerView found = (RecyclerView) search.findViewById(R.id.activity_classify_details_layout_recyler_view);
        idleUntil(() -> found.getAdapter().getItemCount() == 3);
        assertEquals(3, found.getAdapter().getItemCount());
    }

    @Test
    public void shopTabIsPagedAndSearchedAndOpened() {
        MainActivity main = launch(MainActivity.class);
        // The shop tab of the main screen loads 15 rows and one pull adds 3, 18 in all.
        PullToRefreshListView list = pullList(main, R.id.jalvemex_fragment_layout_lv, 15);
        pullUp(list, 18);
        ((TextView) main.findViewById(R.id.jalvemex_fragment_classify_query_edit)).setText("烧饼");
        main.findViewById(R.id.jalvemex_fragment_classify_query_iv).performClick();
        assertEquals("烧饼", assertOpens(ClassifyDetailsActivity.class).getStringExtra("KEYWORDS"));
        list.getRefreshableView().performItemClick(null, 1, 0);
        assertOpens(ArticleDetailsActivity.class);
    }

    /** Pulls up with the network down: the list keeps its rows and the failure is told. */
    private static void pullUpOffline(PullToRefreshListView list, int rows, String told) {
        // Both the pull and the wait for the toast run while the network is down; afterwards the
        // row count must be unchanged.
        offline(() -> {
            pullUp(list, rows);
            idleUntil(() -> ShadowToast.showedToast(told));
        });
        assertTrue(ShadowToast.showedToast(told));
        assertEquals(rows, rows(list).getCount());
    }

    @Test
    public void aFailedShopPageIsAskedForAgainAndAReplyAfterTheScreenIsGoneIsNoError() {
        // Built through a controller, so the screen can be destroyed while a request is pending.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        PullToRefreshListView list = pullList(main, R.id.jalvemex_fragment_layout_lv, 15);
        // The offline pull fails at 15 rows; the next pull online gives 18, so the failed page was
        // asked for again rather than skipped.
        pullUpOffline(list, 15, "获取数据失败，请检查网络链接");
        pullUp(list, 18);

        // A one-element array, so the anonymous observer can set the flag.
        boolean[] changed = {false};
        rows(list).registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        // Clearing earlier toasts means any failure toast seen afterwards comes from this late
        // reply.
        ShadowToast.reset();
        // Calls getData on the shop fragment directly to start a request, then destroys the screen
        // before the reply arrives.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof JalvemexFragment) {
                ((JalvemexFragment) f).getData();
            }
        }
        controller.destroy();
        // The rows still change when the reply lands after destroy, and in a further 500 ms no
        // failure toast appears.
        assertTrue(idleUntil(() -> changed[0]));
        idle(500);
        assertFalse(ShadowToast.showedToast("获取数据失败，请检查网络链接"));
    }

    @Test
    public void aFailedYellowPageIsAskedForAgainAndASearchEndsTheCategoryPaging() {
        // CATEID is passed as a String here, unlike the int CATEID of the category screens.
        Intent category = new Intent(app(), JalvemexListActivity.class).putExtra("CATEID", "201").putExtra("NAME", "医院");
        JalvemexListActivity entries = launch(category);
        // The category list starts with 10 rows; after the failed offline pull, the next pull adds
        // 2 more, 12 in all.
        PullToRefreshListView list = pullList(entries, R.id.activity_jalvemex_layout_lv, 10);
        pullUpOffline(list, 10, "请求数据失败，请检查网络连接");
        pullUp(list, 12);

        JalvemexListActivity searched = launch(category);
        PullToRefreshListView found = pullList(searched, R.id.activity_jalvemex_layout_lv, 10);
        ((TextView) searched.findViewById(R.id.jalvemex_list_activity_search_edit)).setText("银行");
        // A search replaces the rows with 2 results and sets the list's mode to DISABLED, so a
        // pull up loads no further category pages.
        searched.findViewById(R.id.jalvemex_list_activity_search_iv).performClick();
        idleUntil(() -> rows(found).getCount() == 2);
        pullUp(found, 2);
        // Waits for any refresh to end before checking that the 2 rows stayed.
        idleUntil(() -> !found.isRefreshing());
        assertEquals(2, rows(found).getCount());
        assertEquals(PullToRefreshBase.Mode.DISABLED, found.getMode());

        // coordinates that are not two numbers open no navigation
        List<JalvemexListBean.DataBean> odd = new ArrayList<>();
        // One value has an empty second part and the other holds text around its numbers.
        for (String place : new String[]{"114.5213,", "东经114,北纬38"}) {
            JalvemexListBean.DataBean entry = new JalvemexListBean.DataBean();
            entry.setName("诊所");
            entry.setLxtel(new ArrayList<>());
            entry.setJingweidu(place);
            odd.add(entry);
        }
        // The adapter over these entries is built directly rather than loaded from the backend.
        JalvemexListLvAdapter adapter = new JalvemexListLvAdapter(searched, odd);
        for (int i = 0; i < odd.size(); i++) {
            adapter.getView(i, null, null).findViewById(R.id.jalvemex_list_activity_lv_item_address_tv).performClick();
        }
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void yellowPagesListEntriesWithTheirPhonesAndAddresses() {
        MainActivity main = launch(MainActivity.class);
        // The bottom tab switches to the yellow-page fragment, whose grid holds 6 categories; item
        // 0 opens category "201".
        main.findViewById(R.id.activity_main_layout_tui_bottom_lay).performClick();
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.tui_jian_fragment_classify_gv);
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        grid.performItemClick(null, 0, 0);
        Intent category = assertOpens(JalvemexListActivity.class);
        assertEquals("201", category.getStringExtra("CATEID"));

        JalvemexListActivity entries = launch(category);
        PullToRefreshListView list = pullList(entries, R.id.activity_jalvemex_layout_lv, 10);
        pullUp(list, 12);
        Adapter rows = rows(list);
        int phone = R.id.jalvemex_list_activity_lv_item_phone_tv;
        int phone1 = R.id.jalvemex_list_activity_lv_item_phone_tv1;
        // An entry with one number shows it with its label and hides the second phone view; entry
        // 1 shows its second number after a slash.
        assertEquals("电话：0311-80000601", rowText(rows, 0, phone));
        assertEquals(View.GONE, rows.getView(0, null, null).findViewById(phone1).getVisibility());
        assertEquals("/0311-80000612", rowText(rows, 1, phone1));
        assertEquals("电话：114转", rowText(rows, 10, phone));

        // A phone tap first asks in a dialog; confirming starts ACTION_CALL with a tel: uri of
        // that number.
        rows.getView(1, null, null).findViewById(phone1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ask_call_dialog_layout_yes).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0311-80000612", call.getDataString());
        rows.getView(10, null, null).findViewById(phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ask_call_dialog_layout_yes).performClick();
        // From the text 114转 only 114 is dialled.
        assertEquals("tel:114", nextStarted().getDataString());

        // Entry 10's address opens nothing, while entry 0's opens navigation with its longitude
        // and latitude as double extras.
        rows.getView(10, null, null).findViewById(R.id.jalvemex_list_activity_lv_item_address_tv).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
        rows.getView(0, null, null).findViewById(R.id.jalvemex_list_activity_lv_item_address_tv).performClick();
        Intent route = assertOpens(DaoHangActivity.class);
        assertEquals(114.5213, route.getDoubleExtra("lng", 0), 1e-9);
        assertEquals(38.0445, route.getDoubleExtra("lat", 0), 1e-9);

        // A KEYWORDS search on the same screen lists 2 entries.
        JalvemexListActivity search = launch(withExtra(JalvemexListActivity.class, "KEYWORDS", "银行"));
        pullList(search, R.id.activity_jalvemex_layout_lv, 2);
    }

    @Test
    public void navigationHandsTheDestinationToAMapApp() {
        Intent route = new Intent(app(), DaoHangActivity.class).putExtra("lng", 114.5213).putExtra("lat", 38.0445);
        launch(route);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The geo uri puts latitude before longitude, both in the path and in q: 38.0445,114.5213.
        assertEquals("geo:38.0445,114.5213?q=38.0445,114.5213", view.getDataString());

        // With activity checks on and no map app resolving the geo intent, the screen shows a
        // toast instead.
        shadowOf(app()).checkActivities(true);
        launch(route);
        assertEquals("未找到可用的地图应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userCentreListsTheCollectionOnEveryResume() throws Exception {
        String token = register("13900000008", "pass8");
        // call adds article 1003 to the user's collection through the backend directly.
        call("/api/article/getCollect?token=" + token + "&id=1003");
        prefs().edit().putString("com.jalvemex.arzhyell_access_token", token).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.activity_main_layout_center_bottom_lay).performClick();
        ListView list = (ListView) main.findViewById(R.id.fragment_center_layout_lv);
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("正定八大碗", rowText(list.getAdapter(), 0, R.id.article_lv_item_tv));

        // A second collected article appears after pause and resume, so the list is reloaded on
        // resume, not only when first shown.
        call("/api/article/getCollect?token=" + token + "&id=1010");
        controller.pause().resume();
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        View header = main.findViewById(R.id.fragment_center_layout_collect_lay);
        View arrow = main.findViewById(R.id.fragment_center_layout_collect_iv);
        // The header toggles the list between hidden and shown and switches the arrow between
        // right and down.
        header.performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(R.mipmap.center_fragment_jian_right, shadowOf(arrow.getBackground()).getCreatedFromResId());
        header.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(R.mipmap.center_fragment_jian_down, shadowOf(arrow.getBackground()).getCreatedFromResId());

        // Clicking a row opens the article with its id and title.
        list.performItemClick(null, 0, 0);
        Intent article = assertOpens(ArticleDetailsActivity.class);
        assertEquals(1003, article.getIntExtra("ARTICLEID", -1));
        assertEquals("正定八大碗", article.getStringExtra("NAME"));
    }

    @Test
    public void aUserCentreReplyAfterTheScreenIsGoneIsStillTold() {
        // An expired token makes the server ask for a login.
        prefs().edit().putString("com.jalvemex.arzhyell_access_token", "expired").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.activity_main_layout_center_bottom_lay).performClick();
        // Destroying the screen before the reply must not stop the login toast from showing.
        controller.destroy();
        assertTrue(idleUntil(() -> ShadowToast.showedToast("请先登录")));
    }
}
