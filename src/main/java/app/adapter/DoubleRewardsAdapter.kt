/*
 * Binds each night-offer entry to a row of the double rewards indicator strip, showing the entry's
 * earn value through a fixed decimal pattern. The double-points marker is shown only on the row
 * whose position equals that entry's nightsCompleted, or on the last row once every night is
 * completed.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.build.R
import award.progress.model.NightOfferStatus
import java.text.DecimalFormat
import java.text.NumberFormat
import app.strings.StringDecoder

class DoubleRewardsAdapter constructor(context: Context, arrayList: ArrayList<NightOfferStatus?>) :
    ArrayAdapter<NightOfferStatus?>(context, 0, arrayList) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.double_rewards_indicator, parent, false)
        }

        // get data item for the position
        val item = getItem(position)

        // lookup view for data population
        val cl_indication_double_points =
            view?.findViewById<ConstraintLayout>(R.id.cl_indication_double_points)
        val text_offer_value = view?.findViewById<TextView>(R.id.text_offer_value)
        val format: NumberFormat = DecimalFormat(StringDecoder.decode("6o6K"))
        // A null item still renders, with an earn value of 0.
        val offerEarn = item?.offerEarn ?: 0
        val formatted = format.format(offerEarn)
        text_offer_value?.text = formatted
        // Positions are zero-based, so with nightsCompleted 2 the third row (position 2) carries
        // the marker.
        if (item != null && position == item.nightsCompleted) {
            cl_indication_double_points?.visibility = View.VISIBLE
        } else if (item != null && count == item.nightsCompleted && position == count - 1) {
            cl_indication_double_points?.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the marker's layout space, and setting it here also clears a marker
            // left on a recycled view.
            cl_indication_double_points?.visibility = View.INVISIBLE
        }
        return view!!
    }
}
