/*
 * Builds NavDirections for navigation away from the home fragment, each from a companion function,
 * so callers never create an instance. One action wraps an action id from this app's resources in
 * ActionOnlyNavDirections, which carries no arguments. Every other function forwards its
 * parameters unchanged to the matching ReservationDirections function and returns its result.
 * Kotlin fills in the defaults declared here at the call site, so these defaults, not any on the
 * delegate, decide what reaches ReservationDirections when a caller omits an argument.
 */
package com.calritia.android.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.calritia.android.R
import app.build.ReservationDirections
import app.core.build.model.HotelSearch
import app.booking.model2.RoomDescription
import app.booking.model2.ResortInfo
import app.booking.model2.Reservation2
import app.booking.model2.RoomReservation
import app.booking.model2.RoomBooking
import app.navigation.directions.models.Reservation

/**
 * The private constructor blocks instantiation, so everything is reached through the companion
 * object.
 */
class HomeFragmentDirections private constructor() {
	companion object {
		/**
		 * This is the only action not delegated: ActionOnlyNavDirections reports this id as its
		 * action id and an empty Bundle as its arguments.
		 */
		fun actionHomeFragmentToLoggedInHomeFragment(): NavDirections =
				ActionOnlyNavDirections(R.id.action_homeFragment_to_loggedInHomeFragment)

		fun actionHome(): NavDirections = ReservationDirections.actionHome()

		fun actionReservations(): NavDirections = ReservationDirections.actionReservations()

		/**
		 * When omitted, page is 3 and showTitleBar is true, which is the opposite of the
		 * showTitleBar default in actionWebview below.
		 */
		fun actionOffers(
			page: Int = 3,
			goBackToHome: Boolean = false,
			enableBackArrowNavigation: Boolean = false,
			showTitleBar: Boolean =true,
		): NavDirections = ReservationDirections.actionOffers(page, goBackToHome,
				enableBackArrowNavigation, showTitleBar)

		fun actionAccount(): NavDirections = ReservationDirections.actionAccount()

		fun actionMenu(): NavDirections = ReservationDirections.actionMenu()

		fun actionLogin(loginFrom: Int = 0, triggerBiometric: Boolean = false): NavDirections =
				ReservationDirections.actionLogin(loginFrom, triggerBiometric)

		fun actionSearch(): NavDirections = ReservationDirections.actionSearch()

		/**
		 * Every argument is optional, so a bare call forwards three nulls and a reservationType of
		 * -1.
		 */
		fun actionMystay(
			resvList: Reservation? = null,
			reservation: Reservation2? = null,
			resortSummary: ResortInfo? = null,
			reservationType: Int = -1,
		): NavDirections = ReservationDirections.actionMystay(resvList, reservation, resortSummary,
				reservationType)

		fun actionPassword(): NavDirections = ReservationDirections.actionPassword()

		/**
		 * There are no defaults here, so all three values must be given.
		 */
		fun actionReservationHotelInfo(
			confNo: Long,
			detailType: Int,
			isArchived: Boolean,
		): NavDirections = ReservationDirections.actionReservationHotelInfo(confNo, detailType,
				isArchived)

		fun actionGuestService(resvList: Reservation? = null): NavDirections =
				ReservationDirections.actionGuestService(resvList)

		fun actionCalendarView(): NavDirections = ReservationDirections.actionCalendarView()

		fun actionDonatePoints(): NavDirections = ReservationDirections.actionDonatePoints()

		fun actionUpcomingReservation(): NavDirections =
				ReservationDirections.actionUpcomingReservation()

		fun actionCancelReservationReview(
			legList: Array<RoomReservation>? = null,
			rateDetailsList: Array<RoomDescription>? = null,
			reservation: Reservation2? = null,
		): NavDirections = ReservationDirections.actionCancelReservationReview(legList, rateDetailsList,
				reservation)

		/**
		 * Only uuid and resort may be left out; the position, the three arrays and the reservation
		 * are required and non-null.
		 */
		fun actionRoomDetails(
			position: Int,
			roomList: Array<RoomBooking>,
			legList: Array<RoomReservation>,
			rateDetailsList: Array<RoomDescription>,
			reservation: Reservation2,
			uuid: String? = null,
			resort: String? = null,
		): NavDirections = ReservationDirections.actionRoomDetails(position, roomList, legList,
				rateDetailsList, reservation, uuid, resort)

		/**
		 * Only page is required; query, args and dynamicUrl default to null and all three flags to
		 * false.
		 */
		fun actionWebview(
			page: Int,
			query: HotelSearch? = null,
			args: Bundle? = null,
			goBackToHome: Boolean = false,
			enableBackArrowNavigation: Boolean = false,
			showTitleBar: Boolean = false,
			dynamicUrl: String? = null,
		): NavDirections = ReservationDirections.actionWebview(page, query, args, goBackToHome,
				enableBackArrowNavigation, showTitleBar, dynamicUrl)
	}
}
