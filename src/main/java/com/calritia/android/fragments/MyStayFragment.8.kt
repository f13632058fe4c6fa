package com.calritia.android.fragments

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import com.app.build.MainApplication
import app.adapter.RoomListAdapter
import app.booking.model2.HotelPropertyInfo
import app.booking.model2.PolicyHolder
import app.booking.model2.PolicyInfo
import app.booking.model2.ResortInfo
import app.booking.model2.RoomReservation
import app.hotel.core.dialogs.ProgressDialogManager
import app.network.api.BookingApiFactory
import app.network.api.SiwayApiClient
import app.auth.refresh.HotelDateFormatter
import app.auth.refresh.HotelUtils
import com.calritia.android.R
import java.text.ParseException
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import shared.common.ObjectUtils
import app.strings.StringDecoder

class MyStayFragment : Fragment(), RoomListAdapter.RoomActionListener {

	private var mContext: Context? = null
	private var mResortId: String? = null
	private var mResortAttributes: HotelPropertyInfo? = null
	private var mResortSummary: ResortInfo? = null
	private var didLoadUI: Boolean = false
	private var mDetailList: List<RoomReservation>? = arrayListOf()
	private var mPolicies: MutableList<PolicyInfo> = arrayListOf()

	override fun onResume() {
		super.onResume()
		if (reloadData && isAdded) {
			// Flags and data are reset before any call is enqueued, so responses land on empty
			// state.
			reloadData = false
			didLoadUI = false
			initUI()
			resetData()
			ProgressDialogManager.showProgress()
			getReservation()
			getResortAttributes()
			getReservationLegs()
		}
	}

	private fun getCancelPolicy(roomNumber: Int): String {
		// roomNumber is 1-based, so room 1 reads index 0. A value of 0 or one past the list size
		// throws.
		if (mDetailList!![roomNumber - 1].reservationPolicies != null) {
			val cancelPolicyArray =
				mDetailList!![roomNumber - 1].reservationPolicies!!.cancelByDate!!
					.split(StringDecoder.decode("65O")).toTypedArray()
			// If the cancel date fails to parse, this flag stays false, so the reservation is
			// reported as non-cancellable.
			val cancelDateIsPast = try {
				HotelDateFormatter.DateUtils.isFutureDate(
					HotelUtils.dateUtils!!
						.mCancelationDateFormat.parse(mDetailList!![roomNumber - 1].reservationPolicies!!.cancelByDate)
				)
			} catch (e: ParseException) {
				Log.e(TAG, StringDecoder.decode("65R"), e)
				false
			}

			return formatCancellationPolicy(
				mDetailList!![roomNumber - 1],
				HotelDateFormatter.DateUtils.convertDateFormat(
					cancelPolicyArray[0],
					HotelUtils.dateUtils!!.mHotelReviewYearMonthDayFormat,
					HotelUtils.dateUtils!!.mVouchersCancellationDateOnlyFormat
				),
				HotelDateFormatter.DateUtils.convertDateFormat(
					mDetailList!![roomNumber - 1].reservationPolicies?.cancelByDate,
					HotelUtils.dateUtils!!.mCancelationDateFormat,
					HotelUtils.dateUtils!!.mVouchersTimeFormat, mResortSummary?.timeZone
				),
				!cancelDateIsPast
			)
		}
		return StringDecoder.decode("65n")
	}

	private fun formatCancellationPolicy(leg: RoomReservation, cancelBefore: String?, cancelAfter: String?, isNonCancellableReservation: Boolean): String {
		// Branch order decides the wording. Non-cancellable wins over everything, then travel
		// cards, then vouchers, then the rate code.
		return if (isNonCancellableReservation) {
			resources.getString(R.string.non_cancellable_policy)
		} else if (leg.travelCardsList.isNotEmpty()) {
			resources.getString(R.string.travel_card_cancellation_policy, cancelAfter, cancelBefore)
		} else if (leg.vouchersList.isNotEmpty()) {
			resources.getString(R.string.vouchers_cancellation_policy, cancelAfter, cancelBefore)
		} else if (ObjectUtils.objectsEqual(leg.ratePlan?.rateCode, StringDecoder.decode("65X"))) {
			resources.getString(R.string.points_cancellation_policy, cancelAfter, cancelBefore)
		} else {
			// Falls back to the room currency when no daily price is known
			resources.getString(
				R.string.standard_room_cancellation_policy, cancelAfter, cancelBefore,
				String.format(
					Locale.ENGLISH, StringDecoder.decode("65k"),
					leg.ratePlan?.roomDetailsList?.firstOrNull()?.dailyPriceMap?.values?.firstOrNull()
						?: leg.roomCurrency
				) + StringDecoder.decode("650") + leg.roomCurrency + StringDecoder.decode("650")
			)
		}
	}

