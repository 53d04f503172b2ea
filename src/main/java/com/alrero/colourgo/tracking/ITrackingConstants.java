package com.alrero.colourgo.tracking;

/**
 * 
 * Tracking interface
 *
 */
public interface ITrackingConstants {
	/** key for the last app launch timestamp **/
	String CONF_LAST_LAUNCH_INTERNAL = "internal.tracking.last.launch";
	
	/** name of the preference to store values in **/
	String PREF = "tracking";
	
	/** first launch of the app only **/
	String TRACKING_EVENT_FIRST_APP_LAUNCH = "first_app_lauch";
	
	/** any later launch of the app **/
	String TRACKING_EVENT_APP_LAUNCH = "app_start";
	
	/** default sleep time for the tracking worker **/
	public static final long SLEEP = 1_800_000; // 30m


}
