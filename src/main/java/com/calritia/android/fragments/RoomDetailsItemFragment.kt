/*
 * Shows the details of one booked room: guest and rate text, prices, an image pager, collapsible
 * price-breakdown and policy sections, and cancel and modify actions. newInstance puts the
 * booking, the room legs, the per-leg rate descriptions, the reservation, a UUID and a resort into
 * the fragment arguments. onCreate copies them into the m-fields, and onCreateView fills every
 * view from mRoomDetails. The click handlers read those same fields later: cancelRoom marks one
 * leg and hands the lists to the cancellation review, and openModifyRoomLink hands resort and UUID
 * to the web view. When mRoomDetails or the context is null, onCreateView returns the inflated
 * layout unfilled.
 */
package com.calritia.android.fragments

import android.annotation.SuppressLint
import android.app.ActionBar.LayoutParams
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import com.calritia.android.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import app.adapter.ImagePagerAdapter
import app.adapter.PriceBreakdownAdapter
import app.adapter.ReservationTab as ReservationType
import app.auth.refresh.HotelUtils
import app.booking.model2.Reservation2
import app.booking.model2.RoomBooking
import app.booking.model2.RoomDescription
import app.booking.model2.RoomReservation
import com.app.build.MainApplication
import app.build.ReservationDirections
import app.ui.binding.RoomDetailsItemBinding
import app.strings.StringDecoder

class RoomDetailsItemFragment : Fragment() {

    /**
     * Booking rendered by this screen; it stays null when the arguments lack it, and then
     * onCreateView fills nothing.
     */
    private var mRoomDetails: RoomBooking? = null
    /**
     * All room legs of the reservation. cancelRoom flags one of them as selected and casts this
     * list to ArrayList when passing it to the cancellation review.
     */
    private var mDetailList: List<RoomReservation>? = ArrayList()
    /**
     * Rate descriptions per leg; they are passed on to the cancellation review without change.
     */
    private var mRateDetailsByLegsList: List<RoomDescription>? = ArrayList()
    /**
     * Passed through to the cancellation review. It is null when the argument is absent or is not
     * a Reservation2.
     */
    private var mCheckReservation: Reservation2? = null
    /**
     * Read only by openModifyRoomLink, which puts it, possibly null, into the web view arguments.
     */
    private var mUUID: String? = null
    private var mResort: String? = null

    /**
     * Set at the start of onCreateView. The listeners and helpers that use it run only after the
     * view exists.
     */
    private lateinit var binding: RoomDetailsItemBinding


