/*
 * Declares an empty configuration type with no fields or methods.
 */
package com.alrero.colourgo.dto;

public class CanvasToolsConfig {

}
