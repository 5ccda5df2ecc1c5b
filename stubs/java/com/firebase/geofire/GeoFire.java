// Stand-in for GeoFire: stores {g: geohash, l: [lat, lng]} under a key, with the geohash as priority.
package com.firebase.geofire;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.Arrays;
import java.util.HashMap;

public class GeoFire {

    public interface CompletionListener {
        void onComplete(String key, DatabaseError error);
    }

    private final DatabaseReference databaseReference;

    public GeoFire(DatabaseReference databaseReference) {
        this.databaseReference = databaseReference;
    }

    public void setLocation(final String key, GeoLocation location, final CompletionListener listener) {
        if (key == null) {
            throw new NullPointerException();
        }
        double lat = location.latitude;
        double lng = location.longitude;
        String geoHash = geoHash(lat, lng);

        // GeoFire format: geohash under "g", coordinates under "l", geohash as priority
        HashMap<String, Object> locationValue = new HashMap<>();
        locationValue.put("g", geoHash);
        locationValue.put("l", Arrays.asList(lat, lng));
        databaseReference.child(key).setValue(locationValue, geoHash)
                .addOnCompleteListener(task -> {
                    // Runs whether the write succeeded or failed and always passes a null error,
                    // unlike GeoFire, which hands the listener the DatabaseError of a failed
                    // write.
                    if (listener != null) {
                        listener.onComplete(key, null);
                    }
                });
    }

    /** 10 character geohash: even bits narrow the longitude range, odd bits the latitude range. */
    static String geoHash(double lat, double lng) {
        double[] lngRange = {-180.0, 180.0};
        double[] latRange = {-90.0, 90.0};
        char[] hashChars = new char[10];
        for (int charIndex = 0; charIndex < 10; charIndex++) {
            int value = 0;
            for (int bit = 0; bit < 5; bit++) {
                boolean even = (charIndex * 5 + bit) % 2 == 0;
                double coordinate = even ? lng : lat;
                double[] range = even ? lngRange : latRange;
                double mid = (range[0] + range[1]) / 2.0;
                if (coordinate > mid) {
                    value = (value << 1) + 1;
                    range[0] = mid;
                } else {
                    value <<= 1;
                    range[1] = mid;
                }
            }
            if (value < 0 || value >= 32) {
                throw new IllegalArgumentException("Not a valid base32 value: " + value);
            }
            hashChars[charIndex] = "0123456789bcdefghjkmnpqrstuvwxyz".charAt(value);
        }
        return new String(hashChars);
    }
}
