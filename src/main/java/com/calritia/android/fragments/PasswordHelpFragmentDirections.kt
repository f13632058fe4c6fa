/*
 * Gives this screen a set of navigation actions, each forwarding its arguments unchanged to the
 * matching ReservationDirections function and returning that NavDirections. The private
 * constructor and companion object mean the functions are called on the class itself, never on an
 * instance. Defaults declared here apply when callers omit arguments, and they are always passed
 * on explicitly. Through these calls, any defaults ReservationDirections declares for the same
 * parameters never take effect.
 */
package com.calritia.android.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import app.booking.model2.RoomDescription
import app.booking.model2.ResortInfo
import app.booking.model2.Reservation2
import app.booking.model2.RoomReservation
import app.booking.model2.RoomBooking
import app.navigation.directions.models.Reservation
import app.build.ReservationDirections
import app.core.build.model.HotelSearch

public class PasswordHelpFragmentDirections private constructor() {
  public companion object {
    /**
     * Actions without parameters are plain pass-throughs.
     */
    public fun actionHome(): NavDirections = ReservationDirections.actionHome()

    public fun actionReservations(): NavDirections = ReservationDirections.actionReservations()

    /**
     * If all arguments are omitted, this sends page 3 with goBackToHome and back arrow navigation
     * false and the title bar true.
     */
    public fun actionOffers(
      page: Int = 3,
      goBackToHome: Boolean = false,
      enableBackArrowNavigation: Boolean = false,
      showTitleBar: Boolean = true,
    ): NavDirections = ReservationDirections.actionOffers(page, goBackToHome,
        enableBackArrowNavigation, showTitleBar)

    public fun actionAccount(): NavDirections = ReservationDirections.actionAccount()

    public fun actionMenu(): NavDirections = ReservationDirections.actionMenu()

    /**
     * The defaults are 0 and false, forwarded in the same order.
     */
    public fun actionLogin(loginFrom: Int = 0, triggerBiometric: Boolean = false):
        NavDirections = ReservationDirections.actionLogin(loginFrom, triggerBiometric)

    public fun actionSearch(): NavDirections = ReservationDirections.actionSearch()

    /**
     * All four arguments are optional, so a call with none passes three nulls and a
     * reservationType of -1.
     */
    public fun actionMystay(
      resvList: Reservation? = null,
      reservation: Reservation2? = null,
      resortSummary: ResortInfo? = null,
      reservationType: Int = -1,
    ): NavDirections = ReservationDirections.actionMystay(resvList, reservation, resortSummary,
        reservationType)

    public fun actionPassword(): NavDirections = ReservationDirections.actionPassword()

    /**
     * There are no defaults, so every caller must supply the confirmation number, detail type and
     * archived flag.
     */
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

    /**
     * Each array argument may be null and is forwarded as given.
     */
    public fun actionCancelReservationReview(
      legList: Array<RoomReservation>? = null,
      rateDetailsList: Array<RoomDescription>? = null,
      reservation: Reservation2? = null,
    ): NavDirections = ReservationDirections.actionCancelReservationReview(legList, rateDetailsList,
        reservation)

    /**
     * Takes five required arguments, then optional uuid and resort. Position is passed on without
     * any check against roomList's size.
     */
    public fun actionRoomDetails(
      position: Int,
      roomList: Array<RoomBooking>,
      legList: Array<RoomReservation>,
      rateDetailsList: Array<RoomDescription>,
      reservation: Reservation2,
      uuid: String? = null,
      resort: String? = null,
    ): NavDirections = ReservationDirections.actionRoomDetails(position,
        roomList, legList, rateDetailsList, reservation,
        uuid, resort)

    /**
     * Only page is required. actionWebview(page) alone passes null query, args and dynamicUrl and
     * false for all three flags, whereas PasswordHelpFragment calls ReservationDirections directly
     * and sets back arrow navigation and the title bar to true.
     */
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
