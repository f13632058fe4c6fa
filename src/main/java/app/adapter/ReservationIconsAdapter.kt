/*
 * Shows a row of action icons for one reservation, each identified by an integer code in iconList,
 * and handles taps on them. onBindViewHolder stores each code in the row's tag and sets the image,
 * label, dimming and clickability. onClick reads that tag back and either forwards the code to the
 * listener or itself opens SMS, the mobile key registration screen or a map. updateIcons and
 * updateRoomNumber change state that binding and click handling read, but only updateIcons rebinds
 * the rows.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.app.build.MainApplication
import app.auth.refresh.HotelUtils
import app.build.R
import app.key.notadded.DeviceRegistrationActivity
import app.navigation.directions.models.Reservation
import app.strings.StringDecoder
import messaging.hasSmsHandler
import messaging.sendMessage

/**
 * mIcons only seeds iconList; after construction, every read goes through iconList.
 */
class ReservationIconsAdapter(
    private val activity: Activity,
    private val mContext: Context,
    private val mIcons: List<Int>,
    private val mResvList: Reservation,
    private val listener: OnIconClickListener
) : RecyclerView.Adapter<ReservationIconsAdapter.IconViewHolder>() {

    /**
     * Read only when binding code 6, so a change shows on screen only after a rebind, such as the
     * one updateIcons triggers.
     */
    var isMobileKeyEnabled: Boolean = false
    /**
     * Put as an extra on the mobile key registration intent; a null value is passed through as
     * null.
     */
    var roomNumber: String? = null
    var iconList: List<Int> = mIcons

    /**
     * Receives codes 1, 2, 5, 7 and 8; every other code is handled inside the adapter or ignored.
     */
    interface OnIconClickListener {
        fun onItemClick(item: Int)
    }

    inner class IconViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val icon: ImageView = itemView.findViewById(R.id.imgIcon)
        val iconName: TextView = itemView.findViewById(R.id.text_icon_name)
        val layoutIcons: ConstraintLayout = itemView.findViewById(R.id.layout_icons)

        init {
            // The listener is on the row layout because that view carries the icon code in its
            // tag.
            layoutIcons.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // A row with no Int tag, for example one not yet bound, ignores the click.
            val icon = v.tag as? Int ?: return
            // Ignores a stale tag whose code updateIcons has removed before the row was rebound.
            if (!iconList.contains(icon)) return

            // Codes 3 and 9, and any code outside 1–10, match no branch, so tapping them does
            // nothing.
            when (icon) {
                1, 2, 5, 7, 8 -> listener.onItemClick(icon)
                // Message the hotel
                4 -> {
                    // The tap is logged with the resort before the number is checked, so it is
                    // logged even when no message is sent.
                    MainApplication.loggingModule
                        .info(TAG, StringDecoder.decode("6o6u"),
                            mutableMapOf(StringDecoder.decode("6o6U") to mResvList.resort))
                    // The message is sent only if the number matches Patterns.PHONE and some app
                    // handles it; isGmsMessagingAllowed is not checked here, but binding already
                    // makes the row unclickable when it is false.
                    if (hasValidPhoneNumber()) {
                        val number = mResvList.resortSummary?.phoneNumber
                        number?.let {
                            if(hasSmsHandler(activity, it)) {
                                sendMessage(activity, it)
                            }
                        }
                    }
                }
                // Mobile key
                6 -> openMobileKeyActivity(mResvList, roomNumber)
                // Driving directions
                10 -> {
                    // Without a resort summary the tap does nothing; the coordinates are turned
                    // into strings for HotelUtils.buildMapUri.
                    val resortSummary = mResvList.resortSummary
                    if (resortSummary != null) {
                        val mapUri = HotelUtils.buildMapUri(
                            resortSummary.getLatitude().toString(),
                            resortSummary.getLongitude().toString()
                        )
                        val intent = Intent(StringDecoder.decode("6o66"), Uri.parse(mapUri)).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        val mapsPackage = StringDecoder.decode("6o6q")
                        // When the package is installed, the intent is pinned to a named component
                        // in it; otherwise it stays implicit and the system picks a handler for
                        // the URI.
                        if (isPackageInstalled(mContext, mapsPackage)) {
                            intent.setClassName(
                                mapsPackage,
                                StringDecoder.decode("6o6D")
                            )
                            intent.setPackage(mapsPackage)

                        }

                        activity.startActivity(intent)
                    }
                }
            }
        }

        /**
         * Returns true when getPackageInfo finds the package, and false when it throws
         * NameNotFoundException.
         */
        private fun isPackageInstalled(context: Context, targetPackage: String): Boolean {
            val packageManager: PackageManager = mContext.packageManager
            try {
                packageManager.getPackageInfo(targetPackage, PackageManager.GET_META_DATA)
            } catch (e: PackageManager.NameNotFoundException) {
                return false
            }
            return true
        }

        private fun openMobileKeyActivity(resvList: Reservation, roomNumber: String?) {
            // Opens the registration screen only when the resort has a provider entry equal,
            // ignoring case, to the decoded name; for any other resort the tap does nothing.
            val mobileKeyProviders = MainApplication.mobileKeyProviders
            if (mobileKeyProviders.containsKey(resvList.resort)
            ) {
                // A null provider value compares as not equal instead of throwing, because the
                // nullable String equals extension is used.
                if (mobileKeyProviders[resvList.resort].equals(
                        StringDecoder.decode("6ov"),
                        ignoreCase = true
                    )
                ) {
                    val lIntent = Intent(mContext, DeviceRegistrationActivity::class.java)
                    // The room number and the language returned by localeLanguageModule travel as
                    // extras.
                    lIntent.putExtra(StringDecoder.decode("6ot"), roomNumber)
                    lIntent.putExtra(
                        StringDecoder.decode("6oj"),
                        MainApplication.localeLanguageModule.retrieve()
                    )
                    mContext.startActivity(lIntent)
                }
            }
        }
    }

    /**
     * A null mobileKeyState keeps the current isMobileKeyEnabled, so updateIcons(list) changes
     * only the codes, while updateIcons(list, true) also enables the key row. notifyDataSetChanged
     * then rebinds every row.
     */
    fun updateIcons(changedIconList: List<Int>, mobileKeyState: Boolean? = null) {
        this.iconList = changedIconList
        mobileKeyState?.let{
            this.isMobileKeyEnabled = it
        }

        Log.d(StringDecoder.decode("6oDU"),
                StringDecoder.decode("6oDu"))
        notifyDataSetChanged()
    }

    companion object {
        private val TAG: String = StringDecoder.decode("6oqp")
    }

    /**
     * True only if the summary and number both exist and the whole number matches Patterns.PHONE;
     * a missing summary or number yields null, which the == true check turns into false.
     */
    private fun hasValidPhoneNumber(): Boolean {
        return mResvList.resortSummary?.phoneNumber
            ?.let { phoneNumber -> Patterns.PHONE.matcher(phoneNumber).matches() } == true
    }

    private fun isResortServiceAvailable(): Boolean {
        // A null summary or a null flag counts as not allowed.
        return mResvList.resortSummary?.isGmsMessagingAllowed == true
    }

    /**
     * No rebind follows; the new value is read the next time the key row is tapped.
     */
    fun updateRoomNumber(roomNumberLocal: String?) {
        roomNumber = roomNumberLocal;
    }

    /**
     * One layout serves all codes; only onBindViewHolder decides what a row shows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val iconView = LayoutInflater.from(parent.context)
            .inflate(R.layout.upcoming_reservations_item, parent, false)
        return IconViewHolder(iconView)
    }

    override fun getItemCount(): Int {
        return iconList.size
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        // Bind data to views
        if (position < iconList.size) {
            // The size check above skips binding for positions past the current list.
            val icon = iconList[position]
            // onClick reads this tag to decide the action, so it must be set on every bind.
            holder.layoutIcons.tag = icon
            val checkInIconContentDesc = StringDecoder.decode("6oqO")
            // Only codes 4, 6 and 7 may turn a row off; every other code gets a clickable row,
            // whatever code the recycled row held before.
            holder.layoutIcons.isClickable = true

            // A code outside 1–10 matches no branch, so a recycled row keeps whatever image, label
            // and alpha it showed before.
            when (icon) {
                // My stay
                1 -> {
                    holder.icon.setImageResource(R.drawable.my_stay_icon)
                    holder.icon.contentDescription = StringDecoder.decode("6oDM")

                    // Alpha is reset for each code because a recycled row may still be dimmed from
                    // a code bound earlier.
                    holder.icon.alpha = 1f
                    holder.iconName.alpha = 1f

                    holder.iconName.text = mContext.getString(R.string.my_stay)
                }

                // Check-in
                2 -> {
                    holder.icon.setImageResource(R.drawable.check_in_icon)
                    holder.icon.contentDescription = checkInIconContentDesc

                    holder.icon.alpha = 1f
                    holder.iconName.alpha = 1f

                    holder.iconName.text = mContext.getString(R.string.check_in_text)
                }

                // Check-in, shown dimmed
                3 -> {
                    // Shows the same image and label as code 2 at half alpha, yet the row stays
                    // clickable; its tap does nothing in onClick.
                    holder.icon.setImageResource(R.drawable.check_in_icon)
                    holder.icon.contentDescription = checkInIconContentDesc
                    holder.iconName.text = mContext.getString(R.string.check_in_text)

                    holder.icon.alpha = 0.5f
                    holder.iconName.alpha = 0.5f
                }

                // Message the hotel
                4 -> {
                    holder.icon.setImageResource(R.drawable.message_icon)
                    holder.icon.contentDescription = StringDecoder.decode("6oqj")
                    holder.iconName.text = mContext.getString(R.string.message_hotel)

                    // Full and clickable only with a valid phone number and messaging allowed;
                    // otherwise the row is half alpha and unclickable, so onClick never fires for
                    // it.
                    if (hasValidPhoneNumber() && isResortServiceAvailable()) {
                        holder.icon.alpha = 1f
                        holder.iconName.alpha = 1f
                        holder.layoutIcons.isClickable = true
                    } else {
                        holder.icon.alpha = 0.5f
                        holder.iconName.alpha = 0.5f
                        holder.layoutIcons.isClickable = false
                    }
                }

                // Contact the hotel
                5 -> {
                    holder.icon.setImageResource(R.drawable.contact_icon)
                    holder.icon.contentDescription = StringDecoder.decode("6oqt")

                    holder.icon.alpha = 1f
                    holder.iconName.alpha = 1f

                    holder.iconName.text = mContext.getString(R.string.contact_hotel)
                }

                // Mobile key
                6 -> {
                    holder.icon.setImageResource(R.drawable.mobile_key_icon)
                    holder.icon.contentDescription = StringDecoder.decode("6oqv")

                    holder.iconName.text = mContext.getString(R.string.mobile_key)

                    // Follows isMobileKeyEnabled as it was at bind time; a disabled row is dimmed
                    // and cannot start the registration screen.
                    if (isMobileKeyEnabled) {
                        holder.icon.alpha = 1f
                        holder.iconName.alpha = 1f
                        holder.layoutIcons.isClickable = true
                    } else {
                        holder.layoutIcons.isClickable = false
                        holder.icon.alpha = 0.5f
                        holder.iconName.alpha = 0.5f
                    }
                }

                // Guest services
                7 -> {
                    holder.icon.setImageResource(R.drawable.guest_services_icon)
                    holder.icon.contentDescription = StringDecoder.decode("6oqB")
                    holder.iconName.text = mContext.getString(R.string.guest_services)

                    // Uses the same rule as code 4, but a tap on the enabled row is forwarded to
                    // the listener instead of being handled here.
                    if (hasValidPhoneNumber() && isResortServiceAvailable()) {
                        holder.icon.alpha = 1f
                        holder.iconName.alpha = 1f
                        holder.layoutIcons.isClickable = true
                    } else {
                        holder.icon.alpha = 0.5f
                        holder.iconName.alpha = 0.5f
                        holder.layoutIcons.isClickable = false
                    }
                }

                8 -> {
                    // Set the hotel info icon
                    holder.icon.setImageResource(R.drawable.hotel_info_icon)
                    holder.icon.contentDescription =  StringDecoder.decode("6oq8")

                    holder.icon.alpha = 1f
                    holder.iconName.alpha = 1f

                    holder.iconName.text = mContext.getString(R.string.hotel_info)
                }
                9 -> {
                    // Set the rewards icon
                    holder.icon.setImageResource(R.drawable.rewards_icon)
                    holder.icon.contentDescription =  StringDecoder.decode("6oqn")

                    holder.icon.alpha = 1f
                    holder.iconName.alpha = 1f

                    holder.iconName.text = mContext.getString(R.string.text_icon_rewards)
                }

                10 -> {
                    // Set the driving directions icon
                    holder.icon.setImageResource(R.drawable.driving_direction_icon)
                    holder.icon.contentDescription =  StringDecoder.decode("6oqR")

                    holder.icon.alpha = 1f
                    holder.iconName.alpha = 1f

                    holder.iconName.text = mContext.getString(R.string.text_icon_driving_directions)
                }
            }
        }
    }

}
