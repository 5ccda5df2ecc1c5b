/*
 * Holds one transaction row as four plain string fields set one at a time through setters; nothing
 * is checked or converted, so unset fields read back as null.
 */
package com.dorrotix.driver.bike.Model;

/** One row of an e-pay or income transaction history. */
public class ModelTransaksiEpay {
    private String detail;
    private String sandi_transaksi;
    /**
     * The amount is kept as raw text and is never parsed here, so any grouping or currency format
     * has to be added where it is shown.
     */
    private String nominal;
    private String created_at;

    public ModelTransaksiEpay() {
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSandi_transaksi() {
        return sandi_transaksi;
    }

    public void setSandi_transaksi(String sandi_transaksi) {
        this.sandi_transaksi = sandi_transaksi;
    }

    public String getNominal() {
        return nominal;
    }

    public void setNominal(String nominal) {
        this.nominal = nominal;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
