/*
 * Checks MainActivity's start-up screen and its bottom tabs, and the ActivityMian1Binding class.
 * The first test waits for server replies before reading the first sort tab and game name. It then
 * switches to the me tab and expects the category fragment to be hidden but still present. The
 * second test covers the three inflate forms and bind, using a fresh FrameLayout as the parent.
 */
package com.tellerel.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.tellerel.core.activities.MainActivity;
import com.tellerel.core.fragments.v3.GameCategoryFragment;
import com.tellerel.core.fragments.v3.MeFragment;
import norvano.bjkyzh.zsyvvkj.binding.ActivityMian1Binding;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ServerTest {
    @Test
    public void startShowsCategoryThenMeTab() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView sorts = activity.findViewById(R.id.sort_recyclerview);
        RecyclerView games = activity.findViewById(R.id.vouch_recycler);
        // An item count above 1 shows that the first page of games has arrived.
        waitFor(() -> sorts.getAdapter() != null && games.getAdapter().getItemCount() > 1);
        layout(activity.getWindow().getDecorView());
        assertEquals("角色扮演", ((TextView) sorts.getChildAt(0)).getText().toString());
        assertEquals("龙城霸业", text(games.getChildAt(0), R.id.game_name));

        activity.findViewById(R.id.tab_me).performClick();
        // Tab switching is expected to show and hide fragments rather than replace them, so both
        // remain in the manager.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MeFragment && f.isVisible()));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GameCategoryFragment && f.isHidden()));
    }

    @Test
    public void activityMian1BindingInflatesAndAttaches() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout parent = new FrameLayout(activity);
        // inflate without a parent returns a detached ConstraintLayout root and leaves the
        // FrameLayout untouched.
        assertTrue(ActivityMian1Binding.inflate(inflater).getRoot() instanceof ConstraintLayout);
        assertEquals(0, parent.getChildCount());
        // With attachToParent true, the root becomes the parent's only child. Inflating again with
        // false must not add a second child.
        ActivityMian1Binding attached = ActivityMian1Binding.inflate(inflater, parent, true);
        assertEquals(attached.getRoot(), parent.getChildAt(0));
        ActivityMian1Binding.inflate(inflater, parent, false);
        assertEquals(1, parent.getChildCount());
        // bind on an existing root wraps that same view.
        assertEquals(parent.getChildAt(0), ActivityMian1Binding.bind(parent.getChildAt(0)).getRoot());
    }
}
