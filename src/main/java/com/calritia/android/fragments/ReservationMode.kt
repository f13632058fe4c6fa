package com.calritia.android.fragments

/** Which older stays a list shows; the ordinals match ReservationTab's. */
enum class ReservationMode {
    UPCOMING_RESERVATION,
    PAST_RESERVATION,
    CANCELED_RESERVATION
}
