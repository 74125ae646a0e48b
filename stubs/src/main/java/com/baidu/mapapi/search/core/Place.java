/*
 * Part of the Baidu search SDK stand-in (no such class in the SDK): the places that the suggestion
 * search and the geocoder know. They are the device position (system properties
 * "park.location.lat"/"park.location.lng"/"park.location.city"/"park.location.district"/
 * "park.location.street", as com.baidu.location.LocationClient reports it) and the entries of the
 * system property "park.places": "name,city,district,street,lat,lng" joined by ';'.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Place {
    public final String name;
    public final String city;
    public final String district;
    public final String street;
    public final LatLng location;

    private Place(String name, String city, String district, String street, LatLng location) {
        this.name = name;
        this.city = city;
        this.district = district;
        this.street = street;
        this.location = location;
    }

    public static List<Place> all() {
        List<Place> places = new ArrayList<>();
        String district = System.getProperty("park.location.district", "东城区");
        String street = System.getProperty("park.location.street", "东长安街");
        places.add(new Place(district + street, System.getProperty("park.location.city", "北京市"),
                district, street, new LatLng(Double.parseDouble(System.getProperty("park.location.lat", "39.915")),
                Double.parseDouble(System.getProperty("park.location.lng", "116.404")))));
        for (String entry : System.getProperty("park.places", "").split(";")) {
            String[] f = entry.split(",");
            if (f.length == 6) {
                places.add(new Place(f[0].trim(), f[1].trim(), f[2].trim(), f[3].trim(),
                        new LatLng(Double.parseDouble(f[4].trim()), Double.parseDouble(f[5].trim()))));
            }
        }
        return places;
    }

    public static Place nearest(LatLng latLng) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : all()) {
            double dLat = place.location.latitude - latLng.latitude;
            double dLng = (place.location.longitude - latLng.longitude)
                    * Math.cos(Math.toRadians(latLng.latitude));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }
}
