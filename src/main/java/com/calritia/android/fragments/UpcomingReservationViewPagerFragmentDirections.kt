/*
 * Lists the navigation actions for the upcoming-reservation pager screen, each returning a
 * NavDirections. The class keeps no state and is never instantiated, and all of its methods sit in
 * the companion object. Every method passes its parameters straight through, in declaration order,
 * to the ReservationDirections method of the same name and returns what that call returns. An
 * argument a caller leaves out takes the default written in this file, which is then passed on
 * explicitly.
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
 * A private constructor makes the companion methods the only way to use this class.
 */
class UpcomingReservationViewPagerFragmentDirections private constructor() {
    companion object {
        fun actionHome(): NavDirections {
            return ReservationDirections.actionHome()
        }

        fun actionReservations(): NavDirections {
            return ReservationDirections.actionReservations()
        }

        /**
         * The defaults send page 3, goBackToHome false, enableBackArrowNavigation false and
         * showTitleBar true when the caller passes nothing.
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
         * An argument-free call passes loginFrom 0 and triggerBiometric false.
         */
        fun actionLogin(loginFrom: Int = 0, triggerBiometric: Boolean = false): NavDirections {
            return ReservationDirections.actionLogin(loginFrom, triggerBiometric)
        }

        fun actionSearch(): NavDirections {
            return ReservationDirections.actionSearch()
        }

        /**
         * resvList and reservation are different types: the navigation-model Reservation, and the
         * booking-model Reservation2 aliased as ReservationDetails. Each argument may be omitted,
         * leaving null, or -1 for reservationType.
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
         * This action has no defaults, so the confirmation number, detail type and archive flag
         * are all mandatory.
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
         * Each argument is nullable with a null default, so the action works even when no leg,
         * rate or reservation data is at hand.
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
         * position, the three arrays and reservation are mandatory and non-null, and only uuid and
         * resort are optional. No bounds check on position is made here.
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
         * page is required and everything else is optional. Because showTitleBar defaults to false
         * here but to true in actionOffers, a caller must pass true to show a title bar on the web
         * view.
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
