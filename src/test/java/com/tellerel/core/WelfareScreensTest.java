/*
 * Tests the account list screen and the gift list screen, which share the accountRv list and the
 * gametwos strip. loaded waits until the list's adapter differs from a given earlier one and the
 * strip has an adapter, then lays the window out. Passing the previous adapter after a pause and
 * resume detects a reload that installs a new adapter. channel rewrites the channel metadata entry
 * in the app's package info, which the account screen is expected to read on each load to decide
 * whether rows show their buy section.
 */
package com.tellerel.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.gushenge.core.dao.UserSettings;
import com.gushenge.core.data.GlobalConsts;
import com.tellerel.core.activities.NewsShouYouAccountActivity;
import com.tellerel.core.activities.NewsShouYouActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class WelfareScreensTest extends ServerTest {
    private static RecyclerView.Adapter<?> loaded(ActivityController<?> controller, RecyclerView.Adapter<?> before) throws Exception {
        RecyclerView list = controller.get().findViewById(R.id.accountRv);
        RecyclerView top = controller.get().findViewById(R.id.gametwos);
        // The identity comparison catches a reload only if the screen sets a new adapter. With
        // null, it waits for the first one.
        waitFor(() -> list.getAdapter() != before && top.getAdapter() != null);
        layout(controller.get().getWindow().getDecorView());
        return list.getAdapter();
    }

    private static void channel(String name) {
        // Changes the live package metadata, so the next load sees the new channel without a
        // restart.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.tellerel.core").applicationInfo.metaData.putString("UMENG_CHANNEL", name);
    }

    @Test
    public void channelFlagHidesTheBuySectionOfEveryRow() throws Exception {
        UserSettings.INSTANCE.setUid("1001");
        channel("huawei");
        ActivityController<NewsShouYouAccountActivity> controller = Robolectric.buildActivity(NewsShouYouAccountActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.accountRv);
        RecyclerView.Adapter<?> adapter = loaded(controller, null);
        // uid 1001 has two accounts. Each row's text joins the account and the password with a
        // blank line.
        assertEquals(2, adapter.getItemCount());
        assertEquals("账号：tl_8812\n\n密码：a8x9k2", text(list.getChildAt(0), R.id.acc_pwd));
        assertEquals("龙城霸业", text(list.getChildAt(0), R.id.game_name));
        // Under the first channel name, rows are expected to hide their buy section.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.buyll).getVisibility());

        channel("beta");
        // A pause and resume is expected to reload the list, so the new channel takes effect. The
        // second name also hides the buy section, and the third shows it.
        adapter = loaded(controller.pause().resume(), adapter);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.buyll).getVisibility());
        channel("official");
        loaded(controller.pause().resume(), adapter);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.buyll).getVisibility());
    }

    @Test
    public void rowsCopyTheAccountOrThePassword() throws Exception {
        UserSettings.INSTANCE.setUid("1001");
        ActivityController<NewsShouYouAccountActivity> controller = Robolectric.buildActivity(NewsShouYouAccountActivity.class).setup();
        loaded(controller, null);
        View row = ((RecyclerView) controller.get().findViewById(R.id.accountRv)).getChildAt(1);
        ClipboardManager clipboard = controller.get().getSystemService(ClipboardManager.class);
        // fuzhi1 copies the account name and fuzhi2 the password, and copying is expected to show
        // the copied toast.
        row.findViewById(R.id.fuzhi1).performClick();
        assertEquals("tl_9931", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row.findViewById(R.id.fuzhi2).performClick();
        assertEquals("p0q7z1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noAccountsShowsTheClaimPromptWhichEndsWithOk() throws Exception {
        // uid 1002 has no accounts, so the claim prompt shows and the list never gets an adapter.
        UserSettings.INSTANCE.setUid("1002");
        NewsShouYouAccountActivity activity = Robolectric.setupActivity(NewsShouYouAccountActivity.class);
        View prompt = activity.findViewById(R.id.go_lingqu_ll);
        waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) activity.findViewById(R.id.accountRv)).getAdapter());
        // The claim button finishes with RESULT_OK, while the back button on a fresh screen
        // finishes with RESULT_CANCELED.
        activity.findViewById(R.id.go_get_fuli).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        NewsShouYouAccountActivity back = Robolectric.setupActivity(NewsShouYouAccountActivity.class);
        back.findViewById(R.id.backBtn).performClick();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    @Test
    public void giftListShowsNewAccountsAndTopGamesOpenDetail() throws Exception {
        UserSettings.INSTANCE.setUid("1001");
        ActivityController<NewsShouYouActivity> controller = Robolectric.buildActivity(NewsShouYouActivity.class).setup();
        RecyclerView.Adapter<?> adapter = loaded(controller, null);
        RecyclerView list = controller.get().findViewById(R.id.accountRv);
        // For uid 1001 the gift list holds one account, and its row shows only the account line.
        assertEquals(1, adapter.getItemCount());
        assertEquals("星海舰队", text(list.getChildAt(0), R.id.game_name));
        assertEquals("账号：tl_9931", text(list.getChildAt(0), R.id.acc_pwd));
        // A reload on resume must also complete, not only the first load.
        loaded(controller.pause().resume(), adapter);

        RecyclerView top = controller.get().findViewById(R.id.gametwos);
        assertEquals(2, top.getAdapter().getItemCount());
        // The click goes to the inner linear_game view rather than the row. It is expected to
        // store gid 105 before opening the detail screen.
        top.getChildAt(1).findViewById(R.id.linear_game).performClick();
        assertEquals(".activities.GameDetailNewShouYouTwoActivity", startedName());
        assertEquals("105", GlobalConsts.INSTANCE.getGid());
    }
}
