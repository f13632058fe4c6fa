/*
 * Sorts pairs whose second part is a RoomReservation by ascending leg number. The first part is
 * ignored, so two pairs with the same leg number compare as equal.
 */
package com.calritia.android.fragments

import app.booking.model2.RoomReservation
import java.util.Comparator
import kotlin.Pair
import kotlin.comparisons.compareValues

internal class ReconcileModifiedLegsComparator1<T> : Comparator<Pair<T,RoomReservation>>{
        override fun compare(o1: Pair<T,RoomReservation>, o2: Pair<T,RoomReservation>): Int {
            return compareValues(o1.second.legNumber, o2.second.legNumber)
        }
    }
