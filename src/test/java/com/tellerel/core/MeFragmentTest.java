/*
 * Tests the me tab of MainActivity: user info loading, where each entry leads when logged in and
 * logged out, avatar upload, and the log-off and logout dialogs. open sets the uid in
 * UserSettings, starts MainActivity and switches to the me tab. It then takes the fragment at
 * index 1 and waits for the verification text, unless the uid is empty and nothing will load. tap
 * clicks a view and returns the short class name of what was started, or null. The activity,
 * fragment and view fields are set only by open, so each test that uses them calls it first.
 */
package com.tellerel.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import com.gushenge.core.dao.UserSettings;
import com.tellerel.core.activities.MainActivity;
import com.tellerel.core.databinding.FragmentMeMBinding;
import com.tellerel.core.fragments.v3.MeFragment;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MeFragmentTest extends ServerTest {
    private MainActivity activity;
    private MeFragment fragment;
    private View me;

    private void open(String uid) throws Exception {
        UserSettings.INSTANCE.setUid(uid);
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.tab_me).performClick();
        // Index 1 is expected to hold the me fragment, added after the category fragment.
        fragment = (MeFragment) activity.getSupportFragmentManager().getFragments().get(1);
        me = fragment.requireView();
        // An empty uid means logged out, so the wait ends at once.
        waitFor(() -> text(me, R.id.tvShiming).length() > 0 || uid.isEmpty());
        layout(activity.getWindow().getDecorView());
    }

    private String tap(int id) {
        me.findViewById(id).performClick();
        return startedName();
    }

    @Test
    public void userInfoLoadsAndReloadsOnShow() throws Exception {
        open("1001");
        assertEquals("玩家一号", text(me, R.id.tvName));
        assertEquals("已实名 330***********1234", text(me, R.id.tvShiming));
        Thread.sleep(500); // the first loads' other replies land before the user changes
        // Idling drains those replies, so a late answer for 1001 cannot overwrite the second
        // user's name.
        shadowOf(getMainLooper()).idle();
        UserSettings.INSTANCE.setUid("1002");
        // Switching away and back is expected to reload the user info for the new uid.
        activity.findViewById(R.id.tab_category).performClick();
        activity.findViewById(R.id.tab_me).performClick();
        waitFor(() -> text(me, R.id.tvName).equals("玩家二号"));
    }

    @Test
    public void entriesOpenTheirScreensWhenLoggedIn() throws Exception {
        open("1001");
        RecyclerView functions = me.findViewById(R.id.rvMeFun);
        // Grid order is account screen, after-sales chat, gift list, then vouchers, at positions 0
        // to 3.
        assertEquals("售后客服", text(functions.getChildAt(1), R.id.tvTitle));
        functions.getChildAt(0).performClick();
        assertEquals(".activities.NewsShouYouAccountActivity", startedName());
        functions.getChildAt(2).performClick();
        assertEquals(".activities.NewsShouYouActivity", startedName());
        functions.getChildAt(3).performClick();
        assertEquals(".activities.VoucherActivity", startedName());
        WebView web = me.findViewById(R.id.go_qq_webview);
        functions.getChildAt(1).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://wpa1.qq.com/"));
        // Blanking the page makes the next assertion see a fresh load from the me_cus entry, not
        // the earlier one.
        web.loadUrl("about:blank");
        me.findViewById(R.id.me_cus).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://wpa1.qq.com/"));
        navigate(web, "mqqwpa://im/chat");
        assertEquals("mqqwpa://im/chat", started().getDataString());
        // With checkActivities(true), starting an intent that no activity resolves throws. The
        // second navigate is expected to be handled without the test failing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        navigate(web, "mqqwpa://im/chat");

        assertEquals(".activities.NewsShouYouActivity", tap(R.id.me_libao));
        assertEquals(".activities.VoucherActivity", tap(R.id.me_djq));
        assertEquals(".activities.kezi.ui.activity.PrivacyPolicyActivity", tap(R.id.privacy_m));
        assertEquals(".activities.kezi.ui.activity.TermsActivity", tap(R.id.agreement_m));
        assertEquals(".activities.SafetyActivity", tap(R.id.shiming));

        me.findViewById(R.id.me_fuli).performClick();
        Intent welfare = started();
        assertEquals(".activities.NewsShouYouAccountActivity", welfare.getComponent().getShortClassName());
        // A RESULT_OK back from the welfare screen is expected to move away from the me tab.
        shadowOf(activity).receiveResult(welfare, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        assertTrue(fragment.isHidden());
    }

    @Test
    public void repliesThatLandAfterLeavingAreDropped() throws Exception {
        UserSettings.INSTANCE.setUid("1001");
        synchronized (server) { // holds the replies back until the screen is gone
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        // Once the lock is released the held replies are served. Sleeping and then idling delivers
        // them to the destroyed screen, and the test passes only if none of them throws.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void loggedOutEntriesAskForLogin() throws Exception {
        // When logged out, every entry except vouchers leads to login.
        open("");
        for (int id : new int[] {R.id.me_fuli, R.id.me_libao, R.id.ivIcon, R.id.shiming, R.id.logout, R.id.log_off}) {
            assertEquals(".activities.LoginActivity", tap(id));
        }
        assertEquals(".activities.VoucherActivity", tap(R.id.me_djq));
    }

    @Test
    public void pickedAvatarIsUploadedAndFailuresAreTold() throws Exception {
        open("1001");
        // The avatar click is expected to start an ACTION_PICK chooser. Feeding back a file URI
        // triggers the upload and the success toast.
        me.findViewById(R.id.ivIcon).performClick();
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/face.png")));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The binding field is private, so reflection reads its user to confirm the face path
        // became the picked file's path.
        Field binding = MeFragment.class.getDeclaredField("binding");
        binding.setAccessible(true);
        waitFor(() -> {
            try {
                return "/sdcard/face.png".equals(((FragmentMeMBinding) binding.get(fragment)).getUser().getFace());
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        // Calling onActivityResult directly with request code 94 and an intent carrying no data
        // expects the crop-failure toast.
        fragment.onActivityResult(94, Activity.RESULT_OK, new Intent());
        assertEquals("图片裁剪失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutAndAccountCancel() throws Exception {
        open("1001");
        // Log-off asks twice. Cancelling the first dialog closes it, and confirming it opens a
        // second confirmation whose positive button also closes.
        me.findViewById(R.id.log_off).performClick();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(first.isShowing());
        me.findViewById(R.id.log_off).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(again.isShowing());
        assertEquals("请再次确认是否注销账号", shadowOf(second).getMessage().toString());
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(second.isShowing());

        // Logout is expected to clear the uid to an empty string at once, and to empty the name
        // once the view refreshes.
        me.findViewById(R.id.logout).performClick();
        assertEquals("", UserSettings.INSTANCE.getUid());
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> text(me, R.id.tvName).isEmpty());
    }
}
