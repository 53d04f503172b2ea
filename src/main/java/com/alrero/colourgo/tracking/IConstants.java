package com.alrero.colourgo.tracking;

/**
 * 
 * Tracking interface
 *
 */
public interface IConstants {
	
	/** tracking server endpoint **/
	String SERVER_BASE_URL = "https://stats.example/eventtracking.php";

	
}
