/*
 * Gives every screen a shared layout with a toolbar, a custom title view and a content frame.
 * onCreate installs that layout through super.setContentView. The overridden setContentView
 * methods that subclasses call afterwards place their views inside the frame instead of replacing
 * it, so subclasses must call super.onCreate first. Titles are routed to a TextView in the
 * toolbar. The class also offers a progress dialog that the user cannot dismiss, and each onStart
 * registers with OneSignal, sends device tags and installs a handler for opened notifications.
 */
package com.alrero.colourgo.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrero.colourgo.PushAdvertActivity;
import com.alrero.colourgo.R;
import com.alrero.colourgo.dto.DataContainer;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseToolbarActivity extends AppCompatActivity {

    private Toolbar toolbar;

    /**
     * These defaults, kept by the no-argument constructor, give a top-level screen with a visible
     * toolbar.
     */
    private boolean isChild = false;
    private boolean toolbarEnabled = true;

    /**
     * Non-null exactly while a dialog opened by showProgress is up, which is what isProgressShown
     * reports.
     */
    private ProgressDialog progressDialog;

    public BaseToolbarActivity() {
    }

    public BaseToolbarActivity(boolean child, boolean hasToolbar) {
        isChild = child;
        toolbarEnabled = hasToolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The super call bypasses the override below, which needs the content frame that only
        // exists after this layout is set.
        super.setContentView(R.layout.activity_base_toolbar);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isChild);
            actionBar.setHomeButtonEnabled(isChild);
        }

        if (!toolbarEnabled) {
            toolbar.setVisibility(View.GONE);
        }

        // The manifest label is moved into the custom title view and the action bar's own title is
        // blanked, so the title is not shown twice.
        if (!getTitle().equals("")) {
            String title = getTitle().toString().trim();
            setTitle(title);
            super.setTitle("");
        }
    }

    /**
     * Both setContentView overrides look up the container through this method, so subclasses can
     * override it to target another frame.
     */
    public int getFragmentContainerId() {
        return R.id.content_frame;
    }

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout content = (FrameLayout) findViewById(getFragmentContainerId());
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attach set to true the layout is appended to the frame and existing children
        // remain.
        inflater.inflate(layoutResID, content, true);
    }

    @Override
    public void setContentView(View view) {
        FrameLayout content = (FrameLayout) findViewById(getFragmentContainerId());
        // Existing children are removed first, so the frame holds only the given view.
        content.removeAllViews();
        content.addView(view);
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView toolbarTitle = ((TextView) findViewById(R.id.toolbar_title));
        toolbarTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    public void hideStatusBar() {
        // requestWindowFeature must be called before content is added, so this has to run before
        // super.onCreate installs the base layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showToolbarShadow(boolean show) {
        View fakeShadow = findViewById(R.id.toolbar_fake_shadow);
        fakeShadow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showProgress(boolean show, String message) {
        if (show) {
            EditText fakeEditText = (EditText) findViewById(R.id.fake_edit_text);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The soft keyboard is hidden using the window token of a view in the layout before
            // the dialog appears.
            imm.hideSoftInputFromWindow(fakeEditText.getWindowToken(), 0);

            progressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
            progressDialog.setTitle(null);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(true);
            // A non-cancelable dialog cannot be dismissed with back, so only showProgress(false)
            // closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
        }
    }

    public boolean isProgressShown() {
        return progressDialog != null;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart, so registration and the notification handler are set again each
        // time the screen comes to the front.
        OneSignal.init(this, "YOUR_GOOGLE_PROJECT_NUMBER", "YOUR_ONESIGNAL_APP_ID", new PushNotificationNotificationHandler());
        OneSignal.enableInAppAlertNotification(true);

        JSONObject tags = new JSONObject();
        try {
            tags.put("package", "com.alrero.colourgo");
            // The value is sent as the string "true" or "false".
            tags.put("subscribed", "" + DataContainer.getInstance().isSubscription(getApplicationContext()));
            tags.put("origin", "gp");
        } catch (JSONException e) {
            // A failed put is only logged, and the tags set so far are still sent.
            e.printStackTrace();
        }
        OneSignal.sendTags(tags);
    }

    /**
     * As an inner class the handler uses this activity to start screens and show dialogs.
     */
    private class PushNotificationNotificationHandler implements OneSignal.NotificationOpenedHandler {
        /**
         * Handles an opened push notification: "url" opens the push advert screen, "web" opens the
         * address in a browser, otherwise a dialog with the message is shown.
         *
         * @param message        The notification message.
         * @param additionalData The additional key value data sent with the notification.
         * @param isActive       Whether the app was in the foreground when the notification was received.
         */
        @Override
        public void notificationOpened(String message, JSONObject additionalData, boolean isActive) {
            Context context = getApplicationContext();
            String messageTitle = "ColourGO!";

            if (null != additionalData) {
                // Payloads with a "test" key are ignored entirely, and "url" takes precedence over
                // "web" when both keys are present.
                if (!additionalData.has("test")) {
                    if (additionalData.has("url")) {
                        try {
                            String url = additionalData.getString("url");

                            Intent pushAdvertIntent = new Intent(context, PushAdvertActivity.class);
                            pushAdvertIntent.putExtra("push-advert-url", url);

                            startActivity(pushAdvertIntent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (additionalData.has("web")) {
                        try {
                            String webUrl = additionalData.getString("web");

                            Uri uri = Uri.parse(webUrl);
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // When "title" is missing getString throws, and the default title set
                            // above is kept.
                            messageTitle = additionalData.getString("title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        new AlertDialog.Builder(BaseToolbarActivity.this)
                                .setTitle(messageTitle)
                                .setMessage(message + "\n\n" + additionalData.toString())
                                .show();
                    }
                }
            } else if (isActive) {
                new AlertDialog.Builder(BaseToolbarActivity.this)
                        .setTitle(messageTitle)
                        .setMessage(message)
                        .show();
            }

            // Printed after every branch, including the ignored test payloads.
            System.out.println(" > start binder: " + context);
        }
    }
}
