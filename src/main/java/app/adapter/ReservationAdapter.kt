/*
 * Binds a list of reservations to card rows showing hotel logo, name, address, a styled check-in
 * date, the confirmation number and, on the cancelled tab, a cancellation number. Each row can
 * also offer a folio link: a tap downloads a PDF through the PDF API service, writes it to a
 * temporary cache file and opens it through FileProvider, and any failure turns the link into a
 * call-the-hotel message. folioUnavailableByConf remembers download failures across rebinds, and
 * bookingNumbersMap marks folios reported unavailable. confToPosition maps confirmation strings to
 * row indexes so that setBookingNumberFolioMap can rebind only the affected rows, and every list
 * change rebuilds it.
 */
package app.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import app.build.R
import app.navigation.directions.models.Reservation
import app.adapter.ReservationTab as ReservationType
import com.app.build.MainApplication
import app.network.api.ApiServiceFactory
import app.navigation.dialogs.MainActivity
import app.auth.refresh.HotelUtils
import app.services.RemoteConfigManager
import app.config.ConfigKey

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import app.common3.ReflectUtils
import app.strings.StringDecoder

/**
 * The list is copied on entry, so later changes to the caller's list do not reach the adapter.
 * reservationType is compared with ReservationTab ordinals to choose the folio and cancellation
 * layout.
 */
