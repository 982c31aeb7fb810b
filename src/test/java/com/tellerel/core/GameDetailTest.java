/*
 * Exercises the game detail activity for several game ids served by StubServer. It covers the
 * rendered content, screenshots, related games, the expand button, the gifts and buy buttons and
 * the embedded chat link. open stores the id in GlobalConsts before launching, because the
 * activity is expected to read it from there. It then waits until the id, the related-games
 * adapter and the description have all arrived. The buy checks depend on UserSettings uid values
 * that the server answers with different outcomes, and started() consumes each intent so the next
 * check sees only its own.
 */
package com.tellerel.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.gushenge.core.dao.UserSettings;
import com.gushenge.core.data.GlobalConsts;
import com.tellerel.core.activities.GameDetailNewShouYouTwoActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GameDetailTest extends ServerTest {
    private GameDetailNewShouYouTwoActivity open(String gid) throws Exception {
        GlobalConsts.INSTANCE.setGid(gid);
        GameDetailNewShouYouTwoActivity activity = Robolectric.setupActivity(GameDetailNewShouYouTwoActivity.class);
        RecyclerView look = activity.findViewById(R.id.lookgame);
        // All three conditions are awaited so that every part the tests read has been filled in
        // before layout.
        waitFor(() -> !activity.getGameId().isEmpty() && look.getAdapter() != null && text(activity.getWindow().getDecorView(), R.id.content_detail).length() > 0);
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    @Test
    public void showsContentScreenshotsAndLookGames() throws Exception {
        GameDetailNewShouYouTwoActivity activity = open("101");
        View root = activity.getWindow().getDecorView();
        assertEquals("龙城霸业", text(root, R.id.game_name));
        assertEquals("评分：9.6", text(root, R.id.pingfen));
        assertEquals("热血", text(root, R.id.label2));
        assertEquals(View.GONE, root.findViewById(R.id.label3).getVisibility());
        // Line breaks are removed so the check does not depend on how the description is split
        // into lines.
        assertEquals("上线送VIP5每日登录领元宝首充双倍", text(root, R.id.content_detail).replace("\n", ""));

        RecyclerView shots = activity.findViewById(R.id.gameimgRv);
        assertEquals(2, shots.getAdapter().getItemCount());
        // Clicking a screenshot is expected to open a preview dialog.
        shots.getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        RecyclerView look = activity.findViewById(R.id.lookgame);
        assertEquals("暗黑之门", text(look.getChildAt(1), R.id.title));
        look.getChildAt(1).performClick();
        assertEquals(".activities.GameDetailNewShouYouTwoActivity", startedName());
        assertEquals("104", GlobalConsts.INSTANCE.getGid());
    }

    @Test
    public void detailButtonExpandsAndCollapses() throws Exception {
        // Expanding game 103's description sets max lines to 100 and relabels the button.
        // Collapsing restores 2 lines and the original label.
        TextView content = open("103").findViewById(R.id.content_detail);
        TextView button = ((View) content.getParent()).findViewById(R.id.content_detail_btn);
        button.performClick();
        assertEquals(100, content.getMaxLines());
        assertEquals("收起", button.getText().toString());
        button.performClick();
        assertEquals(2, content.getMaxLines());
        assertEquals("详情", button.getText().toString());
    }

    @Test
    public void giftsOpenOnlyOnceTheContentCame() throws Exception {
        // The server does not know id 999 and answers 404, so the activity is expected to show the
        // request-failed toast.
        GlobalConsts.INSTANCE.setGid("999");
        GameDetailNewShouYouTwoActivity missing = Robolectric.setupActivity(GameDetailNewShouYouTwoActivity.class);
        waitFor(() -> "请求失败：404".equals(ShadowToast.getTextOfLatestToast()));
        // With no content loaded, the gifts button must start nothing.
        missing.findViewById(R.id.go_gifts).performClick();
        assertNull(started());

        open("102").findViewById(R.id.go_gifts).performClick();
        Intent gifts = started();
        assertEquals(".activities.AllGiftActivity", gifts.getComponent().getShortClassName());
        // The gifts screen receives the game id as a string extra named gids.
        assertEquals("102", gifts.getStringExtra("gids"));
    }

    @Test
    public void buyGoesWhereTheAccountLookupSays() throws Exception {
        GameDetailNewShouYouTwoActivity activity = open("101");
        View buy = activity.findViewById(R.id.go_buy);
        // Without a logged-in uid, the click starts login at once and no reply is awaited.
        buy.performClick();
        assertEquals(".activities.LoginActivity", startedName());

        // uid 1001 is served an account. The result is a dialog titled with the game name, and its
        // positive button copies only the password.
        UserSettings.INSTANCE.setUid("1001");
        buy.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("龙城霸业", shadowOf(dialog).getTitle().toString());
        assertEquals("账号：tl_7720\n\n密码：m3n8b4", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        waitFor(clipboard::hasPrimaryClip);
        assertEquals("m3n8b4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // uids 1002 and 1003 route to the verification and new-account screens. The wait uses
        // peekNextStartedActivity, which leaves the intent queued, so startedName can still
        // consume it.
        String[][] cases = {{"1002", ".activities.VerifiedActivity"}, {"1003", ".activities.NewsShouYouActivity"}};
        for (String[] c : cases) {
            UserSettings.INSTANCE.setUid(c[0]);
            buy.performClick();
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            assertEquals(c[1], startedName());
        }
        // uids 1004 and 1005 both lead to the no-account toast. The final count of 2 is the number
        // of toasts shown across this whole test.
        UserSettings.INSTANCE.setUid("1004");
        buy.performClick();
        UserSettings.INSTANCE.setUid("1005");
        buy.performClick();
        waitFor(() -> "暂无可购买的账号".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void qqLinkOpensOutsideAndBackFinishes() throws Exception {
        // The chat link is checked without waiting for any reply.
        ActivityController<GameDetailNewShouYouTwoActivity> controller = Robolectric.buildActivity(GameDetailNewShouYouTwoActivity.class).setup();
        GameDetailNewShouYouTwoActivity activity = controller.get();
        WebView web = activity.findViewById(R.id.go_qq_webview);
        activity.findViewById(R.id.go_qq).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://wpa1.qq.com/"));
        // navigate hands the app-scheme URL to the WebViewClient. The client is expected to start
        // a VIEW intent for it instead of loading it in the page.
        navigate(web, "mqqwpa://im/chat");
        Intent out = started();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("mqqwpa://im/chat", out.getDataString());

        // A pause and resume stands in for returning from the outside app before Back is pressed.
        controller.pause().resume();
        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
