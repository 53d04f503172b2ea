package com.alrero.colourgo.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import com.alrero.colourgo.dto.DataContainer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Worker that handles all tracking events that happen in the app.
 *
 * It stores these events locally and sends them to the tracking server
 * from its own thread.
 */
public class TrackingWorker implements Runnable {
	/** name for the prefs opened to store the events to be tracked **/
	private static final String TRACKING_EVENTS_STORAGE = "events_storage";
	/** name for the prefs to show last track happened **/
	private static final String TRACKING_PREFS_STORAGE = "prefs_storage";

	/** single worker instance **/
	private static volatile TrackingWorker singleton = null;

	/**
	 * Set by whichever constructor ran. track() and the storage helpers read it, so trackLaunch or
	 * trackServiceLaunch must have run before any of them is called.
	 */
	private static Context context;

	public static String trackingType = "post";
	public static String postEndpoint = "";

	private JSONObject deviceTrackingObjectDefault = null;


	// main worker thread controlling tracking events
	private final Thread worker;
	
	/** default sleep time for the tracking worker **/
	private static final long SLEEP = 1_800_000; // 30m
	
	/**
	 * Instantiate the worker in its own thread.
	 */
	private TrackingWorker(Context ctx) {
		context = ctx;
		// Set before the thread starts, whose loop ends while singleton is null.
		singleton = this;

		// The thread takes the prefs-name string as its name and starts at construction, one
		// thread per instance.
		worker = new Thread(this,TRACKING_PREFS_STORAGE);
		worker.start();
	}
	
	private static final String DATE_FORMAT_TEMPLATE = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'Z";
	private static SimpleDateFormat dateFormat        = new SimpleDateFormat(DATE_FORMAT_TEMPLATE);

	@Override
	public void run() {
		
		// run for ever
		while (true) {
			try {

				// Drain loop: each pass sends one stored event, removes its key and loads again,
				// ending when the event storage is empty.
				JSONObject trackingObject = loadNextTrackingObject();
				while (trackingObject != null) {
					String message = "Sending tracking event: " + trackingObject.get("event_name") + " : " + trackingObject.toString();

					System.out.println(message);

					String url = postEndpoint.isEmpty() ? IConstants.SERVER_BASE_URL : postEndpoint;
					MediaType JSON = MediaType.parse("application/json; charset=utf-8");

					RequestBody body = RequestBody.create(JSON, trackingObject.toString());
					OkHttpClient client = new OkHttpClient();
					Request request = new Request.Builder()
							.url(url)
							.post(body)
							.build();
					Call call = client.newCall(request);
					call.enqueue(new Callback() {
						@Override
						public void onFailure(Call call, IOException e) {
							System.out.println("onFailure() Request was: " + call);
							e.printStackTrace();
						}

						@Override
						public void onResponse(Call call, Response response) throws IOException {
							System.out.println("onResponse(): " + response.message());
							response.close();
						}
					});

					// the request is queued -> remove the stored event
					deleteTrackingObject( trackingObject.getString("event_name") + ";" +
																trackingObject.getString("event_param") + ";" +
																trackingObject.getString("event_time_epoch") );

					// apply() updates the in-memory prefs map at once, so this load no longer sees
					// the key just removed.
					trackingObject = loadNextTrackingObject();
				}
			} catch (Throwable t) {
				// Any failure ends the current pass. The thread keeps running and retries after
				// the wait below.
				System.out.println( "Tracking error happened. "  );
			}
			
			// The loop only exits when singleton is null.
			if (null == singleton) {
				break;
			}
			
			// wait 
			synchronized(singleton) {
				try {
					// Sleeps up to SLEEP (1,800,000 ms = 30 min), or until track() calls
					// notifyAll.
					singleton.wait(SLEEP);
				} catch (InterruptedException e) {
					System.out.println("Library initialization broke"  );
				}
			}
		}

	}

	
	// public methods

	
	/**
	 * Track an event to be sent in the future.
	 */
	public static void track(String event, String params ) {		
		// The time is taken here, so the stored key reads "event;params;millis", e.g.
		// "app_start;;1500000000000".
		TrackingItem ti = new TrackingItem(event, params );

		save(ti, context);

		// wake the main thread. Might be stopped / sleeping
		if (null != singleton) {
			// Wakes the worker so a new event goes out now rather than after the remaining sleep.
			synchronized (singleton) {
				singleton.notifyAll();
			}
			
		}
	}
	
	public static void trackLaunch(Context ctx)
	{
		// The worker is only created on the first call. Later calls reuse it.
		if (singleton == null) singleton = new TrackingWorker(ctx);

		// check if this is the first ever launch of the app
		long oldTime =  pullValueLong( ITrackingConstants.CONF_LAST_LAUNCH_INTERNAL, context);
		// An oldTime of 0 means the key was never stored, because pullValueLong defaults to 0.
		trackLaunchHandler(oldTime);
	}

