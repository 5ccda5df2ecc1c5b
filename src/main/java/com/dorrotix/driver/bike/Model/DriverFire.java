/*
 * Plain data object for the database mapper: it is created through the no-argument constructor and
 * filled through the setters. Each getter/setter pair names one stored key, so renaming a method
 * changes the key it reads and writes. Keys missing from the stored record leave Strings null and
 * booleans false.
 */
package com.dorrotix.driver.bike.Model;

/** A driver's record under Driver/<id_driver> in the realtime database. */
public class DriverFire {
    private String nama_driver;
    private String token_fire;
    private String no_hp;
    private String plat_number;
    private String merk;
    private String nama_merk;
    private String warna;
    /**
     * These two flags are independent; the setters accept any combination, so no rule between them
     * is enforced here.
     */
    private boolean status_driver;
    private boolean status_kerja;
    /**
     * The balance is kept as text, so parse it before any arithmetic.
     */
    private String saldo;
    /**
     * Like the other booleans, these are primitives, so a record cannot tell a stored false from a
     * missing key.
     */
    private boolean autobid;
    private boolean available;

    /**
     * The mapper needs this to create the record before the setters run; removing it breaks
     * reading.
     */
    public DriverFire() {
    }

    public String getNama_driver() {
        return nama_driver;
    }

    public void setNama_driver(String nama_driver) {
        this.nama_driver = nama_driver;
    }

    public String getToken_fire() {
        return token_fire;
    }

    public void setToken_fire(String token_fire) {
        this.token_fire = token_fire;
    }

    public String getNo_hp() {
        return no_hp;
    }

    public void setNo_hp(String no_hp) {
        this.no_hp = no_hp;
    }

    public String getPlat_number() {
        return plat_number;
    }

    public void setPlat_number(String plat_number) {
        this.plat_number = plat_number;
    }

    public String getMerk() {
        return merk;
    }

    public void setMerk(String merk) {
        this.merk = merk;
    }

    public String getNama_merk() {
        return nama_merk;
    }

    public void setNama_merk(String nama_merk) {
        this.nama_merk = nama_merk;
    }

    public String getWarna() {
        return warna;
    }

    public void setWarna(String warna) {
        this.warna = warna;
    }

    public boolean getStatus_driver() {
        return status_driver;
    }

    public void setStatus_driver(boolean status_driver) {
        this.status_driver = status_driver;
    }

    public boolean getStatus_kerja() {
        return status_kerja;
    }

    public void setStatus_kerja(boolean status_kerja) {
        this.status_kerja = status_kerja;
    }

    public String getSaldo() {
        return saldo;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    public boolean getAutobid() {
        return autobid;
    }

    public void setAutobid(boolean autobid) {
        this.autobid = autobid;
    }

    public boolean getAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