class ReservationAdapter(
    private val mContext: Context,
    allReservations: List<Reservation>?,
    reservationType: Int,
    private val apiErrorListener: ApiErrorListener?,
    private val listener: ReservationClickListener
) :
    RecyclerView.Adapter<ReservationAdapter.ReservationViewHolder>() {

    /**
     * Called from updateFolioView only when showAlert is true. The title is the receipt message,
     * and the second argument is the trimmed phone or the decoded empty-phone constant.
     */
    interface ApiErrorListener {
        fun onError(errorTitle: String,errorMessage: String)
    }

    /**
     * Receives the tapped reservation together with this adapter's tab ordinal.
     */
    interface ReservationClickListener {
        fun onClickDetails(item: Reservation, mReservationType: Int)
    }

    /**
     * In the shown code this is only ever assigned non-null lists, and the `!!` reads elsewhere
     * rely on that.
     */
    private var mAllReservations: List<Reservation>? = ArrayList()
    /**
     * Equal to CANCELLED.ordinal on the cancelled tab, where the folio link is hidden and the
     * cancellation number is shown.
     */
    private val mReservationType: Int
    /**
     * Maps a confirmation string to folio availability. After loading, only an explicit false
     * entry makes a row show the call-the-hotel text.
     */
    private var bookingNumbersMap: Map<String, Boolean> = mutableMapOf()
    /**
     * Stays false until the first setBookingNumberFolioMap call. Until then bookingNumbersMap is
     * ignored and rows keep the folio link.
     */
    private var isFolioAvailabilityLoaded = false

    /**
     * Holds the fallback phone per confirmation after a failed download, and an entry is removed
     * after a successful one. In onBindViewHolder it takes priority over bookingNumbersMap, but a
     * stored null phone reads the same as no entry, so that row falls through to the other checks.
     */
    private val folioUnavailableByConf = mutableMapOf<String, String?>()

    /**
     * If two reservations share a confirmation string, the later index overwrites the earlier one.
     */
    private val confToPosition: MutableMap<String, Int> = mutableMapOf()

    init {
        mReservationType = reservationType
        if (allReservations != null) {
            mAllReservations = ArrayList(allReservations)
        }
        // Must run before any setBookingNumberFolioMap call, because that method only rebinds rows
        // found in this map.
        rebuildConfToPosition()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReservationViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.reservation_item, parent, false)
        return ReservationViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return if (mAllReservations != null && mAllReservations!!.isNotEmpty()) mAllReservations!!.size else 0
    }

    fun setAllReservations(allReservationsList: List<Reservation>?) {
        // A null list becomes an empty list, so getItemCount returns 0. The position map is
        // rebuilt before the notify so that later diffs use the new indexes.
        mAllReservations = if (allReservationsList != null) ArrayList(allReservationsList) else emptyList()
        rebuildConfToPosition()
        notifyDataSetChanged()
    }

    /**
     * Example: old {A:true}, new {A:false, B:true}. A changed value, and B changed from absent to
     * true, so the rows for A and B are rebound if confToPosition has them. A key dropped from the
     * new map also counts as changed, and its row falls back to the link. Confirmations with no
     * row are skipped.
     */
    fun setBookingNumberFolioMap(newMap: Map<String, Boolean>) {
        val old = bookingNumbersMap
        bookingNumbersMap = newMap
        isFolioAvailabilityLoaded = true

        // Only rebind rows whose folio availability actually changed
        val changed = LinkedHashSet<Int>()
        val confIds = HashSet<String>()
        confIds.addAll(old.keys)
        confIds.addAll(newMap.keys)

        for (conf in confIds) {
            val oldVal = old[conf]
            val newVal = newMap[conf]
            if (!ReflectUtils.objectsEqual(oldVal, newVal)) {
                val pos = confToPosition[conf]
                if (pos != null) changed.add(pos)
            }
        }

        if (changed.isEmpty()) return
        for (p in changed) notifyItemChanged(p)
    }

    private fun rebuildConfToPosition() {
        confToPosition.clear()
        mAllReservations?.forEachIndexed { i, reservation ->
            val conf = reservation.bookNumber.toString()?.trim() ?: StringDecoder.decode("6oq3")
            // Empty strings and the decoded constant are not mapped, so rows with those
            // confirmation strings never get targeted rebinds.
            if (conf.isNotEmpty() && !ReflectUtils.objectsEqual(conf, StringDecoder.decode("6oqJ"))) {
                confToPosition[conf] = i
            }
        }
    }

    override fun onBindViewHolder(holder: ReservationViewHolder, position: Int) {
        val reservation = mAllReservations!![position]
        // The folio view appears only when the remote config flag is on and this is not the
        // cancelled tab.
        val showFolio = RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.ANDROID_FOLIO) && mReservationType != ReservationType.CANCELLED.ordinal
        holder.viewFolio.visibility = if (showFolio) View.VISIBLE else View.GONE
        // The decoded constant seeds the address text and also serves as the fallback confirmation
        // key below.
        val defaultText = StringDecoder.decode("6oqV")
        val resvAddress = StringBuilder(defaultText)
        val resortSummary = reservation.resortSummary
        val delimiter = StringDecoder.decode("6oqo")
        // The resort summary is used in preference to the reservation's own city, state and
        // country. The delimiter goes only before the later parts, so an empty address1 with city
        // X gives the prefix followed by the delimiter and X.
        if (resortSummary != null) {
            if (!resortSummary.address1.isNullOrEmpty()) {
                resvAddress.append(resortSummary.address1)
            }
            if (!resortSummary.city.isNullOrEmpty()) {
                resvAddress.append(delimiter).append(resortSummary.city)
            }
            if (!resortSummary.stateCode.isNullOrEmpty()) {
                resvAddress.append(delimiter).append(resortSummary.state)
            }
            if (!resortSummary.postalCode.isNullOrEmpty()) {
                resvAddress.append(delimiter).append(resortSummary.postalCode)
            }
            if (!resortSummary.country.isNullOrEmpty()) {
                resvAddress.append(delimiter).append(resortSummary.country)
            }
        } else {
            if (!TextUtils.isEmpty(reservation.city)) {
                resvAddress.append(reservation.city)
            }
            if (!TextUtils.isEmpty(reservation.state)) {
                resvAddress.append(delimiter).append(reservation.state)
            }
            if (!TextUtils.isEmpty(reservation.country)) {
                resvAddress.append(delimiter).append(reservation.country)
            }
        }

        holder.hotelAddress.text = resvAddress.toString()

        // The logo URL is derived from the descriptor, with a placeholder drawable shown until it
        // loads and disk caching for all image variants.
        val brandImageUrl = HotelUtils.getBrandLogoUrl(reservation.descriptor)
        HotelUtils.loadImage(holder.hotelBrandImage, brandImageUrl, R.drawable.calritia_logo_black, false, DiskCacheStrategy.ALL)
        holder.hotelName.text = reservation.resortName
        // Holders are recycled, and updateFolioView removes the listener, underline and link
        // colour, so every bind first restores the clickable folio link.
        bindFolioLink(holder)

        val conf = reservation.bookNumber.toString()?.trim() ?: defaultText
        val fallbackPhoneRaw: String? = resortSummary?.phoneNumber
        // Priority order: a remembered download failure, then an explicit false in the loaded
        // availability map, then the plain link. No alert fires during binding.
        val mem = folioUnavailableByConf[conf]
        if (mem != null) {
            updateFolioView(holder.viewFolio,mem, showAlert = false)
        } else {
            if (isFolioAvailabilityLoaded && ReflectUtils.objectsEqual(bookingNumbersMap[conf], false)) {
                updateFolioView(holder.viewFolio,fallbackPhoneRaw, showAlert = false)
            } else {
                bindFolioLink(holder)
            }
        }

        val formattedDate = formatCheckinDate(reservation.checkinDate)
        val checkin = mContext.getText(R.string.checkin).toString().uppercase(Locale.ROOT)
        val separator = StringDecoder.decode("6oqZ")
        // Bold and colour span only the label. For an 8-character label they cover indices 0 to 8,
        // and the separator and date keep the default style.
        val fullString = checkin + separator + formattedDate
        val styledText = SpannableString(fullString)
        val color = mContext.getColor(R.color.dialog_text_color)
        styledText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            checkin.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        styledText.setSpan(
            ForegroundColorSpan(color),0,
            checkin.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        holder.checkInDate.text = styledText

        // On the cancelled tab the bold span covers the label plus the separator, so only the
        // number keeps the default style.
        if (mReservationType == ReservationType.CANCELLED.ordinal) {
            holder.cancellationNumber.visibility = View.VISIBLE
            val cNumber = mContext.getText(R.string.cancellation_number).toString()
            val cancelNumber = reservation.cancelNumber
            val cancelConf = cNumber + separator + cancelNumber
            val cancelConfText = mContext.getText(R.string.cancellation_number).toString() + separator
            val cancelTextStyle = SpannableString(cancelConf)
            val cancelColor = mContext.getColor(R.color.dialog_text_color)
            cancelTextStyle.setSpan(StyleSpan(Typeface.BOLD), 0, cancelConfText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            cancelTextStyle.setSpan(ForegroundColorSpan(cancelColor), 0, cancelConfText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.cancellationNumber.text = cancelTextStyle
        } else {
            holder.cancellationNumber.visibility = View.GONE
        }
        // OR-ing the underline flag is idempotent, so rebinding does not stack any effect.
        holder.viewDetails.paintFlags = holder.viewDetails.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        val confNumberText = mContext.getText(R.string.text_confirmation_number).toString()
        val bookingNumber = reservation.bookNumber
        val confSeparator = StringDecoder.decode("6oqN")
        var finalConf = confNumberText + confSeparator + bookingNumber
        val conf2 = mContext.getText(R.string.text_confirmation_number).toString() + confSeparator
        val text = SpannableString(finalConf)
        val color1 = mContext.getColor(R.color.black_color)
        // As with the check-in date, styling ends after the label and confSeparator, leaving the
        // booking number unstyled.
        text.setSpan(StyleSpan(Typeface.BOLD), 0, conf2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(ForegroundColorSpan(color1), 0, conf2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.confNumber.text = text

    }

    /**
     * Resets every property that updateFolioView changes: text, underline, click listener,
     * clickability, movement method and colour.
     */
    private fun bindFolioLink(holder: ReservationViewHolder) {
        holder.viewFolio.text = mContext.getString(R.string.view_folio)
        holder.viewFolio.paintFlags = holder.viewFolio.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        holder.viewFolio.setOnClickListener(holder)
        holder.viewFolio.isClickable = true
        holder.viewFolio.movementMethod = null
        holder.viewFolio.highlightColor = Color.TRANSPARENT
        holder.viewFolio.setTextColor(mContext.getColor(R.color.view_room_details_text))
    }

    /**
     * Inner class so that clicks can read the adapter's list and tab and start folio downloads.
     * One listener serves three views and tells them apart by id.
     */
    inner class ReservationViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val hotelBrandImage: ImageView = itemView.findViewById(R.id.img_image_logo)
        val hotelName: TextView = itemView.findViewById(R.id.text_hotel_name)
        val hotelAddress: TextView = itemView.findViewById(R.id.txt_hotel_address)
        val viewDetails: TextView = itemView.findViewById(R.id.txt_view_details)
        val viewFolio: TextView = itemView.findViewById(R.id.txt_view_folio)
        val confNumber: TextView = itemView.findViewById(R.id.txt_confirmation_number)
        val cancellationNumber: TextView = itemView.findViewById(R.id.txt_cancellation_number)
        val checkInDate: TextView = itemView.findViewById(R.id.txt_check_in)
        val imgLocationIcon: ImageView = itemView.findViewById(R.id.img_location_icon)

        init {
            viewDetails.setOnClickListener(this)
            viewFolio.setOnClickListener(this)
            imgLocationIcon.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val pos = bindingAdapterPosition
            // NO_POSITION occurs while the row is being removed or rebound, so the tap is ignored.
            if (pos == RecyclerView.NO_POSITION) return

            // getOrNull also ignores a position that no longer fits the current list.
            val resvList = mAllReservations?.getOrNull(pos) ?: return

            when (v.id) {
                R.id.txt_view_details -> {
                    listener.onClickDetails(mAllReservations!![pos], mReservationType)
                }

                R.id.txt_view_folio -> {
                    val conf = resvList.bookNumber.toString()?.trim()
                    val fallback = resvList.resortSummary?.phoneNumber
                    // Empty or sentinel confirmations get a toast instead of a network call.
                    if (conf.isNullOrEmpty() || ReflectUtils.objectsEqual(conf, StringDecoder.decode("6o6c"))) {
                        Toast.makeText(v.context, StringDecoder.decode("6o6b"), Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Only viewFolio carries this id and it is a TextView, so the cast holds. The
                    // view is later rewritten by the download callback.
                    fetchFolioPdf(conf, fallback, v as TextView)
                }

                R.id.img_location_icon -> openGoogleMap(resvList)
            }
        }
    }

    /**
     * Builds a geo query from the resort name and whichever of city, state and country are
     * non-empty, joined by the decoded separator and URI-encoded after the decoded prefix. Any
     * failure, including no app to handle the intent, is logged rather than thrown.
     */
    private fun openGoogleMap(resvList: Reservation) {
        val geoPrefix = StringDecoder.decode("6oqs")
        try {
            var addressBuilder: StringBuilder = StringBuilder()
            addressBuilder.append(resvList.resortName.toString())
            val separator = StringDecoder.decode("6oqm")
            if (resvList.city != null && !TextUtils.isEmpty(resvList.city)) {
                addressBuilder.append(separator).append(resvList.city)
            }
            if (resvList.state != null && !TextUtils.isEmpty(resvList.state)) {
                addressBuilder.append(separator).append(resvList.state)
            }
            if (resvList.country != null && !TextUtils.isEmpty(resvList.country)) {
                addressBuilder.append(separator).append(resvList.country)
            }
            val geoLocation : String  = Uri.encode(addressBuilder.toString())
            val uri = Uri.parse(geoPrefix+geoLocation)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // FLAG_ACTIVITY_NEW_TASK is required when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // When HotelUtils.isAppInstalled() is true, the intent is pinned to the named maps
            // package and activity. Otherwise the system resolves any handler.
            if (HotelUtils.isAppInstalled()) {
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
                intent.setPackage("com.google.android.apps.maps")
            }
            mContext.startActivity(intent)
        } catch (e: Exception) {
            val tags = mutableMapOf<String, Any?>(
                StringDecoder.decode("6oq9") to e.cause,
                StringDecoder.decode("6oqK") to e.message
            )
            MainApplication.loggingModule.error(TAG, StringDecoder.decode("6oq4"), tags)
        }
    }

    /**
     * Shows progress until the response arrives or the service is missing. If there is no API
     * service, progress stops and nothing else happens. Every failure path stores the fallback
     * phone and calls updateFolioView with the alert enabled.
     */
    private fun fetchFolioPdf(
        confirmationNumber: String,
        hotelPhoneNumber: String?,
        viewFolioText: TextView
    ) {
        MainActivity.startProgress()
        val accessToken = MainApplication.getCachedToken()?.accessToken
        val apiService = ApiServiceFactory.getPdfApiService(mContext)
        val service = apiService?.downloadConfirmationPdf(
            "${StringDecoder.decode("6oqM")}$accessToken", confirmationNumber
        ) ?: run {
            MainActivity.stopProgress()
            return
        }
        service.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                MainActivity.stopProgress()
                // Only exactly 200 counts as success, so other 2xx codes also fall back to the
                // phone message.
                if (response.code() != 200) {
                    folioUnavailableByConf[confirmationNumber] = hotelPhoneNumber
                    updateFolioView(viewFolioText, hotelPhoneNumber)
                    return
                }
                val body = response.body()
                // A missing content-type header falls back to a decoded default, which must still
                // contain the decoded marker to pass.
                val responseType = response.headers()[StringDecoder.decode("6oD4")] ?: StringDecoder.decode("6oD3")
                // contentLength is -1 when the length is unknown, and that passes. Only a declared
                // zero length is rejected.
                if (body != null && body.contentLength() != 0L && responseType.contains(StringDecoder.decode("6oDJ"), ignoreCase = true)) {
                    try {
                        val prefix = "${StringDecoder.decode("6oDm")}${confirmationNumber}_"
                        val pdfFile =
                            kotlin.io.path.createTempFile(mContext.cacheDir.toPath(), prefix, ".pdf").toFile()
                        body.byteStream().use { input ->
                            pdfFile.outputStream().use { output ->
                                input.copyTo(output)
                            }
                        }
                        if (pdfFile.exists()) {
                            folioUnavailableByConf.remove(confirmationNumber)
                            // An exception from openPdfFile, such as FileProvider rejecting the
                            // path, is caught below and handled like a failed download.
                            openPdfFile(mContext, pdfFile)
                            return
                        }
                    } catch (_: Exception) {}
                    folioUnavailableByConf[confirmationNumber] = hotelPhoneNumber
                    updateFolioView(viewFolioText, hotelPhoneNumber)
                } else {
                    folioUnavailableByConf[confirmationNumber] = hotelPhoneNumber
                    updateFolioView(viewFolioText, hotelPhoneNumber)
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                MainActivity.stopProgress()
                folioUnavailableByConf[confirmationNumber] = hotelPhoneNumber
                updateFolioView(viewFolioText, hotelPhoneNumber)
            }
        })
    }

    /**
     * Turns the folio link into plain text. Without a usable phone it shows the generic receipt
     * message; otherwise it shows a formatted message in which the phone number is a tap-to-dial
     * link. showAlert is false during binding so that scrolling does not raise alerts.
     */
    private fun updateFolioView(viewFolioText: TextView, phone: String?, showAlert: Boolean = true) {
        viewFolioText.paintFlags = viewFolioText.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        viewFolioText.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_text_color))
        viewFolioText.setOnClickListener(null)
        viewFolioText.highlightColor = Color.TRANSPARENT

        val emptyPhone = StringDecoder.decode("6oq6")
        // A null phone becomes the decoded empty constant before the placeholder and digit checks.
        val fallback = phone?.trim() ?: emptyPhone
        // Phone values that cannot be dialled
        val isPlaceholder = fallback.isBlank()
                || fallback.equals(StringDecoder.decode("6oqq"), true)
                || fallback.equals(StringDecoder.decode("6oqD"), true)
                || fallback.equals(StringDecoder.decode("6oqU"), true)
                || fallback.equals(StringDecoder.decode("6oqu"), true)

        // Only digits count. For example, 555-0100 keeps 7 digits and passes, while 12345 fails
        // and gets the generic message.
        val digits = fallback.filter { it.isDigit() }
        if (isPlaceholder || digits.length < 7) {
            viewFolioText.isClickable = false
            viewFolioText.movementMethod = null
            viewFolioText.text = mContext.getString(R.string.please_call_hotel_for_receipt)
            if (showAlert) {
                apiErrorListener?.onError(mContext.getString(R.string.please_call_hotel_for_receipt), emptyPhone)
            }
            return
        }

        val fullMessage = mContext.getString(
            R.string.folio_call_for_receipt,
            fallback
        )

        // If the formatted string does not contain the phone literally, indexOf returns -1 and no
        // span is added, so the text has no tappable area.
        val phoneStart = fullMessage.indexOf(fallback)
        val phoneEnd = phoneStart + fallback.length

        val spannable = SpannableString(fullMessage)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Dials the trimmed phone as written. A failure to start the activity is ignored.
                val telUri = StringDecoder.decode("6o6X") + fallback
                val dialIntent = Intent(StringDecoder.decode("6o6k"), Uri.parse(telUri)).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                try {
                    mContext.startActivity(dialIntent)
                } catch (_: Exception) {
                }
            }

            // Forces the underline and the link colour, overriding the default link styling of the
            // span.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.color = ContextCompat.getColor(mContext, R.color.view_room_details_text)
            }
        }

        if (phoneStart >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.view_room_details_text)),
                phoneStart, phoneEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(clickableSpan, phoneStart, phoneEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        viewFolioText.text = spannable
        viewFolioText.isClickable = true
        // LinkMovementMethod lets the ClickableSpan receive taps inside the TextView.
        viewFolioText.movementMethod = LinkMovementMethod.getInstance()

        if (showAlert) {
            apiErrorListener?.onError(mContext.getString(R.string.please_call_hotel_for_receipt), fallback)
        }
    }

    fun openPdfFile(context: Context, pdfFile: File) {
        // The authority is the package name plus a decoded suffix. getUriForFile throws if no
        // matching provider path covers cacheDir.
        val pdfUri =
            FileProvider.getUriForFile(
                context,
                context.packageName + StringDecoder.decode("6oqQ"),
                pdfFile
            )

        val intent = Intent(StringDecoder.decode("6oqr"))
        intent.setDataAndType(pdfUri, StringDecoder.decode("6oqW"))
        // The read grant lets the receiving app open the content URI without file access of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context,
                StringDecoder.decode("6oqw"),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Parses yyyy-MM-dd and reformats it as an abbreviated weekday, abbreviated month, two-digit
     * day and year. Both formats use the default locale. A null input or a parse failure returns
     * the same decoded constant, and parse failures are also logged with the input.
     */
    private fun formatCheckinDate(checkDate: String?): String {
        try {
            val initialFormat = SimpleDateFormat("yyyy-MM-dd")
            val date = initialFormat.parse(checkDate ?: return StringDecoder.decode("6o6j"))
            val formatter = SimpleDateFormat("E MMM dd yyyy")
            return formatter.format(date)
        } catch (e: ParseException) {
            val tags = mutableMapOf<String, Any?>(
                StringDecoder.decode("6o68") to checkDate,
                StringDecoder.decode("6o6B") to e.cause,
                StringDecoder.decode("6o6v") to e.message)
            MainApplication.loggingModule.error(TAG, StringDecoder.decode("6o6t"), tags)
        }
        return StringDecoder.decode("6o6j")
    }

    companion object {
        /**
         * Tag used for every loggingModule error in this adapter.
         */
        val TAG: String = StringDecoder.decode("6o6O")
    }
}
