/*
 * Shows a list of stay transactions in a RecyclerView, one card per transaction with its
 * description, check-in and transaction dates, night count and two point totals. The constructor
 * copies the given list into the adapter's own ArrayList, so later changes to the caller's list do
 * not show up here. onCreateViewHolder inflates a card and the holder finds its six text views
 * once. onBindViewHolder then fills those views, passing both date strings through
 * getFormattedDate.
 */
package app.adapter

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.address.StayTransaction
import app.build.R
import app.strings.StringDecoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class AccountInfoAdapter(private val mContext: Context,
        accountInfoList: List<StayTransaction>?
) : RecyclerView.Adapter<AccountInfoAdapter.AccountViewHolder>() {
    /**
     * Starts empty, so a null constructor argument leaves getItemCount at 0 instead of failing.
     */
    private var mAccountInfoList: MutableList<StayTransaction> =
        ArrayList<StayTransaction>()

    init

    {

        if (accountInfoList != null) {
            mAccountInfoList = ArrayList(accountInfoList)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.account_activity_recycler_card_view_item, parent, false)
        return AccountViewHolder(view)
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val x: StayTransaction = mAccountInfoList[position]
        if (x != null) {
            holder.mTitle.text = x.transactionDescription
            // A formatted date is shown only when the check-in string exists and does not contain
            // the decoded marker. Otherwise the no-data string resource fills the view.
            if (x.checkinDate != null && !x.checkinDate?.contains(StringDecoder.decode("6oG"))!!) {
                holder.mCheckInDate.text = x.checkinDate?.let { getFormattedDate(it) } ?: ""
            } else {
                holder.mCheckInDate.text =
                    mContext.resources.getText(R.string.no_data_available_text)
            }
            holder.mTransactionDate.text = getFormattedDate(x.transactionDate)
            // Both point texts use the same decoded pattern with the default locale. The bonus
            // view receives totalPoints.
            val regularPoints: String = String.format(
                Locale.getDefault(),
                StringDecoder.decode("6ol"),
                x.regularPoints
            )
            val bonusPoints: String = String.format(
                Locale.getDefault(),
                StringDecoder.decode("6ol"),
                x.totalPoints
            )
            holder.mNights.text = x.numberOfNights.toString()
            holder.mRewards.text = regularPoints
            holder.mBonus.text = bonusPoints
        }
    }

    /**
     * Parses the raw string with a decoded pattern. It then joins an abbreviated weekday, a comma
     * and space, and a "MMM dd, yyyy" date. A ParseException is logged and the decoded fallback
     * text is returned in place of a date.
     */
    private fun getFormattedDate(date: String?): String {
        val format = SimpleDateFormat(StringDecoder.decode("6oc"))
        return try {
            val myDate = if (date != null) format.parse(date) else null
            DateFormat.format("EEE", myDate) as String + ", " + DateFormat.format("MMM dd, yyyy", myDate) as String
        } catch (e: ParseException) {
            e.printStackTrace()
            StringDecoder.decode("6ob")
        }
    }

    override fun getItemCount(): Int {
        return mAccountInfoList.size
    }

    /**
     * Looks up each text view once per inflated card, so rebinding a recycled card does not search
     * the view tree again.
     */
    inner class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mTitle: TextView = view.findViewById(R.id.tv_rewards_activity_resort_name)
        val mCheckInDate: TextView = view.findViewById(R.id.tv_check_in_value)
        val mTransactionDate: TextView = view.findViewById(R.id.tv_transaction_value)
        val mNights: TextView = view.findViewById(R.id.tv_nights_value)
        val mRewards: TextView = view.findViewById(R.id.tv_rewards)
        val mBonus: TextView = view.findViewById(R.id.tv_bonus)
    }

}
