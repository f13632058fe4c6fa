/*
 * Offers one static entry point for building navigation directions. Preferences, about and legal
 * are plain ActionOnlyNavDirections built from local action ids and carry no arguments. Every
 * other action forwards unchanged to ReservationDirections, and Kotlin default values let callers
 * leave out trailing arguments. The private constructor allows no instances, so callers go only
 * through the companion object.
 */
package app.ca.ui.logout

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.build.R
import app.build.ReservationDirections
import app.core.build.model.HotelSearch
import app.booking.model2.Reservation2
import app.booking.model2.ResortInfo
import app.booking.model2.RoomBooking
import app.booking.model2.RoomDescription
import app.booking.model2.RoomReservation
import app.navigation.directions.models.Reservation

class MainNavDirections private constructor() {
    companion object {
        fun actionPreferences(): NavDirections = ActionOnlyNavDirections(R.id.action_preferences)

        fun actionAbout(): NavDirections = ActionOnlyNavDirections(R.id.action_about)

        fun actionLegal(): NavDirections = ActionOnlyNavDirections(R.id.action_legal)

        fun actionHome(): NavDirections = ReservationDirections.actionHome()

        fun actionReservations(): NavDirections = ReservationDirections.actionReservations()

        /**
         * The defaults are page 3, no return to home, no back arrow, and the title bar shown.
         * ReservationDirections decides what the page number selects.
         */
        fun actionOffers(page: Int = 3, goBackToHome: Boolean = false, enableBackArrowNavigation: Boolean = false, showTitleBar: Boolean = true): NavDirections = ReservationDirections.actionOffers(page, goBackToHome, enableBackArrowNavigation, showTitleBar)

        fun actionAccount(): NavDirections = ReservationDirections.actionAccount()

        fun actionMenu(): NavDirections = ReservationDirections.actionMenu()

        /**
         * loginFrom defaults to 0 and triggerBiometric to false, and both pass through unchanged.
         */
        fun actionLogin(loginFrom: Int = 0, triggerBiometric: Boolean = false): NavDirections = ReservationDirections.actionLogin(loginFrom, triggerBiometric)

        fun actionSearch(): NavDirections = ReservationDirections.actionSearch()

        /**
         * Every argument is optional. Null objects pass through as they are, and reservationType
         * is -1 when none is given.
         */
        fun actionMystay(resvList: Reservation? = null, reservation: Reservation2 ? = null, resortSummary: ResortInfo ? = null, reservationType: Int = -1): NavDirections = ReservationDirections.actionMystay(resvList, reservation, resortSummary, reservationType)

        fun actionPassword(): NavDirections = ReservationDirections.actionPassword()

        /**
         * All three arguments are required, and no defaults are added.
         */
        fun actionReservationHotelInfo(confNo: Long, detailType: Int, isArchived: Boolean): NavDirections = ReservationDirections.actionReservationHotelInfo(confNo, detailType, isArchived)

        fun actionGuestService(resvList: Reservation? = null): NavDirections = ReservationDirections.actionGuestService(resvList)

        fun actionCalendarView(): NavDirections = ReservationDirections.actionCalendarView()

        fun actionDonatePoints(): NavDirections = ReservationDirections.actionDonatePoints()

        fun actionUpcomingReservation(): NavDirections = ReservationDirections.actionUpcomingReservation()

        /**
         * Both arrays and the reservation may be null, and the arrays are forwarded as given.
         */
        fun actionCancelReservationReview(legList: Array<RoomReservation> ? = null, rateDetailsList: Array<RoomDescription> ? = null, reservation: Reservation2? = null): NavDirections = ReservationDirections.actionCancelReservationReview(legList, rateDetailsList, reservation)

        /**
         * Unlike the cancel-review action, the room, leg and rate arrays and the reservation are
         * required here. Only uuid and resort may be left out.
         */
        fun actionRoomDetails(position: Int, roomList: Array<RoomBooking>, legList: Array<RoomReservation>, rateDetailsList: Array<RoomDescription>, reservation: Reservation2, uuid: String? = null, resort: String? = null): NavDirections
                = ReservationDirections.actionRoomDetails(position, roomList, legList, rateDetailsList, reservation, uuid, resort)

        /**
         * Only page is required. The title bar defaults to hidden here, while actionOffers
         * defaults to showing it.
         */
        fun actionWebview(page: Int, query: HotelSearch?=null, args: Bundle? = null, goBackToHome: Boolean = false, enableBackArrowNavigation: Boolean = false, showTitleBar: Boolean = false, dynamicUrl: String? = null): NavDirections
                = ReservationDirections.actionWebview(page, query, args, goBackToHome, enableBackArrowNavigation, showTitleBar, dynamicUrl)
    }
}
