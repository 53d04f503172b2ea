/*
 * Opens notifications through OneSignal.notificationOpened while one AtelierActivity is running,
 * and checks what each payload leads to. A "url" key starts PushAdvertActivity, which loads that
 * address in a WebView. A "web" key starts an ACTION_VIEW intent for the address. A payload with a
 * "test" key starts nothing, and any other data shows a dialog. The cases share the atelier's
 * queue of started intents, and each getNextStartedActivity call takes one intent off that queue,
 * so they must run in this order.
 */
package com.alrero.colourgo;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alrero.colourgo.dto.DataContainer;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void openedNotificationsShowTheirPageAndTagsCarryTheSubscription() throws Exception {
        // The subscription is set to false before the activity is built, so the tag read next is
        // expected to be the string "false".
        DataContainer.getInstance().setSubscription(false, RuntimeEnvironment.getApplication());
        AtelierActivity atelier = Robolectric.buildActivity(AtelierActivity.class).setup().get();
        assertEquals("false", OneSignal.getTags().getString("subscribed"));

        OneSignal.notificationOpened("news", new JSONObject().put("url", "http://localhost/advert.html"), false);
        Intent advert = shadowOf(atelier).getNextStartedActivity();
        PushAdvertActivity page = Robolectric.buildActivity(PushAdvertActivity.class, advert).setup().get();
        // The advert page is expected to put its WebView as the first child of content_frame.
        WebView webView = (WebView) ((FrameLayout) page.findViewById(R.id.content_frame)).getChildAt(0);
        assertEquals("http://localhost/advert.html", shadowOf(webView).getLastLoadedUrl());

        OneSignal.notificationOpened("news", new JSONObject().put("web", "http://localhost/news.html"), false);
        Intent browser = shadowOf(atelier).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://localhost/news.html"), browser.getData());

        OneSignal.notificationOpened("news", new JSONObject().put("test", "1").put("url", "http://localhost/"), false);
        // The "test" key wins over the "url" that comes with it, so the queue stays empty.
        assertNull(shadowOf(atelier).getNextStartedActivity());

        // other data, or none while the app is open, shows the message in a dialog
        OneSignal.notificationOpened("news", new JSONObject().put("title", "Hello"), false);
        assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Null data with the last argument true takes the dialog path, and the text passed as the
        // first argument becomes the message.
        OneSignal.notificationOpened("hi", null, true);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("hi", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
