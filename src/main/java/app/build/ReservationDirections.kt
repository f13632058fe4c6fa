/*
 * Builds the Navigation-component NavDirections for the booking and reservation screens, pairing
 * each destination's action id with the arguments it receives. Destinations that take no input get
 * an ActionOnlyNavDirections, and the rest get one of the private data classes. Each data class's
 * arguments getter writes its fields into a new Bundle, under keys returned by
 * StringDecoder.decode. A model object is stored as Parcelable when its class implements
 * Parcelable, as Serializable when it implements only that, and otherwise is left out. No state is
 * shared between instances, and every factory in the companion passes all of its values to the
 * class it builds.
 */
package app.build

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.booking.model2.Reservation2
import app.booking.model2.ResortInfo
import app.booking.model2.RoomBooking
import app.booking.model2.RoomDescription
import app.booking.model2.RoomReservation
import app.navigation.directions.models.Reservation
import app.core.build.model.HotelSearch
import app.strings.StringDecoder

/**
 * The constructor is private, so no instance is ever made; callers use only the companion
 * factories, which return the nested private types as plain NavDirections.
 */
class ReservationDirections private constructor() {
    
    /**
     * Both fields are primitives, so the Bundle needs no type checks; actionLogin() with no
     * arguments yields loginFrom 0 and triggerBiometric false.
     */
    private data class LoginDirections(
        val loginFrom: Int = 0,
        val triggerBiometric: Boolean = false,
    ) : NavDirections {
        override val actionId: Int = R.id.action_login  // 直接指定 ID
        
        /**
         * This is a getter with no backing field, so each read builds and fills a new Bundle, and
         * edits to a returned Bundle never show up in a later read.
         */
        override val arguments: Bundle
            get() {
                return Bundle().apply {
                    // The key is whatever StringDecoder.decode returns at this moment, and the
                    // receiving side must look up that same key as an Int.
                    putInt(StringDecoder.decode("6J6y"), loginFrom)
                    putBoolean(StringDecoder.decode("6J6Q"), triggerBiometric)
                }
            }
    }
    
