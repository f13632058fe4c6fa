package app.mobile.shared.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import zenneVo.ylQYa4.bgYAQ5.gVSKj3.specialoffer.SpecialOffer

/** The member's special offers: title and description of each. */
class SpecialOffersAdapter(private val context: Context, private val offers: List<SpecialOffer?>) :
    RecyclerView.Adapter<SpecialOffersAdapter.OfferRow>() {

    class OfferRow(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val description: TextView = view.findViewById(android.R.id.text2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OfferRow(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun getItemCount() = offers.size

    override fun onBindViewHolder(holder: OfferRow, position: Int) {
        holder.title.text = offers[position]?.specialOfferTitle
        holder.description.text = offers[position]?.specialOfferDescription
    }
}
