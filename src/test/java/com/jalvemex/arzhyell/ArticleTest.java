/*
 * Tests the article screen against the backend: open launches ArticleDetailsActivity with an
 * article id and title and waits until the content is shown or an error toast appears. Collecting
 * needs the token in preferences and is checked through the backend's collection list; without a
 * token the screen asks in a dialog whether to log in. Sharing goes through the share board to the
 * share library, which the test follows through its log.
 */
package com.jalvemex.arzhyell;

import static com.jalvemex.arzhyell.TestSupport.app;
import static com.jalvemex.arzhyell.TestSupport.call;
import static com.jalvemex.arzhyell.TestSupport.idleUntil;
import static com.jalvemex.arzhyell.TestSupport.launch;
import static com.jalvemex.arzhyell.TestSupport.nextStarted;
import static com.jalvemex.arzhyell.TestSupport.prefs;
import static com.jalvemex.arzhyell.TestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jalvemex.arzhyell.activity.ArticleDetailsActivity;
import com.jalvemex.arzhyell.activity.LoginActivity;
import com.jalvemex.arzhyell.http.HttpURL;
import com.jalvemex.arzhyell.wxapi.WXEntryActivity;
import com.umeng.weixin.callback.WXCallbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The article screen: content, collecting it for the user and sharing it.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    private static final String TOKEN = "com.jalvemex.arzhyell_access_token";

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    /**
     * Waits for either outcome, so the same helper serves articles that exist and ids the server
     * rejects.
     */
    private static ArticleDetailsActivity open(int id, String name) {
        ArticleDetailsActivity article = launch(new Intent(app(), ArticleDetailsActivity.class)
                .putExtra("ARTICLEID", id).putExtra("NAME", name));
        TextView content = (TextView) article.findViewById(R.id.article_details_activity_content_tv);
        idleUntil(() -> content.getText().length() > 0 || ShadowToast.getTextOfLatestToast() != null);
        return article;
    }

    private static String text(ArticleDetailsActivity article, int id) {
        return ((TextView) article.findViewById(id)).getText().toString();
    }

    private static void assertToast(String expected) {
        idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheArticleOrTheServersError() {
        ArticleDetailsActivity article = open(1003, "正定八大碗");
        assertEquals("正定八大碗", text(article, R.id.article_details_activity_title_tv));
        String content = text(article, R.id.article_details_activity_content_tv);
        assertTrue(content.startsWith("正定传统宴席菜，八道大碗菜一次尝遍。"));
        // The content arrives as HTML; the screen shows its text with the tags removed.
        assertFalse(content.contains("<p>"));

        // An unknown id shows the server's message as a toast.
        open(99999, "无");
        assertEquals("文章不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectingAddsTheArticleOnceToTheUsersCollection() throws Exception {
        String token = register("13900000009", "pass9");
        prefs().edit().putString(TOKEN, token).commit();
        ArticleDetailsActivity article = open(1007, "文章");
        // The first collect adds the article, a second one is answered that it is already
        // collected, and the collection on the server holds it only once.
        article.findViewById(R.id.article_details_activity_collect_tv).performClick();
        assertToast("收藏成功");
        article.findViewById(R.id.article_details_activity_collect_tv).performClick();
        assertToast("已收藏");
        JSONArray collected = call("/api/article/getCollectList?token=" + token).getJSONArray("data");
        assertEquals(1, collected.size());
        assertEquals(1007, collected.getJSONObject(0).getIntValue("id"));

        // The server refuses an unknown token, and the screen shows its request to log in as a
        // toast.
        prefs().edit().putString(TOKEN, "unknown").commit();
        article.findViewById(R.id.article_details_activity_collect_tv).performClick();
        assertToast("请先登录");
    }

    @Test
    public void collectingWithoutALoginAsksToLogIn() {
        ArticleDetailsActivity article = open(1003, "正定八大碗");
        article.findViewById(R.id.article_details_activity_collect_tv).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您尚未登录，是否现在登录？",
                ((TextView) ask.findViewById(R.id.ask_call_dialog_layout_text)).getText().toString());
        // Confirming the dialog opens the login screen.
        ask.findViewById(R.id.ask_call_dialog_layout_yes).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void sharingHandsTheArticlePageToTheShareSdk() {
        ArticleDetailsActivity article = open(1003, "正定八大碗");
        article.findViewById(R.id.article_details_activity_share_tv).performClick();
        // The share board lists two targets, with WeChat first.
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, board.getListView().getAdapter().getCount());
        assertEquals("微信", board.getListView().getAdapter().getItem(0).toString());
        // Item 0 picks WeChat; the share call logs the target, the title and SHARE_URL followed by
        // the article id, here SHARE_URL + 1003, under the UMShareAPI tag.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        boolean handedOn = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMShareAPI")) {
            handedOn |= item.msg.equals("share to WEIXIN: 正定八大碗 " + HttpURL.SHARE_URL + 1003);
        }
        assertTrue(handedOn);
        // The share then ends with the failure toast.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatCallbackEntryIsRegisteredForWeChat() throws Exception {
        // WeChat returns to the app through WXEntryActivity, so it must be exported and extend the
        // share library's WXCallbackActivity.
        ActivityInfo entry = app().getPackageManager().getActivityInfo(
                new ComponentName(app(), WXEntryActivity.class), 0);
        assertTrue(entry.exported);
        assertTrue(WXCallbackActivity.class.isAssignableFrom(WXEntryActivity.class));
    }
}
