package org.apache.poi;

/**
 * The project's checked exception for a compound file that cannot be read (not a POI class).
 */
public class POIException extends Exception {
}
