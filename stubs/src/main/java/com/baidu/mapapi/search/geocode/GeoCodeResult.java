/*
 * Stand-in for the Baidu search SDK's GeoCodeResult (address to position). The app asks only for
 * reverse geocoding, so this result is never delivered.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