    companion object {
        /**
         * Used as the log tag when a cancellation date fails to parse.
         */
        val TAG: String = StringDecoder.decode("65fc")
        private val ROOM_DETAILS = StringDecoder.decode("65fd")
        /**
         * Stores all six values in the arguments bundle, so the framework can restore them when it
         * recreates the fragment through the no-argument constructor. The lists are typed
         * ArrayList because putParcelableArrayList requires that type.
         */
        fun newInstance(roomDetails: RoomBooking, legs: ArrayList<RoomReservation>, rateDetailsByLegsList: ArrayList<RoomDescription>, checkReservation: Reservation2?, uuid: String?, resort: String?): RoomDetailsItemFragment {
            return RoomDetailsItemFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(StringDecoder.decode("65VD"), roomDetails)
                    putParcelableArrayList(StringDecoder.decode("65V6"), legs)
                    putParcelableArrayList(StringDecoder.decode("65Vq"), rateDetailsByLegsList)
                    // The reservation may be null; putParcelable stores the null under the key.
                    putParcelable(StringDecoder.decode("65VU"), checkReservation)
                    putString(StringDecoder.decode("65Vu"), uuid)
                    putString(StringDecoder.decode("65V7"), resort)
                }
            }
        }
    }

    /**
     * Runs once per instance, before onCreateView. When arguments is null, every field keeps its
     * initial value. Each read branches on API level: Android 13 (TIRAMISU) and later use the
     * typed getter, and older releases use the untyped one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            mRoomDetails = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable(StringDecoder.decode("65f1"), RoomBooking::class.java)
            } else {
                // as? yields null instead of throwing when the stored value is of another type.
                args.getParcelable(StringDecoder.decode("65f1")) as? RoomBooking
            }
            mDetailList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelableArrayList(StringDecoder.decode("65fX"), RoomReservation::class.java)
            }else{
                args.getParcelableArrayList(StringDecoder.decode("65fX"))
            }
            mRateDetailsByLegsList =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelableArrayList(StringDecoder.decode("65fk"), RoomDescription::class.java)
            }else{
                args.getParcelableArrayList(StringDecoder.decode("65fk"))
            }

            // Read as a plain Parcelable on both branches and then cast with as?, so a value of
            // any other type becomes null.
            mCheckReservation = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable(StringDecoder.decode("65fz"), Parcelable::class.java)
            } else {
                args.getParcelable<Parcelable>(StringDecoder.decode("65fz"))
            }) as? Reservation2
            // getString returns null for a missing key; both strings may be null.
            mUUID = args.getString(StringDecoder.decode("65f0"))
            mResort = args.getString(StringDecoder.decode("65fO"))
        }
    }

    /**
     * Wraps the same API-level branch used in onCreate. The reified T supplies the class object
     * that the typed getter needs on API 33 and later.
     */
    inline fun <reified T : Parcelable> Bundle.parcelableArrayList(key: String): ArrayList<T>?
            = when {
        Build.VERSION.SDK_INT >= 33 -> getParcelableArrayList(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelableArrayList(key)
    }

    /**
     * Same branch for a single value. On older releases a value that is not a T becomes null
     * through as?.
     */
    inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T?
            = when {
        Build.VERSION.SDK_INT >= 33 -> getParcelable(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelable<Parcelable>(key) as? T
    }


    /**
     * Silences the lint warning about text built by concatenation being passed to TextView.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        // attachToParent is false because the fragment host adds the returned root itself.
        binding =  RoomDetailsItemBinding.inflate(inflater, container, false)

        // Both the booking and a context are required; without either, only the empty inflated
        // layout is returned.
        mRoomDetails?.let{
            context?.let { ctx ->
                val adultsText  =  ctx.resources.getQuantityString(R.plurals.adults, it.adultsNumber, it.adultsNumber) // 2 Adults

                // Room label, separator, room number, separator, adults text. The children part is
                // appended only when childNumber is non-zero: exactly 1 uses R.string.child, and
                // any other count (for example 3) uses R.string.children.
                val roomInfo =if (it.childNumber == 0) "${ctx.getString(R.string.room)}${StringDecoder.decode("65fv")}${it.roomNumber}${StringDecoder.decode("65ft")}$adultsText"
                else{
                    val children: String = if(it.childNumber == 1){
                        "${it.childNumber}${StringDecoder.decode("65fj")}${ctx.getString(R.string.child)}"
                    }else{
                        "${it.childNumber}${StringDecoder.decode("65fj")}${ctx.getString(R.string.children)}"
                    }
                    "${ctx.getString(R.string.room)}${StringDecoder.decode("65fv")}${it.roomNumber}${StringDecoder.decode("65ft")}$adultsText${StringDecoder.decode("65IM")}${children}"
                }

                binding.tvRoomNumberText.text = roomInfo
                binding.tvBedNumberText.text = it.bedInfo
                binding.tvRoomDescription.text = it.roomAmenities
                binding.tvRoomTypeText.text = it.rateType
                // The rate type is displayed after a fixed prefix from StringDecoder.
                binding.tvRoomTypeText.text = StringBuilder(StringDecoder.decode("65I6")).append(it.rateType).toString()

                // Runs in HotelUtils scope so that its addImage extension applies to the TextView.
                // It passes a string, the question-mark drawable, and a width and height from the
                // dp_twenty dimension converted to pixels.
                with(HotelUtils) { binding.tvRoomTypeText.addImage(
                        StringDecoder.decode("65ID"),
                        R.drawable.question_mark_black_icon,
                        ctx.resources.getDimensionPixelOffset(R.dimen.dp_twenty),
                        ctx.resources.getDimensionPixelOffset(R.dimen.dp_twenty)
                ) }

                // The dialog opens only when roomDescription is non-null; otherwise a tap does
                // nothing.
                binding.tvRoomTypeText.setOnClickListener { _ -> it.roomDescription?.let { roomDescription -> createRateTypeDialog(roomDescription) } }

                binding.tvRoomAmountText.text = it.onlyRoomPrice
                binding.tvRoomAmountCurrencyText.text = it.roomCurrency
                binding.tvRoomAmount.text = it.roomAmount


                binding.tvTotalRoomCost.text = it.totalStayCost
                binding.tvChargeTodayCost.text = it.totalChargedToday
                binding.tvChargeUponArrivalCost.text = it.totalChargedUponArrival

                // The isCLC check runs before the cancelled and reservation-type checks, so a CLC
                // room never shows the cancel or modify button, whatever its state. It also hides
                // the amount and total-cost section.
                if(it.isCLC){
                    binding.tvRoomAmountText.visibility = View.GONE
                    binding.tvRoomAmountCurrencyText.visibility = View.GONE
                    binding.lineView.visibility = View.GONE
                    binding.btnCancelRoom.visibility = View.GONE
                    binding.btnModifyRoom.visibility = View.GONE
                    binding.tvTextTotalCost.visibility = View.GONE
                    binding.imgTotalCostArrowIcon.visibility = View.GONE
                    binding.clTotalCostLayout.visibility = View.GONE
                }
                else{
                    // Order matters here: cancelled wins, then any non-upcoming type, then
                    // upcoming. A cancelled upcoming room therefore takes the first branch and
                    // gets no action buttons.
                    when {
                        it.isCancelled -> {

                            binding.cvCancelledLayout.visibility = View.VISIBLE
                            binding.txtCancellationNumber.text = it.cancellationNumber
                            // When cancelledDate is null, orEmpty passes an empty string. Parsing
                            // that throws ParseException, so the fallback text is shown.
                            binding.txtCancellationDate.text = getCancellationDateInDisplayFormat(it.cancelledDate.orEmpty())

                            // An offline cancellation hides the image indicator, shows the
                            // non-refundable notice and shows onlyRoomPrice. An online
                            // cancellation shows roomAmount and hides the notice.
                            if (it.isCancelledOffline) {
                                binding.cvCancelledLayout.layoutParams.apply {
                                    LayoutParams(
                                            LayoutParams.MATCH_PARENT,
                                            LayoutParams.MATCH_PARENT
                                    )
                                }

                                binding.diRoomDetailsIndicator.visibility = View.GONE
                                binding.txtReservationNonRefundable.visibility = View.VISIBLE
                                binding.tvRoomAmountText.text = it.onlyRoomPrice

                            } else {
                                // Only in the online case, the cancellation date's margins are
                                // changed to 8 px top and 20 px bottom.
                                binding.tvRoomAmountText.text = it.roomAmount
                                binding.txtReservationNonRefundable.visibility = View.GONE

                                (binding.txtCancellationDate.layoutParams as? ViewGroup.MarginLayoutParams)
                                        ?.also { lp ->
                                            // left, top, right, bottom  in pixel
                                            lp.setMargins(
                                                    0,
                                                    8,
                                                    0,
                                                    20
                                            )

                                            // re-apply / commit
                                            binding.txtCancellationDate.layoutParams = lp
                                        }
                            }

                            // A cancelled room offers no further actions.
                            binding.lineView.visibility = View.GONE
                            binding.btnCancelRoom.visibility = View.GONE
                            binding.btnModifyRoom.visibility = View.GONE
                        }

                        // reservationType is compared with the enum ordinal, so the stored Int has
                        // to follow ReservationType's declaration order. Any type other than
                        // UPCOMING hides all actions.
                        it.reservationType != ReservationType.UPCOMING.ordinal -> {
                            binding.lineView.visibility = View.GONE
                            binding.btnCancelRoom.visibility = View.GONE
                            binding.btnModifyRoom.visibility = View.GONE
                        }

                        else -> {
                            // Upcoming and not cancelled: cancel is always offered, and modify
                            // only when isModify is set. The cancelled card is hidden explicitly.
                            binding.lineView.visibility = View.VISIBLE
                            binding.btnCancelRoom.visibility = View.VISIBLE
                            binding.btnModifyRoom.visibility = if(it.isModify) View.VISIBLE else View.GONE
                            binding.cvCancelledLayout.visibility = View.GONE
                        }
                    }
                }


                // roomTxt is exactly the opening of sb, so indexOf returns 0 and the bold span
                // covers the room label and number. For example, a 7-character roomTxt bolds
                // indices 0 to 7.
                val roomTxt = "${ctx.getString(R.string.room_caps)}${StringDecoder.decode("65fv")}${it.roomNumber}"
                val sb = """${ctx.getString(R.string.room_caps)}${StringDecoder.decode("65fv")}${it.roomNumber}${StringDecoder.decode("65IU")}${it.rateType}${StringDecoder.decode("65ft")}$adultsText${StringDecoder.decode("65Iu")}"""
                val start = sb.indexOf(roomTxt)
                val end = start + roomTxt.length


                val wordToSpan: Spannable = SpannableStringBuilder(sb)
                wordToSpan.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.tvRoomDetailsFlexibleRate.text = wordToSpan

                // Each RecyclerView gets its own LinearLayoutManager; one manager cannot serve two
                // RecyclerViews.
                binding.rvRoomDetailsPriceBreakDown.layoutManager = LinearLayoutManager(context)
                binding.rvRoomDetailsPriceBreakDown.adapter = PriceBreakdownAdapter(it.productList)

                binding.tvFeeChargedUponArrival.text = it.feesChargedUponArrival
                binding.rvRoomDetailsExcludedItems.layoutManager = LinearLayoutManager(context)
                binding.rvRoomDetailsExcludedItems.adapter = PriceBreakdownAdapter(it.excludedList)

                // The next state comes from the breakdown list's current visibility, and both
                // lists are set from it so they stay in step. The delayed transition animates the
                // change, and rotating the arrow by 180 degrees on every tap makes it alternate
                // direction.
                binding.imgTotalCostArrowIcon.setOnClickListener {
                    val expand = binding.rvRoomDetailsPriceBreakDown.visibility == View.GONE

                    // Animate the layout changes
                    TransitionManager.beginDelayedTransition(binding.clRoomDetailsContentLayout as ViewGroup, AutoTransition())

                    // Toggle visibility of sub-elements
                    binding.rvRoomDetailsPriceBreakDown.visibility = if (expand) View.VISIBLE else View.GONE
                    binding.rvRoomDetailsExcludedItems.visibility = if (expand) View.VISIBLE else View.GONE

                    // Rotate the arrow
                    binding.imgTotalCostArrowIcon
                            .animate()
                            .rotationBy(180f)
                }

                // The VAT text is shown only when non-null; otherwise the layout's default
                // visibility stays.
                if(it.vatPolicy != null){
                    binding.tvMyStayVatPolicy.visibility = View.VISIBLE
                    binding.tvMyStayVatPolicy.text = it.vatPolicy
                }

                // The pager is set up only when there is at least one image; a null or empty list
                // takes the else branch.
                if(!it.imagesList.isNullOrEmpty()){


                    // ImagePagerAdapter takes an array, so the list is converted.
                    binding.vpRoomDetailsImages.adapter = it.imagesList?.toTypedArray()?.let { images -> ImagePagerAdapter(ctx, images) }
                    binding.diRoomDetailsIndicator.attachTo(binding.vpRoomDetailsImages)


                    // While a finger is down or moving, the parent is blocked from intercepting,
                    // so horizontal swipes stay with the pager inside any scrolling parent. Up and
                    // cancel release the block.
                    binding.vpRoomDetailsImages.setOnTouchListener { view, motionEvent ->

                        when (motionEvent.actionMasked) {
                            MotionEvent.ACTION_DOWN,
                            MotionEvent.ACTION_MOVE -> {
                                // Do not allow the parent to intercept the touch.
                                view.parent?.requestDisallowInterceptTouchEvent(true)
                            }
                            MotionEvent.ACTION_UP -> {
                                // Allow the parent to intercept touches again
                                view.parent?.requestDisallowInterceptTouchEvent(false)
                                // View is clicked at this point.
                                view.performClick()
                            }
                            MotionEvent.ACTION_CANCEL -> {
                                // Allow the parent to intercept touches again
                                view.parent?.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                        // Returning false lets the pager process the same event, so its own
                        // swiping still works.
                        false
                    }

                    // Also holds the parent's intercept block for the whole drag; any other scroll
                    // state clears it.
                    binding.vpRoomDetailsImages.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                        override fun onPageScrollStateChanged(state: Int) {
                            // Keep the parent from intercepting while the pager is being dragged.
                            binding.vpRoomDetailsImages.parent?.requestDisallowInterceptTouchEvent(state == ViewPager.SCROLL_STATE_DRAGGING)
                        }
                    })

                }else{
                    // Without images, neither the pager nor its indicator is shown here.
                    binding.vpRoomDetailsImages.visibility = View.GONE
                    binding.diRoomDetailsIndicator.visibility = View.GONE
                }

                // Captures this booking's legNumber, which cancelRoom uses to pick the leg.
                binding.btnCancelRoom.setOnClickListener { _ -> cancelRoom(it.legNumber) }
                binding.btnModifyRoom.setOnClickListener { _ -> openModifyRoomLink() }


                // The full text is the format string filled with taxLinkText. indexOf relies on
                // the format including that argument, and the clickable span then covers exactly
                // that phrase. For example, a 17-character phrase starting at 30 gives the span 30
                // to 47.
                val taxLinkText = ctx.getString(R.string.text_taxes_and_or_fees) // "taxes and/or fees"
                val text = ctx.getString(R.string.applicable_taxes_fees_text, taxLinkText)
                val spannableString = SpannableString(text)

                val fromIndex = text.indexOf(taxLinkText)
                val toIndex = fromIndex + taxLinkText.length
                spannableString.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                // popUpTo this fragment with inclusive false clears anything above
                                // this screen and keeps this screen on the back stack beneath the
                                // web view.
                                val navOptions = NavOptions.Builder()
                                        .setPopUpTo(R.id.roomDetailsItemFragment, false)
                                        .build()

                                findNavController().navigate(
                                        ReservationDirections.actionWebview(
                                                page = WebViewFragment.WebViewPages.TAXES_AND_FEES.ordinal,
                                                goBackToHome = false,
                                                enableBackArrowNavigation = true,
                                                showTitleBar = true
                                        ), navOptions
                                )


                            }

                            // Underlines the link and colours it with colorPrimary instead of the
                            // default link colour.
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.isUnderlineText = true
                                ds.color = ctx.getColor(R.color.colorPrimary)
                            }
                        } ,fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                binding.tvPolicyTermsConditionsDescription.text = spannableString
                // LinkMovementMethod is what routes taps to the ClickableSpan. The transparent
                // highlight removes the tinted background on tap.
                binding.tvPolicyTermsConditionsDescription.movementMethod = LinkMovementMethod.getInstance()
                binding.tvPolicyTermsConditionsDescription.highlightColor = Color.TRANSPARENT

                // Policies are appended in this order: cancellation, payment, then each policyList
                // entry. The container comes from a fresh inflation each time, so a recreated view
                // does not duplicate them.
                it.cancellationPolicy?.let { policy ->
                    if(policy.isNotEmpty()){
                        getPolicyHeaderTextView(ctx, ctx.getString(R.string.cancellation_policy_end_colon))?.let { textView -> binding.idPolicyContainer.addView(textView) }
                        getPolicyTextView(ctx, policy)?.let { textView -> binding.idPolicyContainer.addView(textView) }
                    }
                }

                // As above, a null or empty payment policy adds neither header nor text.
                it.paymentPolicy?.let { policy ->
                    if(policy.isNotEmpty()) {
                        getPolicyHeaderTextView(ctx, ctx.getString(R.string.payment_policy_end_colon))?.let { textView -> binding.idPolicyContainer.addView(textView) }
                        getPolicyTextView(ctx, policy)?.let { textView -> binding.idPolicyContainer.addView(textView) }
                    }
                }


                // Unlike the two fixed policies, each entry adds its header and body
                // independently. An entry with only a name adds only a header, and empty strings
                // are not skipped.
                it.policyList.forEach { policy ->

                    policy.policyName?.let { title -> getPolicyHeaderTextView(ctx,title) }?.let { textView -> binding.idPolicyContainer.addView(textView) }
                    policy.policyDescription?.let { description -> getPolicyTextView(ctx, description) }?.let { textView -> binding.idPolicyContainer.addView(textView) }
                }

                // Same toggle as the price breakdown: the container's current visibility decides
                // the next state, and the arrow turns 180 degrees on each tap.
                binding.imgHotelPolicy.setOnClickListener {
                    val isVisible = binding.idPolicyContainer.visibility == View.GONE
                    TransitionManager.beginDelayedTransition(binding.clRoomDetailsContentLayout as ViewGroup, AutoTransition())

                    binding.idPolicyContainer.visibility = if(isVisible){
                        View.VISIBLE
                    }else{
                        View.GONE
                    }

                    binding.imgHotelPolicy
                            .animate()
                            .rotationBy(180f)
                }

                // Runs after every branch above, so it sets the indicator's final visibility,
                // including in the offline-cancelled and no-images cases. The indicator is hidden
                // only for exactly one image; a null list compares null with 1 and leaves it
                // visible.
                binding.diRoomDetailsIndicator.visibility = if(it.imagesList?.size == 1) View.GONE else View.VISIBLE
            }
        }

        return binding.root
    }

    /**
     * Parses a timestamp with a numeric zone offset (Z, such as +0000) and reformats it as
     * weekday, month, day, year, then 12-hour time with AM/PM. Both formatters use the default
     * locale and time zone. Only ParseException is caught.
     */
    private fun getCancellationDateInDisplayFormat(cancellationDate: String): String{
        var cancellationDateString: String
        try {
            val cancellationDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            val cancellationDateViaServer = cancellationDateFormat.parse(cancellationDate)
            val cancellationDateViaServerFormat = SimpleDateFormat("EEE MMM dd yyyy / hh:mm a")
            cancellationDateString = cancellationDateViaServerFormat.format(cancellationDateViaServer)
        } catch (e: ParseException) {
            // Logs the raw input, the cause and the message, so a bad server value can be traced.
            MainApplication.loggingModule.error(tag = TAG,
                    message = StringDecoder.decode("65f5"),
                    attributes = mutableMapOf<String, Any?>().apply {
                        put(StringDecoder.decode("65fG"), cancellationDate)
                        put(
                            StringDecoder.decode("65fl"),e.cause )
                        put(StringDecoder.decode("65f2"),e.message )
                    })

            // The fallback text from StringDecoder is shown in place of the date.
            cancellationDateString = StringDecoder.decode("65fe")
        }
        return cancellationDateString
    }

    /**
     * Marks only the leg whose legNumber matches as selected and clears all others. For legs 1, 2
     * and 3 with legNumber 2, only the second is selected. The objects are changed in place before
     * being passed on as arrays.
     */
    private fun cancelRoom(legNumber: Int) {
        mDetailList?.forEach { roomReservations ->
            roomReservations.isSelected = roomReservations.legNumber == legNumber
        }

        // This screen stays on the back stack, so returning from the cancellation review comes
        // back here.
        val navOptions = NavOptions.Builder()
                .setPopUpTo(R.id.roomDetailsItemFragment, false)
                .build()
        findNavController().navigate(
                ReservationDirections.actionCancelReservationReview(
                        (mDetailList as ArrayList<RoomReservation>).toTypedArray(),
                        (mRateDetailsByLegsList as ArrayList<RoomDescription>).toTypedArray(),
                        mCheckReservation
                ),
                navOptions
        )
    }

    /**
     * A plain cancelable dialog without buttons: back or a touch outside closes it. Nothing is
     * shown when the fragment has no context.
     */
    private fun createRateTypeDialog(description: String){
        context?.let { ctx ->
            val builder = AlertDialog.Builder(ctx)
            builder.setTitle(ctx.getString(R.string.more_information))
            builder.setMessage(description)
            builder.setCancelable(true)
            val alert = builder.create()
            alert.show()
        }
    }


    // Bold, upper-case header of a policy section
    private fun getPolicyHeaderTextView(context: Context?, policyHeader: String): TextView?{
        // Returns null only when context is null. The 45 px top margin separates sections.
        // Locale.ROOT keeps uppercasing free of locale-specific rules, and textSize 14 is in sp.
        context?.let { ctx ->
            val policyHeaderTextView  = TextView(ctx)
            policyHeaderTextView.text = policyHeader.uppercase(Locale.ROOT)

            val linearLayoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            linearLayoutParams.setMargins(0, 45, 0, 0)
            policyHeaderTextView.layoutParams = linearLayoutParams
            policyHeaderTextView.textSize = 14f
            policyHeaderTextView.setTypeface(null, Typeface.BOLD)
            policyHeaderTextView.setTextColor(ContextCompat.getColor(ctx, R.color.black))

            return policyHeaderTextView
        }

        return null
    }

    // Regular text of a policy section
    private fun getPolicyTextView(context: Context?, polyText: String): TextView?{
        // Returns null only when context is null. The 10 px top margin places the body close under
        // its header, with no bold and no explicit colour.
        context?.let { ctx ->
            val policyTextView  = TextView(ctx)

            policyTextView.text = polyText

            val linearLayoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            linearLayoutParams.setMargins(0, 10, 0, 0)
            policyTextView.layoutParams = linearLayoutParams
            policyTextView.textSize = 14f

            return policyTextView
        }

        return null
    }

    /**
     * Unlike the taxes link, no pop-up option is set and the back arrow is off. Resort and UUID
     * are passed in args and may be null.
     */
    private fun openModifyRoomLink() {
        // The page is given as the WebViewPages ordinal, so the receiving side has to map it back
        // in the same declaration order. Resort and UUID go under StringDecoder keys in a separate
        // args bundle.
        findNavController().navigate(
                ReservationDirections.actionWebview(
                        WebViewFragment.WebViewPages.MODIFY_ROOM.ordinal,
                        args = bundleOf(
                                StringDecoder.decode("65fp") to mResort,
                                StringDecoder.decode("65fi") to mUUID
                        ),
                        goBackToHome = false,
                        enableBackArrowNavigation = false,
                        showTitleBar = true
                )
        )
    }
}
