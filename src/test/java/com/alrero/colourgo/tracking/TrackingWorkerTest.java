/*
 * Checks that launching MainActivity posts a JSON tracking event to TrackingWorker.postEndpoint.
 * The first launch sends the first-launch event, and a later launch sends the plain launch event.
 * Afterwards the events_storage preferences must be empty. A MockWebServer receives the posts,
 * with one queued response for each expected launch.
 */
package com.alrero.colourgo.tracking;

import android.content.Context;
import android.os.Looper;

import com.alrero.colourgo.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackingWorkerTest {

    private static JSONObject launch(MockWebServer server) throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Advances the main looper by 100 ms, so any delayed launch work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Waits up to 10 seconds for the post, because the request may arrive from another thread.
        // When it times out, null comes back and the assertions that follow fail.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        return new JSONObject(request.getBody().readUtf8());
    }

    @Test
    public void firstAndLaterLaunchesReachTheServerAndLeaveNoStoredEvent() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        server.start();
        // The endpoint is a static field and must point at the server before the first launch.
        TrackingWorker.postEndpoint = server.url("/eventtracking.php").toString();

        JSONObject first = launch(server);
        assertEquals(ITrackingConstants.TRACKING_EVENT_FIRST_APP_LAUNCH, first.getString("event_name"));
        assertTrue(first.getLong("event_time_epoch") > 0);
        assertEquals(ITrackingConstants.TRACKING_EVENT_APP_LAUNCH, launch(server).getString("event_name"));

        Context ctx = RuntimeEnvironment.getApplication();
        // Removing stored events can finish after the server has answered, so the check polls
        // every 20 ms for up to 5 seconds before the final assertion.
        long deadline = System.currentTimeMillis() + 5000;
        while (!ctx.getSharedPreferences("events_storage", Context.MODE_PRIVATE).getAll().isEmpty()
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(ctx.getSharedPreferences("events_storage", Context.MODE_PRIVATE).getAll().isEmpty());
        server.shutdown();
    }
}
