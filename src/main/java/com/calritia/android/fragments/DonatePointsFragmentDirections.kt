/*
 * Gives the donation screen its navigation targets as NavDirections. Each function passes its
 * arguments unchanged, and in the same order, to the ReservationDirections function of the same
 * name. Default values on the parameters let callers leave out optional arguments. The private
 * constructor leaves the companion functions as the only entry point.
 */
package com.calritia.android.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import app.build.ReservationDirections
import app.booking.model2.RoomDescription
import app.booking.model2.Reservation2
import app.booking.model2.ResortInfo
import app.booking.model2.RoomReservation
import app.booking.model2.RoomBooking
import app.navigation.directions.models.Reservation
import app.core.build.model.HotelSearch

class DonatePointsFragmentDirections private constructor() {

    companion object {
        fun actionHome(): NavDirections = ReservationDirections.actionHome()

        fun actionReservations(): NavDirections = ReservationDirections.actionReservations()

        /**
         * Every parameter has a default, so actionOffers() opens page 3 with goBackToHome and
         * back-arrow navigation off and the title bar on.
         */
        fun actionOffers(page: Int = 3,
                         goBackToHome: Boolean = false,
                         enableBackArrowNavigation: Boolean = false,
                         showTitleBar: Boolean = true,
        ): NavDirections = ReservationDirections.actionOffers(page, goBackToHome, enableBackArrowNavigation, showTitleBar)

        fun actionAccount(): NavDirections = ReservationDirections.actionAccount()

        fun actionMenu(): NavDirections = ReservationDirections.actionMenu()

        /**
         * With the defaults, loginFrom is 0 and biometric prompting is not triggered.
         */
        fun actionLogin(loginFrom: Int = 0,
                        triggerBiometric: Boolean = false,
        ): NavDirections = ReservationDirections.actionLogin(loginFrom, triggerBiometric)

        fun actionSearch(): NavDirections = ReservationDirections.actionSearch()

        /**
         * All four arguments are optional; reservationType falls back to -1 when the caller gives
         * none.
         */
        fun actionMystay(resvList: Reservation? = null,
                         reservation: Reservation2? = null,
                         resortSummary: ResortInfo? = null,
                         reservationType: Int = -1,
        ): NavDirections = ReservationDirections.actionMystay(resvList, reservation, resortSummary, reservationType)

        fun actionPassword(): NavDirections = ReservationDirections.actionPassword()

        /**
         * Has no defaults, so callers must supply the confirmation number, detail type and
         * archived flag every time.
         */
        fun actionReservationHotelInfo(confNo: Long,
                                       detailType: Int,
                                       isArchived: Boolean,
        ): NavDirections = ReservationDirections.actionReservationHotelInfo(confNo, detailType, isArchived)

        fun actionGuestService(resvList: Reservation? = null,
        ): NavDirections = ReservationDirections.actionGuestService(resvList)

        fun actionCalendarView(): NavDirections = ReservationDirections.actionCalendarView()

        fun actionDonatePoints(): NavDirections = ReservationDirections.actionDonatePoints()

        fun actionUpcomingReservation(): NavDirections = ReservationDirections.actionUpcomingReservation()

        /**
         * All three arguments default to null, so the review screen can be opened with no data at
         * all.
         */
        fun actionCancelReservationReview(legList: Array<RoomReservation>? = null,
                                          rateDetailsList: Array<RoomDescription>? = null,
                                          reservation: Reservation2? = null,
        ): NavDirections = ReservationDirections.actionCancelReservationReview(legList, rateDetailsList, reservation)

        /**
         * The first five arguments are required; only uuid and resort may be left out, and they
         * default to null.
         */
        fun actionRoomDetails(position: Int,
                              roomList: Array<RoomBooking>,
                              legList: Array<RoomReservation>,
                              rateDetailsList: Array<RoomDescription>,
                              reservation: Reservation2,
                              uuid: String? = null,
                              resort: String? = null,
        ): NavDirections = ReservationDirections.actionRoomDetails(
            position, roomList, legList, rateDetailsList, reservation, uuid, resort,
        )

        /**
         * Only page is required. The title bar defaults to hidden here, while
         * DonatePointsFragment's terms link calls ReservationDirections.actionWebview directly and
         * passes true for it.
         */
        fun actionWebview(page: Int,
                          query: HotelSearch? = null,
                          args: Bundle? = null,
                          goBackToHome: Boolean = false,
                          enableBackArrowNavigation: Boolean = false,
                          showTitleBar: Boolean = false,
                          dynamicUrl: String? = null,
        ): NavDirections = ReservationDirections.actionWebview(
            page, query, args, goBackToHome, enableBackArrowNavigation, showTitleBar, dynamicUrl,
        )
    }
}
