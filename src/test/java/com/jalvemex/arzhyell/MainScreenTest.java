/*
 * Drives MainActivity under Robolectric against the backend started in setUp, and checks what the
 * main screen shows and which screens it starts. Each test opens the screen through openMain,
 * which runs the main looper until the loaded lists have items, so the assertions see data and not
 * empty adapters. PublicStaticData.cityId is static and shared by every test in the JVM, so setUp
 * clears it first. Started screens are taken one at a time with nextStarted, so each click is
 * checked right after it, in order.
 */
package com.jalvemex.arzhyell;

import static com.jalvemex.arzhyell.TestSupport.app;
import static com.jalvemex.arzhyell.TestSupport.idle;
import static com.jalvemex.arzhyell.TestSupport.idleUntil;
import static com.jalvemex.arzhyell.TestSupport.launch;
import static com.jalvemex.arzhyell.TestSupport.nextStarted;
import static com.jalvemex.arzhyell.TestSupport.offline;
import static com.jalvemex.arzhyell.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvemex.arzhyell.activity.AllArticleActivity;
import com.jalvemex.arzhyell.activity.ArticleDetailsActivity;
import com.jalvemex.arzhyell.activity.BannerArticleActivity;
import com.jalvemex.arzhyell.activity.LoginActivity;
import com.jalvemex.arzhyell.activity.MainActivity;
import com.jalvemex.arzhyell.activity.SecondClassifyActivity;
import com.jalvemex.arzhyell.ar.HelloARActivity;
import com.jalvemex.arzhyell.fragment.MainFragment;
import com.jalvemex.arzhyell.utils.PublicStaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen: city by location, the bottom tabs, and the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        // Cleared so a city chosen by an earlier test does not carry over into this one.
        PublicStaticData.cityId = "";
    }

    static MainActivity openMain() {
        MainActivity main = launch(MainActivity.class);
        // idleUntil gives up after 15 s without failing, so a load that never arrives shows up
        // later as a wrong count rather than here.
        idleUntil(() -> count(main, R.id.main_fragment_tui_lv) > 0 && count(main, R.id.main_fragment_cate_lv1) > 0);
        return main;
    }

    static int count(MainActivity main, int listId) {
        // Assumes the list already has an adapter; with none set, getAdapter returns null and this
        // throws.
        return ((ListView) main.findViewById(listId)).getAdapter().getCount();
    }

    private static int resOf(View view) {
        // Compares states by the resource id the background drawable was created from, not by
        // pixels, so tab icons and banner dots can be checked with assertEquals.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void locationPicksTheCityWhoseContentIsShown() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(118.18);
        fix.setLatitude(39.63);
        // The fix is simulated before the screen is launched, so it is already there when the
        // activity asks for a location.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        MainActivity main = openMain();
        assertEquals("130202", PublicStaticData.cityId);
        assertEquals("唐山市", PublicStaticData.cityName);
        // Only the total is checked; this city's four categories may split between the two lists
        // in any way.
        assertEquals(4, count(main, R.id.main_fragment_cate_lv1) + count(main, R.id.main_fragment_cate_lv2));
    }

    @Test
    public void withoutALocationTheDefaultCityIsShownAndItsCategoriesSplit() {
        MainActivity main = openMain();
        assertEquals("130102", PublicStaticData.cityId);
        // For the default city there are 5 recommended articles and 7 categories, split 4 into the
        // first list and 3 into the second.
        assertEquals(5, count(main, R.id.main_fragment_tui_lv));
        assertEquals(4, count(main, R.id.main_fragment_cate_lv1));
        assertEquals(3, count(main, R.id.main_fragment_cate_lv2));
    }

    @Test
    public void tabsSwitchPagesAndTheCentreTabNeedsALogin() {
        MainActivity main = openMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.activity_main_layout_vp);
        // Clicking this tab moves the pager to page 2, turns its icon and label to the selected
        // resources and turns the main tab's to the unselected ones.
        main.findViewById(R.id.activity_main_layout_tui_bottom_lay).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.mipmap.main_activity_tui_yes, resOf(main.findViewById(R.id.activity_main_layout_tui_iv)));
        assertEquals(R.mipmap.main_activity_main_no, resOf(main.findViewById(R.id.activity_main_layout_main_iv)));
        assertEquals(main.getResources().getColor(R.color.main_style_color),
                ((TextView) main.findViewById(R.id.activity_main_layout_tui_tv)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.text_title),
                ((TextView) main.findViewById(R.id.activity_main_layout_main_tv)).getCurrentTextColor());

        // With no access token stored, the centre tab leaves the pager on page 2 and instead shows
        // a dialog asking the user to log in; confirming it starts LoginActivity.
        main.findViewById(R.id.activity_main_layout_center_bottom_lay).performClick();
        assertEquals(2, pager.getCurrentItem());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您尚未登录，是否现在登录？",
                ((TextView) ask.findViewById(R.id.ask_call_dialog_layout_text)).getText().toString());
        ask.findViewById(R.id.ask_call_dialog_layout_yes).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Writing a token into the preferences file the app reads makes the next click count as
        // logged in, so the pager moves to page 3.
        prefs().edit().putString("com.jalvemex.arzhyell_access_token", "t").commit();
        main.findViewById(R.id.activity_main_layout_center_bottom_lay).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.mipmap.main_activity_center_yes, resOf(main.findViewById(R.id.activity_main_layout_center_iv)));

        main.findViewById(R.id.main_activity_ar_iv).performClick();
        assertEquals(HelloARActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void homeBannerAdvancesWithItsDotsAndEveryEntryOpensItsScreen() {
        MainActivity main = openMain();
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.ll_point_group);
        // One dot per banner page, three in all; dot 0 starts highlighted.
        idleUntil(() -> dots.getChildCount() == 3);
        assertEquals(R.drawable.shape_point_bule, resOf(dots.getChildAt(0)));
        assertEquals(R.drawable.shape_point_white, resOf(dots.getChildAt(1)));
        // Advancing the looper clock 3000 ms moves the banner on one page, so the highlight passes
        // from dot 0 to dot 1.
        idle(3000);
        assertEquals(R.drawable.shape_point_white, resOf(dots.getChildAt(0)));
        assertEquals(R.drawable.shape_point_bule, resOf(dots.getChildAt(1)));

        ViewPager banner = (ViewPager) main.findViewById(R.id.fragment_main_layout_vp);
        banner.getChildAt(0).performClick();
        assertEquals(BannerArticleActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.main_fragment_more_tv).performClick();
        assertEquals(AllArticleActivity.class.getName(), nextStarted().getComponent().getClassName());

        ListView cates = (ListView) main.findViewById(R.id.main_fragment_cate_lv2);
        // A null view with position 0 still fires the list's item listener; the first entry of the
        // second list carries category 105 and its name as extras.
        cates.performItemClick(null, 0, 0);
        Intent category = nextStarted();
        assertEquals(SecondClassifyActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(105, category.getIntExtra("CATEID", -1));
        assertEquals("休闲娱乐", category.getStringExtra("NAME"));

        ((ListView) main.findViewById(R.id.main_fragment_tui_lv)).performItemClick(null, 1, 0);
        Intent article = nextStarted();
        assertEquals(ArticleDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1023, article.getIntExtra("ARTICLEID", -1));
        assertTrue(article.getStringExtra("NAME").length() > 0);
    }

    @Test
    public void onceTheMainScreenIsGoneTheBannerStopsAndALateFailureIsStillTold() {
        // Built through a controller rather than launch so the test can destroy the activity
        // itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.ll_point_group);
        idleUntil(() -> count(main, R.id.main_fragment_tui_lv) > 0 && dots.getChildCount() == 3);
        ViewPager banner = (ViewPager) main.findViewById(R.id.fragment_main_layout_vp);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                // While this block runs, HTTPS goes to a refused proxy port, so the request made
                // by getData fails; the activity is destroyed before that failure arrives, and the
                // failure toast is still expected.
                offline(() -> {
                    ((MainFragment) f).getData();
                    controller.destroy();
                    idleUntil(() -> ShadowToast.showedToast("请求数据失败，请检查网络连接"));
                });
            }
        }
        assertTrue(ShadowToast.showedToast("请求数据失败，请检查网络连接"));
        int shown = banner.getCurrentItem();
        // 6500 ms of looper time is more than two 3000 ms banner steps, so an unchanged page shows
        // the banner stopped advancing once the activity was gone.
        idle(6500);
        assertEquals(shown, banner.getCurrentItem());
    }
}
