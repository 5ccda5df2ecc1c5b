/*
 * Holds one order-history row as seven plain string fields, with a no-argument constructor and a
 * getter and setter for each field so a caller can fill it one field at a time. Nothing here
 * checks, converts or defaults a value, so any field that is never set reads back as null.
 */
package com.dorrotix.driver.bike.Model;

/** One row of the order history. */
public class ModelRiwayatPesanan {
    private String id_order;
    private String origin_location;
    private String destination_location;
    /**
     * status and s_status are separate fields, and setting one never changes the other.
     */
    private String status;
    private String s_status;
    private String jenis_order;
    /**
     * created_at stays as the text the caller gives and is not parsed into a date here.
     */
    private String created_at;

    public ModelRiwayatPesanan() {
    }

    public String getId_order() {
        return id_order;
    }

    public void setId_order(String id_order) {
        this.id_order = id_order;
    }

    public String getOrigin_location() {
        return origin_location;
    }

    public void setOrigin_location(String origin_location) {
        this.origin_location = origin_location;
    }

    public String getDestination_location() {
        return destination_location;
    }

    public void setDestination_location(String destination_location) {
        this.destination_location = destination_location;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getS_status() {
        return s_status;
    }

    public void setS_status(String s_status) {
        this.s_status = s_status;
    }

    public String getJenis_order() {
        return jenis_order;
    }

    public void setJenis_order(String jenis_order) {
        this.jenis_order = jenis_order;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
