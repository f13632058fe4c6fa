/*
 * Orders (value, RoomReservation) pairs from lowest leg number to highest. Only the second part of
 * each pair is compared, so pairs with the same leg number give 0.
 */
package com.calritia.android.fragments

import app.booking.model2.RoomReservation
import java.util.Comparator
import kotlin.Pair
import kotlin.comparisons.compareValues

internal class ReconcileModifiedLegsComparator2<T> : Comparator<Pair<T,RoomReservation>> {
        override fun compare(o1: Pair<T,RoomReservation>, o2: Pair<T,RoomReservation>): Int {
            return compareValues(o1.second.legNumber, o2.second.legNumber)
        }
    }
