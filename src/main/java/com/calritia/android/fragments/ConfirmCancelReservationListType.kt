package com.calritia.android.fragments

import com.google.gson.reflect.TypeToken
import app.booking.model2.RoomReservation
import java.util.ArrayList

/**
 * Subclassing keeps the ArrayList<RoomReservation> element type available to Gson at runtime,
 * which erasure would otherwise drop.
 */
class ConfirmCancelReservationListType internal constructor() // Gson type token for a list of room reservations
    : TypeToken<ArrayList<RoomReservation>>()
