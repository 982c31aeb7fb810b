/*
 * Base for the screen tests. Before each test it starts a StubServer on a free port and points
 * ApiHosts at it, and it stops the server afterwards. The helpers run the main looper until a
 * condition holds, read view text, consume started intents, pass URLs to a WebView's client and
 * lay views out at a fixed 480x800 size.
 */
package com.tellerel.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;
import com.tellerel.core.net.ApiHosts;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** Runs each test against its own stand-in server; replies land on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which port() then reports for the host URL.
        server = new StubServer(0);
        ApiHosts.Companion.getInstance().setHost("http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until [done] holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 1000 rounds of 10 ms looper time plus 10 ms of real sleep, so a little over
        // 10 s in all. The sleep gives replies from server threads time to be posted to the
        // looper.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // A final idle runs anything just posted. The assertion then fails the test if the
        // condition never held.
        shadowOf(getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The next activity any screen started, or null. */
    public static Intent started() {
        // getNextStartedActivity removes the intent from the queue, so successive calls return
        // successive intents.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String startedName() {
        Intent intent = started();
        // Returns null, not an exception, when nothing was started.
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /** Follows a link inside [web] as its client would be asked to. */
    public static void navigate(WebView web, String url) {
        // The request describes a main-frame GET with a gesture and no headers, as a user tap
        // would.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
    }

    public static void layout(View v) {
        // EXACTLY specs force the 480x800 size whatever the view's own layout params ask for.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }
}