	private fun getResortAttributes() {
		var call: Call<HotelPropertyInfo>? = null
		// One locale loads its policies from a separate service
		if (ObjectUtils.objectsEqual(MainApplication.localeLanguageModule.retrieve(), StringDecoder.decode("656N"))) {
			val branchOsService = SiwayApiClient.getApiService(mContext!!)
			var callG: Call<PolicyHolder>? = null
			if (branchOsService != null) {
				callG = branchOsService.getHotelPolicies(
					languageCode = HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve())
				)
			}
			if (callG != null) {
				callG.enqueue(object : Callback<PolicyHolder> {
					override fun onResponse(call: Call<PolicyHolder>, response: Response<PolicyHolder>) {
						// The list is cleared before the isAdded check, so a response that arrives
						// after detaching still empties it.
						mPolicies.clear()

						if (!isAdded) {
							return
						}

						if (response.isSuccessful && response.body() != null) {
							response.body()?.policies?.apply {
								addPolicyViews(getString(R.string.pet_policy_end_colon), petPolicy)
								addPolicyViews(getString(R.string.child_policy_end_colon), childPolicy)
							}
						}

						// In this branch the progress dialog is stopped only after the completion
						// check. A failure stops it without running the check.
						checkAllDataCompleted()
						ProgressDialogManager.stopProgress()
					}

					override fun onFailure(call: Call<PolicyHolder>, t: Throwable) {
						ProgressDialogManager.stopProgress()
					}
				})
			}
		} else {
			val branchOsService = BookingApiFactory.getPublicApiService(mContext!!)

			if (branchOsService != null) {
				call = branchOsService.getResortAttributes(
					mResortId, HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve())
				)
			}
			if (call != null) {
				call.enqueue(object : Callback<HotelPropertyInfo> {
					override fun onResponse(call: Call<HotelPropertyInfo>, response: Response<HotelPropertyInfo>) {
						mPolicies.clear()

						// A failed or empty response hides progress. A detached fragment returns
						// without touching it.
						if (!response.isSuccessful || response.body() == null) {
							ProgressDialogManager.stopProgress()
							return
						} else if (!isAdded) {
							return
						}

						mResortAttributes = response.body()

						mResortAttributes?.apply {
							val amenityList = propertySearchableAmenity.firstOrNull()
							// The default smoking text is added only when no smoking code appeared
							// in the first amenity group.
							var isSmokingAdded = false
							amenityList?.attributeList?.forEach { amenity ->
								when (amenity.attributeValueCode) {
									StringDecoder.decode("65J7"), StringDecoder.decode("65Js") -> {
										// Parking is added only when facility details exist. Both
										// codes share one title, so each match adds another entry.
										if (isAdded && beFacilities.isNotEmpty()) {
											addPolicyViews(
												getString(R.string.parking_policy_title),
												getParkingPolicy(
													amenity.attributeValueCode,
													beFacilities.firstOrNull()?.detailAttributeList
												)
											)
										}
									}
									StringDecoder.decode("65Jm") -> {
										isSmokingAdded = true
										if (isAdded) {
											addPolicyViews(
												getString(R.string.smoking_policy_title),
												getString(R.string.smoking_policy)
											)
										}
									}
								}
							}

							if (!isSmokingAdded && isAdded) {
								addPolicyViews(
									getString(R.string.smoking_policy_title),
									getString(R.string.default_smoking_policy)
								)
							}

							// Only the first matching child policy is used, and the match ignores
							// case.
							childPolicy?.firstOrNull()?.attributeList?.firstOrNull { childPolicy ->
								childPolicy.attributeValueCode.equals(StringDecoder.decode("65J9"), true)
							}?.run {
								addPolicyViews(getString(R.string.child_policy_end_colon), text)
							}

							// Every matching pet entry is added, not just the first.
							facility?.firstOrNull()?.attributeList?.forEach { amenity ->
								if (amenity.attributeValueCode.equals(StringDecoder.decode("65JK"), true)) {
									addPolicyViews(getString(R.string.pet_policy_end_colon), amenity.text)
								}
							}

							policy?.firstOrNull()?.attributeList?.forEach { amenity ->
								when (amenity.attributeValueCode) {
									StringDecoder.decode("65J4") -> addPolicyViews(
										getString(R.string.changing_your_stay_policy_title),
										amenity.text
									)
									StringDecoder.decode("65J3") -> addPolicyViews(
										getString(R.string.registration_policy_title),
										amenity.text
									)
									StringDecoder.decode("65JJ") -> addPolicyViews(
										getString(R.string.other_policies_title),
										amenity.text
									)
								}
							}
						}

						checkAllDataCompleted()
					}

					override fun onFailure(call: Call<HotelPropertyInfo>, t: Throwable) {
						ProgressDialogManager.stopProgress()
					}
				})
			}
		}
	}

	companion object {
		private val TAG: String = MyStayFragment::class.java.simpleName
		/**
		 * This flag is shared by all instances. It is cleared as soon as a resume starts a reload,
		 * so each request triggers one reload.
		 */
		var reloadData: Boolean = false
	}
}
