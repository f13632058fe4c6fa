/*
 * Exposes navigation actions for the guest services screen as factory functions. Each function
 * forwards its arguments unchanged to the matching ReservationDirections call and returns the
 * resulting NavDirections. The private constructor means callers only use the companion members.
 * When a caller omits an argument, the default values declared here are what reach
 * ReservationDirections.
 */
package com.calritia.android.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import app.build.ReservationDirections
import app.booking.model2.ResortInfo
import app.booking.model2.Reservation2
import app.booking.model2.RoomBooking
import app.booking.model2.RoomDescription
import app.booking.model2.RoomReservation
import app.navigation.directions.models.Reservation
import app.core.build.model.HotelSearch

class GuestServicesFragmentDirections private constructor() {
  companion object {
    public fun actionHome(): NavDirections = ReservationDirections.actionHome()

    public fun actionReservations(): NavDirections = ReservationDirections.actionReservations()

    /**
     * Omitting all arguments forwards page 3, with back-to-home and back-arrow navigation off and
     * the title bar shown. By contrast, actionWebview requires page and defaults showTitleBar to
     * false.
     */
    public fun actionOffers(
      page: Int = 3,
      goBackToHome: Boolean = false,
      enableBackArrowNavigation: Boolean = false,
      showTitleBar: Boolean = true,
    ): NavDirections = ReservationDirections.actionOffers(page,
        goBackToHome, enableBackArrowNavigation, showTitleBar)

    public fun actionAccount(): NavDirections = ReservationDirections.actionAccount()

    public fun actionMenu(): NavDirections = ReservationDirections.actionMenu()

    /**
     * A bare call forwards loginFrom 0 and triggerBiometric false.
     */
    public fun actionLogin(loginFrom: Int = 0, triggerBiometric: Boolean = false): NavDirections =
        ReservationDirections.actionLogin(loginFrom, triggerBiometric)

    public fun actionSearch(): NavDirections = ReservationDirections.actionSearch()

    /**
     * All arguments are optional. A call with none forwards three nulls and a reservationType of
     * -1, so the destination gets no reservation data unless the caller supplies it.
     */
    public fun actionMystay(
      resvList: Reservation? = null,
      reservation: Reservation2? = null,
      resortSummary: ResortInfo? = null,
      reservationType: Int = -1,
    ): NavDirections = ReservationDirections.actionMystay(resvList, reservation,
        resortSummary, reservationType)

    public fun actionPassword(): NavDirections = ReservationDirections.actionPassword()

    public fun actionReservationHotelInfo(
      confNo: Long,
      detailType: Int,
      isArchived: Boolean,
    ): NavDirections = ReservationDirections.actionReservationHotelInfo(confNo, detailType,
        isArchived)

    public fun actionGuestService(resvList: Reservation? = null): NavDirections =
        ReservationDirections.actionGuestService(resvList)

    public fun actionCalendarView(): NavDirections = ReservationDirections.actionCalendarView()

    public fun actionDonatePoints(): NavDirections = ReservationDirections.actionDonatePoints()

    public fun actionUpcomingReservation(): NavDirections =
        ReservationDirections.actionUpcomingReservation()

    public fun actionCancelReservationReview(
      legList: Array<RoomReservation>? = null,
      rateDetailsList: Array<RoomDescription>? = null,
      reservation: Reservation2? = null,
    ): NavDirections = ReservationDirections.actionCancelReservationReview(legList,
        rateDetailsList, reservation)

    /**
     * Unlike actionCancelReservationReview, the position, the three arrays and the reservation are
     * required and non-null. Only uuid and resort may be left out, in which case they are
     * forwarded as null.
     */
    public fun actionRoomDetails(
      position: Int,
      roomList: Array<RoomBooking>,
      legList: Array<RoomReservation>,
      rateDetailsList: Array<RoomDescription>,
      reservation: Reservation2,
      uuid: String? = null,
      resort: String? = null,
    ): NavDirections = ReservationDirections.actionRoomDetails(position, roomList, legList,
        rateDetailsList, reservation, uuid, resort)

    public fun actionWebview(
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
