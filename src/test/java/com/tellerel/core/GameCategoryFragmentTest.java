/*
 * Drives the category tab of MainActivity against the StubServer that ServerTest gives each test.
 * It checks the sort tabs, the paged recommended grid, the top-recommended strip and the sort-game
 * list. The setup step starts the activity and waits until all three adapters exist and the grid
 * has data. It then lays the window out at a fixed size, and every test relies on that state.
 * Clicks are followed by waitFor or layout because replies land on the main looper. Started
 * intents are read back through ServerTest.started, which consumes them, so each check sees only
 * the intent its own click produced.
 */
package com.tellerel.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gushenge.core.data.GlobalConsts;
import com.tellerel.core.activities.MainActivity;
import com.tellerel.core.adapters.v3.GameAdapter;
import com.tellerel.core.fragments.v3.GameCategoryFragment;
import com.tellerel.core.http.bean.GameSortListBean;
import com.tellerel.core.network.pages.detail.DetailState;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

public class GameCategoryFragmentTest extends ServerTest {
    private MainActivity activity;
    private RecyclerView sorts;
    private GameAdapter games;

    @Before
    public void start() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        sorts = activity.findViewById(R.id.sort_recyclerview);
        // The grid adapter is captured once. Later tests read its data after reloads and tab
        // switches, so they expect the fragment to keep this same adapter instance.
        games = (GameAdapter) ((RecyclerView) activity.findViewById(R.id.vouch_recycler)).getAdapter();
        RecyclerView top = activity.findViewById(R.id.tuijian_recycler);
        // All three conditions are needed because each is filled by a separate reply. The grid
        // must also hold its first page before any test counts rows or reads names.
        waitFor(() -> sorts.getAdapter() != null && top.getAdapter() != null && games.getData().size() > 0);
        // Lays the window out at 480x800 so the RecyclerViews create child views for the loaded
        // data before tests index them with getChildAt.
        layout(activity.getWindow().getDecorView());
    }

    @Test
    public void sortTabsSelectAndReloadTheirGames() throws Exception {
        // Position 0 is expected to start selected, with the primary color and a background. Other
        // tabs use font_66 with no background.
        TextView first = (TextView) sorts.getChildAt(0), second = (TextView) sorts.getChildAt(1);
        assertEquals(activity.getColor(R.color.primary), first.getCurrentTextColor());
        assertNotNull(first.getBackground());
        assertEquals(activity.getColor(R.color.font_66), second.getCurrentTextColor());
        assertNull(second.getBackground());

        second.performClick();
        // The second tab's reply is recognised by its first game name. The layout that follows
        // rebinds the tab views, so their colors show the new selection.
        waitFor(() -> games.getData().get(0).getName().equals("消消乐园"));
        layout(activity.getWindow().getDecorView());
        assertEquals(3, games.getData().size());
        assertEquals(activity.getColor(R.color.primary), ((TextView) sorts.getChildAt(1)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.font_66), ((TextView) sorts.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void gridLoadsPageAfterPageThenEndsAndRefreshes() throws Exception {
        // The initial page holds 6 games. Laying out shows the end of the grid, and the load-more
        // module answers it with a second page that brings the total to 8.
        assertEquals(6, games.getData().size());
        RecyclerView grid = activity.findViewById(R.id.vouch_recycler);
        layout(activity.getWindow().getDecorView());
        waitFor(() -> games.getData().size() == 8);
        // Idling 60 ms lets the load-more work settle. Scrolling to position 8, one past the last
        // index 7, then asks for another page. The server is expected to have none, so the status
        // becomes End and the count stays at 8.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(60));
        grid.scrollToPosition(8);
        layout(activity.getWindow().getDecorView());
        waitFor(() -> games.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals(8, games.getData().size());
        assertEquals("星海舰队", games.getData().get(7).getName());

        SwipeRefreshLayout root = activity.findViewById(R.id.root);
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection and invoked directly. setRefreshing(true) first puts the
        // layout in the state a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        root.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(root)).onRefresh();
        // A refresh is expected to reset the grid to the first page of 6 rows and to turn the
        // spinner off.
        waitFor(() -> games.getData().size() == 6);
        assertFalse(root.isRefreshing());
    }

    @Test
    public void recreatedViewShowsOneRecommendedGameAndEachSortTabOnce() throws Exception {
        // Reaches into the server's private data object and replaces its top list with the single
        // id 105 before the fragment's view is rebuilt.
        Field data = StubServer.class.getDeclaredField("data");
        data.setAccessible(true);
        JsonArray one = new JsonArray();
        one.add("105");
        ((JsonObject) data.get(server)).add("top", one);
        // The tab count is taken before the view is recreated, so the rebuilt view can be checked
        // for tabs that were added a second time.
        int tabs = sorts.getAdapter().getItemCount();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Index 0 is taken to be the category fragment. Detach then attach, each with commitNow,
        // destroys and recreates its view synchronously, and the recreated view loads again.
        Fragment category = fragments.getFragments().get(0);
        fragments.beginTransaction().detach(category).commitNow();
        fragments.beginTransaction().attach(category).commitNow();
        // The views are looked up again because the earlier references belong to the destroyed
        // hierarchy.
        RecyclerView top = activity.findViewById(R.id.tuijian_recycler), newSorts = activity.findViewById(R.id.sort_recyclerview);
        waitFor(() -> top.getAdapter() != null && newSorts.getAdapter() != null);
        assertEquals(1, top.getAdapter().getItemCount());
        assertEquals(tabs, newSorts.getAdapter().getItemCount());
    }

    @Test
    public void recommendedGamesShowAndOpenTheirDetail() throws Exception {
        RecyclerView top = activity.findViewById(R.id.tuijian_recycler);
        // The default data gives two recommended games. Item 1 is expected to show its name, type,
        // welfare text and a second tag, with the third tag slot gone.
        assertEquals(2, top.getAdapter().getItemCount());
        View item = top.getChildAt(1);
        assertEquals("星海舰队", text(item, R.id.game_name));
        assertEquals("科幻", text(item, R.id.man_text));
        assertEquals("送旗舰", text(item, R.id.fuli_info));
        assertEquals("策略", text(item, R.id.biaoqian2));
        assertEquals(View.GONE, item.findViewById(R.id.biaoqian3).getVisibility());

        item.performClick();
        // The opened game's id is read back from GlobalConsts, where the click is expected to
        // store it.
        assertEquals(".activities.GameDetailNewShouYouTwoActivity", startedName());
        assertEquals("105", GlobalConsts.INSTANCE.getGid());
    }

    @Test
    public void sortGamesOpenTheirDetailOrTellTheyAreMissing() throws Exception {
        RecyclerView sortGames = activity.findViewById(R.id.sort_game_recycler);
        // Row 2 of the sort-game list is the game with id 104.
        View item = sortGames.getChildAt(2);
        assertEquals("暗黑之门", text(item, R.id.gameName));
        String money = text(item, R.id.acc_money);
        item.performClick();
        Intent detail = started();
        assertEquals(".activities.GameDetailNewShouYouTwoActivity", detail.getComponent().getShortClassName());
        // The price label must equal the currency sign followed by the rMoney extra. If the extra
        // were missing, getIntExtra would give 0 and the label would have to read a zero amount.
        assertEquals("￥" + detail.getIntExtra("rMoney", 0), money);
        assertEquals("104", GlobalConsts.INSTANCE.getGid());
        // After this route the DetailState flag is expected to be off.
        assertFalse(DetailState.INSTANCE.isEnabled());

        ((GameCategoryFragment.GameSortAdapter) sortGames.getAdapter()).setList(java.util.List.of(new GameSortListBean(null, "无", "", 1)));
        layout(activity.getWindow().getDecorView());
        sortGames.getChildAt(0).performClick();
        assertEquals("打开失败,游戏不存在", ShadowToast.getTextOfLatestToast());
        // Null here means nothing was started after the earlier detail intent was consumed.
        assertNull(started());
    }
}
