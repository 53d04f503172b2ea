/*
 * Helpers for sharing, parsing the gallery and image JSON lists, building external-storage paths,
 * reading asset text and reporting purchases. getThemesFromJson turns the gallery list into Theme
 * items. getThemeImages turns one gallery's image list into ThemeImage items, whose lock overlay
 * depends on price, purchase, subscription, fun-time and promo state read from DataContainer.
 * purchaseGallery runs a store purchase; when it completes, it marks the gallery as bought and
 * posts the purchase details through one shared Volley queue.
 */
package com.alrero.colourgo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cocosw.bottomsheet.BottomSheet;
import com.cocosw.bottomsheet.BottomSheetHelper;
import com.alrero.colourgo.dto.DataContainer;
import com.alrero.colourgo.dto.Theme;
import com.alrero.colourgo.dto.ThemeImage;
import com.android.vending.billing.Store;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Wraps the link in a plain-text ACTION_SEND intent and returns the BottomSheetHelper builder
     * for it; the caller decides when to show it.
     */
    public static BottomSheet.Builder getShareActions(final Activity activity, String fullLink) {

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, fullLink);
        return BottomSheetHelper.shareAction(activity, shareIntent);
    }

    /**
     * Parses the string into a Uri for EXTRA_STREAM, while the overload below takes a ready Uri.
     * Both always use the type image/png and carry the link as EXTRA_TEXT.
     */
    public static BottomSheet.Builder getImageShareActions(final Activity activity, String image, String fullLink) {
        System.out.println("imagePath: " + image);
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(image));
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, fullLink);
        return BottomSheetHelper.shareAction(activity, shareIntent);
    }

    public static BottomSheet.Builder getImageShareActions(final Activity activity, Uri image, String fullLink) {
        System.out.println("imagePath: " + image);
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, image);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, fullLink);
        return BottomSheetHelper.shareAction(activity, shareIntent);
    }

    /**
     * Reads the "galleries" array, where each entry must hold name, description, image,
     * header_color, background_color, url and price. A missing key throws JSONException, which
     * ends the loop, so the list keeps only the galleries parsed before the bad entry. Invalid
     * JSON yields an empty list.
     */
    public static List<Theme> getThemesFromJson(String response) {
        List<Theme> items = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(response);
            if (root != null) {
                JSONArray itemsArray = root.getJSONArray("galleries");

                for (int i = 0; i < itemsArray.length(); i++) {
                    Theme item = new Theme();
                    JSONObject themeObject = itemsArray.getJSONObject(i);

                    // The id is the entry's position in the array, not a value read from the JSON.
                    item.setId(i);
                    item.setName(themeObject.getString("name"));
                    item.setOverlayDescription(themeObject.getString("description"));
                    item.setImageUrl(themeObject.getString("image"));
                    item.setHeaderColor(themeObject.getString("header_color"));
                    item.setBackgroundColor(themeObject.getString("background_color"));
                    item.setContentUrl(themeObject.getString("url"));
                    item.setPrice(themeObject.getString("price"));
                    item.setShowOverlay(true);

                    item.setStorageUrl(themeObject.getString("url"));

                    items.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("Parsed " + items.size() + " galleries from json");

        return items;
    }

    /**
     * Builds one ThemeImage per entry of the "images" array. Each image URL is imageServerPath
     * followed by the entry's url, and each type is the gallery price. As in getThemesFromJson, a
     * bad entry ends parsing with the items read so far.
     */
    public static List<ThemeImage> getThemeImages(DataContainer dataContainer, Context ctx, String response, String price, String imageServerPath, boolean purchased) {
        List<ThemeImage> items = new ArrayList<>();

        try {
            JSONObject root = new JSONObject(response);
            if (root != null) {
                JSONArray itemsArray = root.getJSONArray("images");

                for (int i = 0; i < itemsArray.length(); i++) {
                    ThemeImage item = new ThemeImage();
                    JSONObject themeImageObject = itemsArray.getJSONObject(i);

                    item.setId(i);
                    item.setName("");
                    item.setImageUrl(imageServerPath + themeImageObject.getString("url"));
                    item.setType(price);

                    // Free galleries never show the overlay. The price comparison ignores case, so
                    // "FUN" also takes the fun branch.
                    if (price.equalsIgnoreCase("free")) {
                        item.setOverlayDescription("");
                        item.setShowOverlay(false);
                    } else if (price.equalsIgnoreCase("fun")) {

                        // An active fun window (fun enabled and its end time still after now)
                        // unlocks the image. Otherwise non-subscribers get the overlay, and for
                        // subscribers the overlay is not set here.
                        if (dataContainer.isFunEnabled() && dataContainer.getFunTimeEnabled(ctx) > System.currentTimeMillis()) {
                            item.setShowOverlay(false);
                        } else if (!dataContainer.isSubscription(ctx)) {
                            item.setShowOverlay(true);
                        }

                        item.setOverlayDescription("");

                        // An enabled promo overrides both cases above. Example: fun is enabled but
                        // its end time has passed and there is no subscription, so the overlay is
                        // switched on; with the promo enabled it is then switched off again.
                        if (dataContainer.getPromoEnabled(ctx)) {
                            System.out.println("promo: " + dataContainer.getPromoEnabled(ctx));
                            item.setShowOverlay(false);
                        }

                    } else {
                        // Paid galleries lock each image unless the caller says the gallery was
                        // purchased. For a purchased gallery, neither the overlay nor its
                        // description is set here.
                        if (!purchased) {
                            item.setOverlayDescription("");
                            item.setShowOverlay(true);
                        }
                    }

                    System.out.println("item: " + item.getImageUrl());
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("Parsed " + items.size() + " images from json");

        return items;
    }

    public static String createServerLink(String path) {
        return "";
    }

    /**
     * Returns the absolute path of relPath inside the package's folder under Android/data on
     * external storage, creating that folder, but not the file, first. Example: package a.b and
     * relPath x.png give <external root>/Android/data/a.b/files/x.png.
     */
    public static String fileNameExternalFiles(Context context, String relPath) {
        File extCacheDir = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + context.getApplicationInfo().packageName + "/files");
        extCacheDir.mkdirs();
        return extCacheDir.getAbsolutePath() + File.separator + relPath;
    }

    /**
     * Builds the same path as fileNameExternalFiles.
     */
    public static String fileNameCacheFiles(Context context, String relPath) {
        File extCacheDir = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + context.getApplicationInfo().packageName + "/files");
        extCacheDir.mkdirs();
        return extCacheDir.getAbsolutePath() + File.separator + relPath;
    }

    /**
     * Makes sure DCIM/Camera exists on external storage. If the storage root is null, or mkdirs
     * fails, it does nothing further.
     */
    public static void fixMediaDir() {
        File sdcard = Environment.getExternalStorageDirectory();
        if (sdcard != null) {
            File mediaDir = new File(sdcard, "DCIM/Camera");
            if (!mediaDir.exists()) {
                mediaDir.mkdirs();
            }
        }
    }

    /**
     * Reads the whole asset as UTF-8 text, sizing the buffer from available(). It returns an empty
     * string if the asset cannot be opened or read.
     */
    public static String loadJsonFromAssets(Context ctx, String JSON_PATH) {
        String response = "";
        try {
            InputStream istr;
            AssetManager assetManager = ctx.getAssets();

            istr = assetManager.open(JSON_PATH);
            int size = istr.available();
            byte[] buffer = new byte[size];
            istr.read(buffer);
            istr.close();

            response = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Buys the gallery in the store. A completed purchase unlocks the gallery and is sent to the
     * stats server; returns whether it completed.
     */
    public static boolean purchaseGallery(Context ctx, String gallery) {
        // A null result counts as not completed: the gallery stays locked and nothing is reported.
        Purchase purchase = Store.purchase(gallery);
        if (purchase == null) {
            return false;
        }
        // The gallery is unlocked first. The report is only queued and sent asynchronously, so its
        // outcome never changes the returned true.
        DataContainer.getInstance().setPremiumGalleryStatus(gallery, ctx);
        sendSubscriptionTracking(ctx, purchase);
        return true;
    }

    private static RequestQueue requestQueue;

    /**
     * Sends the purchase details as a JSON body to the stats server, with a token header. Success
     * and failure are only written to the Volley log. With a non-null body, this JsonObjectRequest
     * constructor sends a POST.
     */
    public static void sendSubscriptionTracking(final Context ctx, final Purchase purchase) {
        String serverUrl = "https://stats.example/subscriptions.php";

        final Map<String, String> headers = new HashMap<>();
        headers.put("token", "TOKEN_PLACEHOLDER");
        // DefaultRetryPolicy takes the initial timeout in milliseconds, the retry count and the
        // backoff multiplier, in that order.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, -1, 1f);


        System.out.println("payment: " + purchase.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(serverUrl, buildStatsObject(ctx, purchase),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            VolleyLog.v("Response:%n %s", response.toString(4));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.v("Error:%n %s", volleyError.getMessage());
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley asks for the headers when it sends the request, and returning the
                // captured map attaches the token.
                return headers;
            }
        };

        // One RequestQueue serves every call.
        if (requestQueue == null) {
            // The application context is used so the long-lived queue never holds on to an
            // activity passed in as ctx.
            requestQueue = Volley.newRequestQueue(ctx.getApplicationContext());
        }
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Gathers the AppsFlyer device id and the purchase fields into one JSON object. The package
     * name fills both app_id and package_name, auto_renewing is always 0, and the purchase time
     * appears both raw and as readable text. If a put fails, the fields added before it are still
     * sent.
     */
    private static JSONObject buildStatsObject(Context ctx, Purchase purchase) {
        String flyerId = DataContainer.getInstance().getAppsFlyerDeviceId(ctx);

        JSONObject statsObject = new JSONObject();

        try {
            statsObject.put("appsflyer_device_id", flyerId);
            statsObject.put("app_id", purchase.getPackageName());
            statsObject.put("order_id", purchase.getOrderId());
            statsObject.put("package_name", purchase.getPackageName());
            statsObject.put("product_id", purchase.getSku());
            statsObject.put("purchase_time", purchase.getPurchaseTime());
            statsObject.put("purchase_state", purchase.getPurchaseState());
            statsObject.put("purchase_token", purchase.getToken());
            statsObject.put("auto_renewing", 0);
            statsObject.put("item_type", purchase.getItemType());
            statsObject.put("purchase_time_read", buildPurchaseTime(purchase.getPurchaseTime()));
        } catch (JSONException e) {
            System.out.println("Json crash: " + e.getStackTrace());
        }


        return statsObject;
    }

    /**
     * Formats in the device's default time zone on a 24-hour clock, with no milliseconds or zone,
     * so the readable text depends on the phone's zone while purchase_time stays absolute.
     */
    private static String buildPurchaseTime(long purchaseTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(purchaseTime);
        return formatter.format(calendar.getTime());
    }
}
