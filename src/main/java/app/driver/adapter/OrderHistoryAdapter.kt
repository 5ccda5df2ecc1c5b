/*
 * Shows a list of ModelRiwayatPesanan records in a RecyclerView and lets a text query narrow it.
 * The adapter keeps the given list in allOrders and a second reference, filteredOrders, that
 * binding and counting read; both start as the same list. The Filter from getFilter builds matches
 * off the main thread, and publishResults swaps them in and redraws every row. Each bind fills six
 * TextViews and colours the status text by the status field.
 */
package app.driver.adapter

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

import com.dorrotix.driver.bike.Model.ModelRiwayatPesanan
import com.dorrotix.driver.bike.R

import java.util.ArrayList
import java.util.Locale

class OrderHistoryAdapter(private val context: Context, private val allOrders: List<ModelRiwayatPesanan>) : RecyclerView.Adapter<OrderHistoryAdapter.OrderHistoryViewHolder>(), Filterable {

    /**
     * Positions passed to onBindViewHolder index into this list, so they shift whenever a filter
     * result is published.
     */
    private var filteredOrders: List<ModelRiwayatPesanan> = allOrders

    /**
     * All six views are found once when the holder is created, so recycling a row only rewrites
     * text and one colour.
     */
    inner class OrderHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val orderIdText: TextView = itemView.findViewById(R.id.tv_id_order)
        val statusText: TextView = itemView.findViewById(R.id.tv_status)
        val orderTypeText: TextView = itemView.findViewById(R.id.tv_jenis_order)
        val createdAtText: TextView = itemView.findViewById(R.id.tv_created_at)
        val originText: TextView = itemView.findViewById(R.id.tv_origin_location)
        val destinationText: TextView = itemView.findViewById(R.id.tv_destination_location)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderHistoryViewHolder {
        // Not attached to parent here; RecyclerView adds the row itself once the holder is
        // returned.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_riwayat_pesanan, parent, false)
        return OrderHistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: OrderHistoryViewHolder, position: Int) {
        val pesanan = filteredOrders[position]
        holder.orderIdText.text = pesanan.id_order
        // The shown status text comes from s_status, while its colour is decided by the separate
        // status field below.
        holder.statusText.text = pesanan.s_status

        // Set text color based on status
        if (pesanan.status == "1") {
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.green_tua))
        } else {
            // Set for every status other than exactly "1", so a recycled holder never keeps the
            // green of an earlier row.
            holder.statusText.setTextColor(Color.parseColor("#CC1B5E"))
        }

        holder.orderTypeText.text = pesanan.jenis_order
        holder.originText.text = pesanan.origin_location
        holder.destinationText.text = pesanan.destination_location
        holder.createdAtText.text = pesanan.created_at
    }

    override fun getItemCount(): Int {
        return filteredOrders.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                // An empty query restores the full, unfiltered list. This runs on the filter's
                // worker thread, so the shown list changes only in publishResults.
                val filtered = if (charString.isEmpty()) {
                    allOrders
                } else {
                    val filteredList = ArrayList<ModelRiwayatPesanan>()
                    for (pesanan in allOrders) {
                        // A row matches if id_order contains the query ignoring case, or s_status
                        // contains it exactly as typed. For example, "ab" matches an id_order of
                        // "XAB1", but a lowercase status query only matches a lowercase s_status.
                        if (pesanan.id_order!!.lowercase(Locale.getDefault()).contains(charString.lowercase(Locale.getDefault())) || pesanan.s_status!!.contains(charSequence)) {
                            filteredList.add(pesanan)
                        }
                    }
                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // The list swap and notifyDataSetChanged run together on the main thread, so the
                // view's item count is refreshed with the data.
                filteredOrders = filterResults.values as ArrayList<ModelRiwayatPesanan>
                notifyDataSetChanged()
            }
        }
    }
}
