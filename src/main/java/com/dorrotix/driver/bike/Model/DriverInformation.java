/*
 * Same mapping shape as the driver record: a no-argument constructor plus getter/setter pairs,
 * each pair naming one stored key. A missing key leaves its field null.
 */
package com.dorrotix.driver.bike.Model;

/** A driver's position record under DriverInformation/<key>. */
public class DriverInformation {
    private String id_driver;
    private String token_fire;
    /**
     * Coordinates are text; convert both with Double.parseDouble before building a position, and
     * expect null when a key is absent.
     */
    private String lat;
    private String lng;

    public DriverInformation() {
    }

    public String getId_driver() {
        return id_driver;
    }

    public void setId_driver(String id_driver) {
        this.id_driver = id_driver;
    }

    public String getToken_fire() {
        return token_fire;
    }

    public void setToken_fire(String token_fire) {
        this.token_fire = token_fire;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
