/*
 * Binds a list of string maps, one per ordered item, into rows of item_list_detail. Each row shows
 * the item's name, note and quantity, its unit price after discount and its subtotal. Both amounts
 * are shown with a "Rp." prefix and thousands grouping, and each row's values are read by key from
 * the map at its position.
 */
package app.driver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrotix.driver.bike.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class ItemDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<HashMap<String, String>> list_data;

    public ItemDetailAdapter(Context context, ArrayList<HashMap<String, String>> list_data) {
        this.list_data = list_data;
    }

    /**
     * Parses the string as a double and formats it with grouping and no fraction digits, so
     * "15000" gives "15,000" where the locale uses commas. A string that is not numeric throws
     * NumberFormatException.
     */
    public static final String format(String amount) {
        DecimalFormat formatter = new DecimalFormat("###,###");
        return formatter.format(Double.parseDouble(amount));
    }

    @Override
    public int getItemCount() {
        return list_data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_detail, null);
        return new ItemViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder holderData = (ItemViewHolder) holder;
        // Every non-digit character is stripped before parsing, so "Rp 12.000" becomes 12000 and a
        // minus sign is dropped. A missing "harga" or "disc" key throws NullPointerException.
        int hrg1 = Integer.parseInt(Objects.requireNonNull(list_data.get(position).get("harga")).replaceAll("[\\D]", ""));
        int hrg2 = Integer.parseInt(Objects.requireNonNull(list_data.get(position).get("disc")).replaceAll("[\\D]", ""));

        holderData.nameView.setText(list_data.get(position).get("nama_produk"));
        // The shown price is harga minus disc, so harga 12000 and disc 2000 display as
        // "Rp.10,000".
        holderData.priceView.setText("Rp." + format(Integer.toString(Integer.parseInt(Integer.toString(hrg1 - hrg2)))));
        holderData.noteView.setText(list_data.get(position).get("catatan"));
        // sub_total is parsed without stripping, so it must be a plain integer string or
        // NumberFormatException is thrown.
        holderData.subtotalView.setText("Rp." + format(Integer.toString(Integer.parseInt(Objects.requireNonNull(list_data.get(position).get("sub_total"))))));
        holderData.amountView.setText(list_data.get(position).get("qty"));
    }

    /**
     * Looks up the five text views once per inflated row, so binding only sets text.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView priceView;
        public TextView noteView;
        public TextView subtotalView;
        public TextView amountView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_nama_masakan);
            priceView = (TextView) itemView.findViewById(R.id.tv_harga);
            noteView = (TextView) itemView.findViewById(R.id.tv_catatan);
            subtotalView = (TextView) itemView.findViewById(R.id.tv_subharga);
            amountView = (TextView) itemView.findViewById(R.id.tv_amount);
        }
    }
}
