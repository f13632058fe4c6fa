/*
 * Builds NavDirections for navigation away from the language menu, through companion functions of
 * a class whose private constructor blocks instantiation. Each of the seventeen functions forwards
 * its arguments, in the same order, to the same-named ReservationDirections function and returns
 * what that function gives. The set matches HomeFragmentDirections, except that this class has no
 * action built from its own resource id. The defaults declared here are the ones that apply when a
 * caller leaves an argument out.
 */
package com.calritia.android.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import app.build.ReservationDirections
import app.core.build.model.HotelSearch
import app.booking.model2.RoomDescription
import app.booking.model2.ResortInfo
import app.booking.model2.Reservation2
import app.booking.model2.RoomReservation
import app.booking.model2.RoomBooking
import app.navigation.directions.models.Reservation

class LanguageMenuFragmentDirections private constructor() {
	companion object {
		fun actionHome(): NavDirections = ReservationDirections.actionHome()

		fun actionReservations(): NavDirections = ReservationDirections.actionReservations()

		/**
		 * Omitted arguments give page 3, goBackToHome and enableBackArrowNavigation false, and
		 * showTitleBar true.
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

		/**
		 * Both login arguments are optional: loginFrom defaults to 0 and triggerBiometric to
		 * false.
		 */
		fun actionLogin(loginFrom: Int = 0, triggerBiometric: Boolean = false): NavDirections =
				ReservationDirections.actionLogin(loginFrom, triggerBiometric)

		fun actionSearch(): NavDirections = ReservationDirections.actionSearch()

		/**
		 * A call with no arguments forwards three nulls and a reservationType of -1.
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
		 * There are no defaults, so the confirmation number, detail type and archived flag must
		 * all be supplied.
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

		/**
		 * All three cancel-review arguments default to null, so a bare call forwards three nulls.
		 */
		fun actionCancelReservationReview(
			legList: Array<RoomReservation>? = null,
			rateDetailsList: Array<RoomDescription>? = null,
			reservation: Reservation2? = null,
		): NavDirections = ReservationDirections.actionCancelReservationReview(legList, rateDetailsList,
				reservation)

		/**
		 * Only uuid and resort are optional; the position, the three arrays and the reservation
		 * must be given.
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
		 * Only page is required; query, args and dynamicUrl default to null and the three flags to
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
