/*
 * Gives callers one entry point for building the app's main navigation actions without a
 * dependency on the generated directions class. Every function forwards its arguments unchanged to
 * the function of the same name on ReservationDirections and returns the resulting NavDirections.
 * The only logic here is the default values, which let call sites leave out optional arguments.
 * The class cannot be instantiated, so all access goes through the companion object.
 */
package app.navigation.dialogs

import android.os.Bundle
import androidx.navigation.NavDirections
import app.build.ReservationDirections
import app.booking.model2.Reservation2
import app.booking.model2.ResortInfo
import app.booking.model2.RoomBooking
import app.booking.model2.RoomDescription
import app.booking.model2.RoomReservation
import app.navigation.directions.models.Reservation
import app.core.build.model.HotelSearch

/**
 * The private constructor leaves the companion functions as the only usable members.
 */
class MainNavDirections private constructor() {
    companion object {

        fun actionHome(): NavDirections {
            return ReservationDirections.actionHome()
        }

        fun actionReservations(): NavDirections {
            return ReservationDirections.actionReservations()
        }

        /**
         * By default this opens page 3 with the title bar shown, and with no back arrow and no
         * return to home.
         */
        fun actionOffers(page: Int = 3, goBackToHome: Boolean = false, enableBackArrowNavigation: Boolean = false, showTitleBar: Boolean = true): NavDirections {
            return ReservationDirections.actionOffers(page, goBackToHome, enableBackArrowNavigation, showTitleBar)
        }

        fun actionAccount(): NavDirections {
            return ReservationDirections.actionAccount()
        }

        fun actionMenu(): NavDirections {
            return ReservationDirections.actionMenu()
        }

        /**
         * With the defaults, loginFrom is 0 and no biometric prompt is requested.
         */
        fun actionLogin(loginFrom: Int = 0, triggerBiometric: Boolean = false): NavDirections {
            return ReservationDirections.actionLogin(loginFrom, triggerBiometric)
        }

        fun actionSearch(): NavDirections {
            return ReservationDirections.actionSearch()
        }

        /**
         * All arguments are optional, and -1 stands for a reservation type left unset by the
         * caller. Omitted objects are forwarded as null.
         */
        fun actionMystay(resvList: Reservation? = null, reservation: Reservation2? = null, resortSummary: ResortInfo? = null, reservationType: Int = -1): NavDirections {
            return ReservationDirections.actionMystay(resvList, reservation, resortSummary, reservationType)
        }

        fun actionPassword(): NavDirections {
            return ReservationDirections.actionPassword()
        }

        fun actionReservationHotelInfo(confNo: Long, detailType: Int, isArchived: Boolean): NavDirections {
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
         * All three arguments are optional and are forwarded as null when omitted.
         */
        fun actionCancelReservationReview(legList: Array<RoomReservation>? = null, rateDetailsList: Array<RoomDescription>? = null, reservation: Reservation2? = null): NavDirections {
            return ReservationDirections.actionCancelReservationReview(legList, rateDetailsList, reservation)
        }

        /**
         * Here, unlike most actions, the position, the three arrays and the reservation are
         * required, and only uuid and resort may be omitted.
         */
        fun actionRoomDetails(position: Int, roomList: Array<RoomBooking>, legList: Array<RoomReservation>, rateDetailsList: Array<RoomDescription>, reservation: Reservation2, uuid: String? = null, resort: String? = null): NavDirections {
            return ReservationDirections.actionRoomDetails(position, roomList, legList, rateDetailsList, reservation, uuid, resort)
        }

        /**
         * Unlike actionOffers, the title bar is hidden by default. The page is required, while the
         * query, bundle and dynamicUrl are forwarded as null when omitted.
         */
        fun actionWebview(page: Int, query: HotelSearch? = null, args: Bundle? = null, goBackToHome: Boolean = false, enableBackArrowNavigation: Boolean = false, showTitleBar: Boolean = false, dynamicUrl: String? = null): NavDirections {
            return ReservationDirections.actionWebview(page, query, args, goBackToHome, enableBackArrowNavigation, showTitleBar, dynamicUrl)
        }

    }
}