	public static void trackLaunchHandler(long oldTime) {

		// update tracking TS
		storeValueLong( ITrackingConstants.CONF_LAST_LAUNCH_INTERNAL, System.currentTimeMillis(), context);

		// The timestamp is overwritten before this check, so only the first launch ever sees 0.
		if (oldTime == 0)
		{
			// new Handler() binds to the calling thread's Looper, so the caller must be on a
			// thread that has one, e.g. the main thread. track() runs 100 ms later on that thread.
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					track( ITrackingConstants.TRACKING_EVENT_FIRST_APP_LAUNCH, "");
				}
			}, 100);

		}
		else {
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					track( ITrackingConstants.TRACKING_EVENT_APP_LAUNCH, "");
				}
			}, 100);
		}
	}

	public static void storeValueLong(String storeName, long storeValue, Context ctx)
	{
		// This file is kept apart from the event storage, because loadNextTrackingObject splits
		// every key it finds there as an event.
		SharedPreferences p = ctx.getSharedPreferences(TRACKING_PREFS_STORAGE, Context.MODE_PRIVATE);
		p.edit()
		// store value into the preferences
		.putLong(storeName, storeValue)
		// save the value
		.apply();
	}

	public static long pullValueLong(String storeName, Context ctx)
	{
		SharedPreferences p = ctx.getSharedPreferences(TRACKING_PREFS_STORAGE, Context.MODE_PRIVATE);
		// Returns 0 when the key is absent.
		return p.getLong(storeName,0);
	}

	/**
	 * Initialise the library and call it on application start
	 * it will start a separate thread to do all tracking related actions
	 */
	public static void trackServiceLaunch(Context context) {
		if (singleton == null) singleton = new TrackingWorker(context);	
	}
	
	
	/** Save the event into the shared prefs
	 */
	private static synchronized boolean save(TrackingItem item, Context context) {

		// Each pending event is a key with an empty value, and the key carries the data. Two
		// events with the same name, params and millisecond collapse into one entry.
		SharedPreferences p = context.getSharedPreferences(TRACKING_EVENTS_STORAGE, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor e = p.edit();

		// - store string, based on event, params, time
		e.putString(item.getTrack(), "");

		// - save it in the storage
		// apply() was added in API9, and it does an asynchronous commit, which is faster but doesn't give any transaction
		// status back.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			// Below API 9 commit() reports the write result. With apply() the result is always
			// true.
			return e.commit();
		} else {
			e.apply();
			return true;
		}

	}
	
	/** Delete an event from the preferences
	 * 
	 * @param key stored key of the event
	 */
	private boolean deleteTrackingObject(final String key) {
		// The key must match TrackingItem.getTrack() exactly, or nothing is removed.
		SharedPreferences p = context.getSharedPreferences(TRACKING_EVENTS_STORAGE, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor e = p.edit();

		// - remove the stored event
		e.remove(key);

		// - save it in the storage
		// apply() was added in API9, and it does an asynchronous commit, which is faster but doesn't give any transaction
		// status back.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			return e.commit();
		} else {
			e.apply();
			return true;
		}
	}

	private JSONObject loadNextTrackingObject() {
		// load all tracking events from prefs
		SharedPreferences p = context.getSharedPreferences(TRACKING_EVENTS_STORAGE, Context.MODE_PRIVATE);
		if (p.getAll().isEmpty())
		{
			return null;
		}
		else {
			// No entry order is guaranteed, so events may go out in any order.
			Map.Entry<String, ?> e = p.getAll().entrySet().iterator().next();
			// The key must hold exactly event;params;time, with no ';' inside event or params.
			// Empty params still give three parts: "app_start;;1500000000000" becomes
			// ["app_start", "", "1500000000000"].
			String g[] = e.getKey().split(";");
			
			return buildTrackingItemObject(g[0],g[1], Long.parseLong(g[2]));
		}
	}

	public static String convertMillisAndFormatDate(long millis) {
	    // Create a calendar object that will convert the date and time value in milliseconds to date. 
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTimeInMillis(millis);
	    // The pattern writes a literal 'Z' followed by the numeric zone offset, e.g. ".123Z+0100".
	    return dateFormat.format(calendar.getTime());
	}
	
	private JSONObject buildTrackingItemObject(String event, String params, long time)
	{
		JSONObject result = new JSONObject();

		// These IDs are read when the event is sent, not when it was tracked.
		String appsFlyerDeviceId = DataContainer.getInstance().getAppsFlyerDeviceId(context);
		String clickId = DataContainer.getInstance().pullValueString("click_id", context);
		String pubId = DataContainer.getInstance().pullValueString("pub_id", context);

		try {
			result.put("appsflyer_device_id", appsFlyerDeviceId);
			result.put("click_id", clickId);
			result.put("pub_id", pubId);
			result.put("event_name", event);
			result.put("event_param", params);
			result.put("event_time", "" + convertMillisAndFormatDate(time));
			// Stored as a number. getString() in run() coerces it back, so the storage key can be
			// rebuilt exactly.
			result.put("event_time_epoch", time);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
		return result;
	}
	/** Item to be tracked later on. It builds its storage key from event, params and time
	 *
	 */
	static class TrackingItem {
		private String event;
		private String params;
		private long time;
		
		TrackingItem(String event, String params ) {
			this.event  = event;
			this.params = params;
			this.time   = System.currentTimeMillis();
		}
		
		TrackingItem(String event, String params, long time ) {
			this.event  = event;
			this.params = params;
			this.time   = time;
		}
		public String getEvent() {
			return event;
		}
		public String getParams() {
			return params;
		}
		public long getTime() {
			return time;
		}
		
		/**
		 * This string is the storage key that loadNextTrackingObject and run() split and rebuild.
		 */
		public String getTrack()
		{
			return event + ";" + params + ";" + time;
		}
	}


}
