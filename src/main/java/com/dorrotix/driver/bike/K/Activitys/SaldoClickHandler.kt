/*
 * Routes clicks for the Saldo screen by a fixed option code: 0 and 1 reload the balance through
 * loadSaldo, 2 opens RiwayatTransaksiEpay, and other codes do nothing.
 */
package com.dorrotix.driver.bike.K.Activitys

import android.content.Intent
import android.view.View

class SaldoClickHandler(val option: Int, val saldo: Saldo) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (option){
            0 -> {
                saldo.loadSaldo()
            }
            1 -> {
                saldo.loadSaldo()
            }
            2 -> {
                val movePage = Intent(saldo, RiwayatTransaksiEpay::class.java)
                saldo.startActivity(movePage)
            }
        }
    }
}
