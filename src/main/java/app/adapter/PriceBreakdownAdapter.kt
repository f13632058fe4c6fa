/*
 * Lists reservation price lines, one row per item, each showing a type, an optional night count
 * and an amount. PriceViewHolder.bind writes all three views for each row. It sets the nights
 * view's visibility in both branches, so a recycled row never keeps the visibility from its
 * previous item.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.booking.model2.ReservationItem as PriceItem
import app.build.R
import app.strings.StringDecoder

class PriceBreakdownAdapter(val priceItems: List<PriceItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_room_price_breakdown, parent, false)
        return PriceViewHolder(view)
    }

    override fun getItemCount(): Int = priceItems.size

    /**
     * This cast cannot fail because onCreateViewHolder only ever returns PriceViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PriceViewHolder).bind(priceItems[position])
    }

    private inner class PriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var priceItemType: TextView = itemView.findViewById(R.id.price_type)
        var numNights: TextView = itemView.findViewById(R.id.no_night)
        var amount: TextView = itemView.findViewById(R.id.item_amount)

        fun bind(priceItem: PriceItem) {
            priceItemType.text = priceItem.itemType
            if (priceItem.showNights) {
                // The night count is followed by a decoded suffix.
                numNights.text = "${priceItem.numOfNights}"+StringDecoder.decode("6o62")
                numNights.visibility = View.VISIBLE
            } else {
                // GONE rather than INVISIBLE removes the nights view from layout, so the row
                // closes up instead of leaving a blank gap.
                numNights.visibility = View.GONE
            }
            amount.text = priceItem.amountNew
        }
    }

}
