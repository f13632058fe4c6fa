/*
 * Offers the navigation actions available from a single room details item, each producing a
 * NavDirections. There is no state and no instance: the companion object holds every method. Each
 * method is a one-line call to the same-named ReservationDirections method, with the parameters
 * passed positionally and the result returned as is. Because the defaults live in these
 * signatures, this file decides what an omitted argument becomes before ReservationDirections sees
 * it.
 */
package com.calritia.android.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import app.build.ReservationDirections
import app.booking.model2.ResortInfo
import app.booking.model2.Reservation2 as ReservationDetails
import app.booking.model2.RoomBooking
import app.booking.model2.RoomDescription
import app.booking.model2.RoomReservation
import app.navigation.directions.models.Reservation
import app.core.build.model.HotelSearch

/**
 * The constructor is private, so the class is used only through its companion methods.
 */
class RoomDetailsItemFragmentDirections private constructor() {
    companion object {
        fun actionHome(): NavDirections {
            return ReservationDirections.actionHome()
        }

        fun actionReservations(): NavDirections {
            return ReservationDirections.actionReservations()
        }

        /**
         * If no arguments are given, page becomes 3, both navigation flags become false and the
         * title bar flag becomes true, and all of these are passed on explicitly.
         */
        fun actionOffers(
            page: Int = 3,
            goBackToHome: Boolean = false,
            enableBackArrowNavigation: Boolean = false,
            showTitleBar: Boolean = true
        ): NavDirections {
            return ReservationDirections.actionOffers(
                page,
                goBackToHome,
                enableBackArrowNavigation,
                showTitleBar
            )
        }

        fun actionAccount(): NavDirections {
            return ReservationDirections.actionAccount()
        }

        fun actionMenu(): NavDirections {
            return ReservationDirections.actionMenu()
        }

        /**
         * Without arguments, this sends loginFrom 0 and triggerBiometric false.
         */
        fun actionLogin(loginFrom: Int = 0, triggerBiometric: Boolean = false): NavDirections {
            return ReservationDirections.actionLogin(loginFrom, triggerBiometric)
        }

        fun actionSearch(): NavDirections {
            return ReservationDirections.actionSearch()
        }

        /**
         * Two reservation types meet here: Reservation from the navigation models, and
         * Reservation2 imported as ReservationDetails. reservationType falls back to -1 when
         * omitted.
         */
        fun actionMystay(
            resvList: Reservation? = null,
            reservation: ReservationDetails? = null,
            resortSummary: ResortInfo? = null,
            reservationType: Int = -1
        ): NavDirections {
            return ReservationDirections.actionMystay(
                resvList,
                reservation,
                resortSummary,
                reservationType
            )
        }

        fun actionPassword(): NavDirections {
            return ReservationDirections.actionPassword()
        }

        /**
         * None of these arguments has a default, so every call must supply the confirmation
         * number, detail type and archive flag.
         */
        fun actionReservationHotelInfo(
            confNo: Long,
            detailType: Int,
            isArchived: Boolean
        ): NavDirections {
            return ReservationDirections.actionReservationHotelInfo(confNo, detailType, isArchived)
        }

        fun actionGuestService(resvList: Reservation? = null): NavDirections {
            return ReservationDirections.actionGuestService(resvList)
        }

        fun actionCalendarView(): NavDirections {
            return ReservationDirections.actionCalendarView()
        }

        fun actionDonatePoints(): NavDirections {
            return ReservationDirections.actionDonatePoints()
        }

        fun actionUpcomingReservation(): NavDirections {
            return ReservationDirections.actionUpcomingReservation()
        }

        /**
         * All three arrays and the reservation may be null and are null when omitted, and they are
         * passed on without any check.
         */
        fun actionCancelReservationReview(
            legList: Array<RoomReservation>? = null,
            rateDetailsList: Array<RoomDescription>? = null,
            reservation: ReservationDetails? = null
        ): NavDirections {
            return ReservationDirections.actionCancelReservationReview(
                legList,
                rateDetailsList,
                reservation
            )
        }

        /**
         * Five arguments must be non-null, while uuid and resort default to null. The index in
         * position is not compared with roomList's size before it is forwarded.
         */
        fun actionRoomDetails(
            position: Int,
            roomList: Array<RoomBooking>,
            legList: Array<RoomReservation>,
            rateDetailsList: Array<RoomDescription>,
            reservation: ReservationDetails,
            uuid: String? = null,
            resort: String? = null
        ): NavDirections {
            return ReservationDirections.actionRoomDetails(
                position,
                roomList,
                legList,
                rateDetailsList,
                reservation,
                uuid,
                resort
            )
        }

        /**
         * Only page must be given. The default for showTitleBar is false, the opposite of
         * actionOffers, so a title bar on the web view needs an explicit true.
         */
        fun actionWebview(
            page: Int,
            query: HotelSearch? = null,
            args: Bundle? = null,
            goBackToHome: Boolean = false,
            enableBackArrowNavigation: Boolean = false,
            showTitleBar: Boolean = false,
            dynamicUrl: String? = null
        ): NavDirections {
            return ReservationDirections.actionWebview(
                page,
                query,
                args,
                goBackToHome,
                enableBackArrowNavigation,
                showTitleBar,
                dynamicUrl
            )
        }
    }
}
