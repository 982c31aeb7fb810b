/*
 * Starts MainActivity and waits until the recommended grid has more than one item. It then lays
 * the window out and prints each visible non-empty text in the view tree to standard output. It
 * does not extend ServerTest, so it sets no host and starts no server.
 */
package com.tellerel.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tellerel.core.activities.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Not part of the test run (README): starts the app against the running stand-in server and prints its first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView games = activity.findViewById(R.id.vouch_recycler);
        ServerTest.waitFor(() -> games.getAdapter().getItemCount() > 1);
        ServerTest.layout(activity.getWindow().getDecorView());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Children are visited depth-first in child order, so the output follows the layout's
        // order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
