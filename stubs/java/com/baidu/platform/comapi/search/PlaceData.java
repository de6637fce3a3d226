// Part of the Baidu search and location stand-ins (a server and a device, not reachable here): the
// small place list they answer from (places.csv beside it on the classpath), read at first use,
// and the great-circle distance that the route stand-ins plan with.
package com.baidu.platform.comapi.search;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * all() parses the CSV once, under the class lock, and caches an unmodifiable list for later
 * calls. nearest() scans that list in order, keeps the first of equally close places, and gives
 * null when the list is empty. distance() uses the haversine formula with a mean Earth radius of
 * 6371008.8 m, and caps the root at 1 before asin.
 */
public final class PlaceData {
    public static final class Place {
        public final String name;
        public final String address;
        public final String city;
        public final LatLng location;

        Place(String name, String address, String city, LatLng location) {
            this.name = name;
            this.address = address;
            this.city = city;
            this.location = location;
        }
    }

    private static List<Place> places;

    private PlaceData() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    PlaceData.class.getResourceAsStream("places.csv"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    String[] f = line.split(",", -1);
                    list.add(new Place(f[0], f[1], f[2],
                            new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]))));
                }
            } catch (IOException e) {
                throw new IllegalStateException("place data unreadable", e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    public static Place nearest(LatLng point) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : all()) {
            double d = distance(point, place.location);
            if (d < bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