    /**
     * Only page is required; the other six have defaults, and the two nullable objects and
     * dynamicUrl may be written as null.
     */
    private data class WebviewDirections(
        val page: Int,
        val query: HotelSearch? = null,
        val args: Bundle? = null,
        val goBackToHome: Boolean = false,
        val enableBackArrowNavigation: Boolean = false,
        val showTitleBar: Boolean = false,
        val dynamicUrl: String? = null,
    ) : NavDirections {
        override val actionId: Int = R.id.action_webview  // 直接指定 ID
        
        override val arguments: Bundle
            get() {
                return Bundle().apply {
                    putInt(StringDecoder.decode("6J6"), page)
                    
                    // The test depends only on the HotelSearch class, so the same branch runs on
                    // every read; a null query is still stored under the key, and if HotelSearch
                    // implements neither interface no entry for query is written at all.
                    if (Parcelable::class.java.isAssignableFrom(HotelSearch::class.java)) {
                        putParcelable(StringDecoder.decode("6Jq"), query as Parcelable?)
                    } else if (java.io.Serializable::class.java.isAssignableFrom(HotelSearch::class.java)) {
                        putSerializable(StringDecoder.decode("6Jq"), query as java.io.Serializable?)
                    }
                    
                    // Bundle implements Parcelable, so this test is always true: args is always
                    // stored with putParcelable and the Serializable branch is never reached.
                    if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
                        putParcelable(StringDecoder.decode("6JD"), args as Parcelable?)
                    } else if (java.io.Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
                        putSerializable(StringDecoder.decode("6JD"), args as java.io.Serializable?)
                    }
                    
                    putBoolean(StringDecoder.decode("6JU"), goBackToHome)
                    putBoolean(StringDecoder.decode("6Ju"), enableBackArrowNavigation)
                    putBoolean(StringDecoder.decode("6J7"), showTitleBar)
                    // dynamicUrl may be null, and putString stores the null under its key rather
                    // than skipping it.
                    putString(StringDecoder.decode("6Js"), dynamicUrl)
                }
            }
    }
    
    /**
     * Every field has a default, and showTitleBar defaults to true here but to false in
     * WebviewDirections; with no arguments this yields page 3, goBackToHome false,
     * enableBackArrowNavigation false and showTitleBar true.
     */
    private data class OffersDirections(
        val page: Int = 3,
        val goBackToHome: Boolean = false,
        val enableBackArrowNavigation: Boolean = false,
        val showTitleBar: Boolean = true,
    ) : NavDirections {
        override val actionId: Int = R.id.action_offers
        
        override val arguments: Bundle
            get() {
                return Bundle().apply {
                    putInt(StringDecoder.decode("6J6E"), page)
                    putBoolean(StringDecoder.decode("6J6g"), goBackToHome)
                    putBoolean(StringDecoder.decode("6J6F"), enableBackArrowNavigation)
                    putBoolean(StringDecoder.decode("6J6H"), showTitleBar)
                }
            }
    }
    
    /**
     * Each of the three model objects goes through its own Parcelable-or-Serializable check.
     * reservationType defaults to -1, so a caller that omits it still sends an Int entry.
     */
    private data class MystayDirections(
        val resvList: Reservation? = null,
        val reservation: Reservation2? = null,
        val resortSummary: ResortInfo? = null,
        val reservationType: Int = -1,
    ) : NavDirections {
        override val actionId: Int = R.id.action_mystay
        
        override val arguments: Bundle
            get() {
                return Bundle().apply {
                    // Reservation
                    if (Parcelable::class.java.isAssignableFrom(Reservation::class.java)) {
                        // This Reservation comes from app.navigation.directions.models, not from
                        // model2. The cast succeeds because this branch runs only when the class
                        // implements Parcelable, and a null resvList passes through the nullable
                        // cast unchanged.
                        putParcelable(StringDecoder.decode("6Jq9"), resvList as Parcelable?)
                    } else if (java.io.Serializable::class.java.isAssignableFrom(Reservation::class.java)) {
                        putSerializable(StringDecoder.decode("6Jq9"), resvList as java.io.Serializable?)
                    }
                    
                    // Reservation2
                    if (Parcelable::class.java.isAssignableFrom(Reservation2::class.java)) {
                        // Reservation2 gets the same check under its own key; if it implements
                        // neither interface, the reservation is silently left out of the Bundle.
                        putParcelable(StringDecoder.decode("6JqK"), reservation as Parcelable?)
                    } else if (java.io.Serializable::class.java.isAssignableFrom(Reservation2::class.java)) {
                        putSerializable(StringDecoder.decode("6JqK"), reservation as java.io.Serializable?)
                    }
                    
                    // ResortInfo
                    if (Parcelable::class.java.isAssignableFrom(ResortInfo::class.java)) {
                        putParcelable(StringDecoder.decode("6Jq4"), resortSummary as Parcelable?)
                    } else if (java.io.Serializable::class.java.isAssignableFrom(ResortInfo::class.java)) {
                        putSerializable(StringDecoder.decode("6Jq4"), resortSummary as java.io.Serializable?)
                    }
                    
                    // Written on every read, including the -1 a caller gets by omitting it.
                    putInt(StringDecoder.decode("6Jq3"), reservationType)
                }
            }
    }
    
    /**
     * All three fields are required and have no defaults, so actionReservationHotelInfo must be
     * given every value.
     */
    private data class ReservationHotelInfoDirections(
        val confNo: Long,
        val detailType: Int,
        val isArchived: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.action_reservation_hotel_info
        
        override val arguments: Bundle
            get() {
                return Bundle().apply {
                    // confNo is stored with putLong, so the receiver must read it as a Long, not
                    // an Int.
                    putLong(StringDecoder.decode("6JqI"), confNo)
                    putInt(StringDecoder.decode("6JqZ"), detailType)
                    putBoolean(StringDecoder.decode("6JqN"), isArchived)
                }
            }
    }
    
    /**
     * Uses the same Reservation check as MystayDirections but a different key; if Reservation
     * implements neither interface, the Bundle comes out empty.
     */
    private data class GuestServiceDirections(
        val resvList: Reservation? = null,
    ) : NavDirections {
        override val actionId: Int = R.id.action_guest_service
        
        override val arguments: Bundle
            get() {
                return Bundle().apply {
                    if (Parcelable::class.java.isAssignableFrom(Reservation::class.java)) {
                        putParcelable(StringDecoder.decode("6JV"), resvList as Parcelable?)
                    } else if (java.io.Serializable::class.java.isAssignableFrom(Reservation::class.java)) {
                        putSerializable(StringDecoder.decode("6JV"), resvList as java.io.Serializable?)
                    }
                }
            }
    }
    
    /**
     * All three fields default to null, so actionCancelReservationReview() yields null array
     * entries plus whatever the Reservation2 check writes.
     */
    private data class CancelReservationReviewDirections(
        val legList: Array<RoomReservation>? = null,
        val rateDetailsList: Array<RoomDescription>? = null,
        val reservation: Reservation2? = null,
    ) : NavDirections {
        override val actionId: Int = R.id.action_cancel_reservation_review
        
        override val arguments: Bundle
            get() {
                return Bundle().apply {
                    // The cast is checked against the array's runtime type. It passes for null, or
                    // when the array's element type implements Parcelable; otherwise reading
                    // arguments throws ClassCastException. Arrays have no Serializable fallback.
                    putParcelableArray(StringDecoder.decode("6J63"), legList as Array<Parcelable>?)
                    putParcelableArray(StringDecoder.decode("6J6J"), rateDetailsList as Array<Parcelable>?)
                    
                    // The reservation follows the same conditional storage as in MystayDirections,
                    // under this class's own key.
                    if (Parcelable::class.java.isAssignableFrom(Reservation2::class.java)) {
                        putParcelable(StringDecoder.decode("6J6a"), reservation as Parcelable?)
                    } else if (java.io.Serializable::class.java.isAssignableFrom(Reservation2::class.java)) {
                        putSerializable(StringDecoder.decode("6J6a"), reservation as java.io.Serializable?)
                    }
                }
            }
    }
    
    /**
     * Five fields are required and non-null, and only uuid and resort may be null. Because this is
     * a data class holding arrays, equals and hashCode compare the arrays by identity, so two
     * instances built from equal but distinct arrays are not equal.
     */
    private data class RoomDetailsDirections(
        val position: Int,
        val roomList: Array<RoomBooking>,
        val legList: Array<RoomReservation>,
        val rateDetailsList: Array<RoomDescription>,
        val reservation: Reservation2,
        val uuid: String? = null,
        val resort: String? = null,
    ) : NavDirections {
        override val actionId: Int = R.id.action_room_details
        
        override val arguments: Bundle
            get() {
                return Bundle().apply {
                    putInt(StringDecoder.decode("6J60"), position)
                    // These casts are non-null and need each array's runtime element type to be
                    // Parcelable; otherwise they throw ClassCastException when arguments is read.
                    putParcelableArray(StringDecoder.decode("6J6O"), roomList as Array<Parcelable>)
                    putParcelableArray(StringDecoder.decode("6J6R"), legList as Array<Parcelable>)
                    putParcelableArray(StringDecoder.decode("6J6n"), rateDetailsList as Array<Parcelable>)
                    
                    // reservation is non-null here, so the casts carry no question mark and a
                    // value is always written when either interface matches.
                    if (Parcelable::class.java.isAssignableFrom(Reservation2::class.java)) {
                        putParcelable(StringDecoder.decode("6J68"), reservation as Parcelable)
                    } else if (java.io.Serializable::class.java.isAssignableFrom(Reservation2::class.java)) {
                        putSerializable(StringDecoder.decode("6J68"), reservation as java.io.Serializable)
                    } else {
                        // This is the only class where matching neither interface throws rather
                        // than skipping the entry. The exception message is the class name
                        // followed by the decoded text.
                        throw UnsupportedOperationException("${Reservation2::class.java.name}${StringDecoder.decode("6JqM")}")
                    }
                    
                    // uuid and resort default to null and are then stored as null under their
                    // keys.
                    putString(StringDecoder.decode("6J6t"), uuid)
                    putString(StringDecoder.decode("6J6j"), resort)
                }
            }
    }
    
    /**
     * Each factory passes every value on to the class it builds, so the defaults declared here are
     * the ones that take effect, and the matching defaults in the data classes are never used
     * through these calls.
     */
    companion object {
        /**
         * ActionOnlyNavDirections holds just the action id and supplies an empty arguments Bundle,
         * so the destination receives no values.
         */
        fun actionHome(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_home)
        }
        
        fun actionReservations(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_reservations)
        }
        
        fun actionOffers(
            page: Int = 3,
            goBackToHome: Boolean = false,
            enableBackArrowNavigation: Boolean = false,
            showTitleBar: Boolean = true
        ): NavDirections {
            // Arguments are passed by position, so they must match the constructor's order;
            // swapping two of the adjacent Booleans would still compile but send the wrong flags.
            return ReservationDirections.OffersDirections(
                page, goBackToHome, enableBackArrowNavigation, showTitleBar
            )
        }
        
        fun actionAccount(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_account)
        }
        
        fun actionMenu(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_menu)
        }
        
        fun actionLogin(
            loginFrom: Int = 0,
            triggerBiometric: Boolean = false
        ): NavDirections {
            return ReservationDirections.LoginDirections(loginFrom, triggerBiometric)
        }
        
        fun actionSearch(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_search)
        }
        
        /**
         * Forwards all four values unchanged; any of the three model objects can be null, and each
         * is then stored as null or left out, depending on its class check.
         */
        fun actionMystay(
            resvList: Reservation? = null,
            reservation: Reservation2? = null,
            resortSummary: ResortInfo? = null,
            reservationType: Int = -1
        ): NavDirections {
            return ReservationDirections.MystayDirections(
                resvList, reservation, resortSummary, reservationType
            )
        }
        
        fun actionPassword(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_password)
        }
        
        /**
         * There are no defaults, matching ReservationHotelInfoDirections, so every call names all
         * three values.
         */
        fun actionReservationHotelInfo(
            confNo: Long,
            detailType: Int,
            isArchived: Boolean
        ): NavDirections {
            return ReservationDirections.ReservationHotelInfoDirections(
                confNo, detailType, isArchived
            )
        }
        
        /**
         * Omitting resvList gives a null value, which is stored as null or left out, depending on
         * the Reservation check.
         */
        fun actionGuestService(
            resvList: Reservation? = null
        ): NavDirections {
            return ReservationDirections.GuestServiceDirections(resvList)
        }
        
        fun actionCalendarView(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_calendar_view)
        }
        
        fun actionDonatePoints(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_donate_points)
        }
        
        fun actionUpcomingReservation(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_upcoming_reservation)
        }
        
        fun actionCancelReservationReview(
            legList: Array<RoomReservation>? = null,
            rateDetailsList: Array<RoomDescription>? = null,
            reservation: Reservation2? = null
        ): NavDirections {
            return ReservationDirections.CancelReservationReviewDirections(
                legList, rateDetailsList, reservation
            )
        }
        
        /**
         * The five leading parameters are required; leaving out uuid and resort sends null for
         * both.
         */
        fun actionRoomDetails(
            position: Int,
            roomList: Array<RoomBooking>,
            legList: Array<RoomReservation>,
            rateDetailsList: Array<RoomDescription>,
            reservation: Reservation2,
            uuid: String? = null,
            resort: String? = null
        ): NavDirections {
            return ReservationDirections.RoomDetailsDirections(
                position, roomList, legList, rateDetailsList, reservation, uuid, resort
            )
        }
        
        /**
         * page has no default. The three adjacent Booleans are passed by position, so their order
         * here must stay in step with WebviewDirections' constructor.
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
            return ReservationDirections.WebviewDirections(
                page, query, args, goBackToHome, 
                enableBackArrowNavigation, showTitleBar, dynamicUrl
            )
        }
    }
}
