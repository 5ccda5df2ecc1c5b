/*
 * Shows a list of ModelTransaksiEpay records in a RecyclerView and lets a text query narrow it.
 * The adapter keeps the list it was given in allTransactions and a second reference,
 * filteredTransactions, which every bind and count reads; both start as the same list. The Filter
 * from getFilter builds the matching list off the main thread, then publishResults swaps it in and
 * redraws all rows. Each bind fills four TextViews and picks a colour from sandi_transaksi.
 */
package app.driver.adapter

import com.dorrotix.driver.bike.K.Activitys.NumberHelper

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dorrotix.driver.bike.Model.ModelTransaksiEpay
import com.dorrotix.driver.bike.R

import java.util.ArrayList
import java.util.Locale

class EpayTransactionAdapter(private val context: Context, private val allTransactions: List<ModelTransaksiEpay>) : RecyclerView.Adapter<EpayTransactionAdapter.EpayTransactionViewHolder>(), Filterable {

    /**
     * Row positions and the item count refer to this list, not allTransactions, so a position
     * means a different record after each filter.
     */
    private var filteredTransactions: List<ModelTransaksiEpay> = allTransactions

    /**
     * The four TextViews are looked up once per holder, so rebinding a recycled row only sets text
     * and colour.
     */
    inner class EpayTransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val codeText: TextView = itemView.findViewById(R.id.tv_sandi)
        val amountText: TextView = itemView.findViewById(R.id.tv_nominal)
        val detailText: TextView = itemView.findViewById(R.id.tv_ket)
        val createdAtText: TextView = itemView.findViewById(R.id.tv_created_at)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpayTransactionViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the layout's size parameters apply.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_transaksi_epay, parent, false)
        return EpayTransactionViewHolder(view)
    }

    override fun onBindViewHolder(holder: EpayTransactionViewHolder, position: Int) {
        val epay = filteredTransactions[position]
        holder.codeText.text = epay.sandi_transaksi

        // Set text color based on transaction code
        if (epay.sandi_transaksi == "Deposit") {
            holder.codeText.setTextColor(ContextCompat.getColor(context, R.color.green_tua))
            holder.amountText.setTextColor(ContextCompat.getColor(context, R.color.green_tua))
        } else {
            // Both colours are set on every bind, not just for "Deposit", because a recycled
            // holder would otherwise keep the previous row's colour. Any value other than exactly
            // "Deposit", case included, lands here.
            holder.codeText.setTextColor(Color.parseColor("#CC1B5E"))
            holder.amountText.setTextColor(Color.parseColor("#CC1B5E"))
        }

        // The amount text is whatever NumberHelper.formatNumber returns for nominal, not the raw
        // nominal.
        val nominal = NumberHelper.formatNumber(epay.nominal)
        holder.amountText.text = nominal
        holder.detailText.text = epay.detail
        holder.createdAtText.text = epay.created_at
    }

    override fun getItemCount(): Int {
        return filteredTransactions.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                // An empty query restores the full, unfiltered list. This runs on the filter's
                // worker thread, so the shown list changes only in publishResults.
                val filtered = if (charString.isEmpty()) {
                    allTransactions
                } else {
                    val filteredList = ArrayList<ModelTransaksiEpay>()
                    for (transaction in allTransactions) {
                        // A row matches if sandi_transaksi contains the query ignoring case, or
                        // nominal contains the query exactly as typed. For example, "dep" matches
                        // a "Deposit" row, and "500" matches a nominal of "1500".
                        if (transaction.sandi_transaksi!!.lowercase(Locale.getDefault()).contains(charString.lowercase(Locale.getDefault())) || transaction.nominal!!.contains(charSequence)) {
                            filteredList.add(transaction)
                        }
                    }
                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // The new list and notifyDataSetChanged are applied together on the main thread,
                // so the view learns of the new size when the data changes.
                filteredTransactions = filterResults.values as ArrayList<ModelTransaksiEpay>
                notifyDataSetChanged()
            }
        }
    }
}
