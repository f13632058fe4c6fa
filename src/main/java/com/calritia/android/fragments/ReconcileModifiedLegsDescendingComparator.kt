/*
 * Orders indexed values by leg number from highest to lowest by passing the second reservation to
 * compareValues first. The index is ignored, and each value is cast to RoomReservation, so any
 * other element type throws ClassCastException.
 */
package com.calritia.android.fragments

import app.booking.model2.RoomReservation
import java.util.Comparator
import kotlin.collections.IndexedValue
import kotlin.comparisons.compareValues

internal class ReconcileModifiedLegsDescendingComparator<T> : Comparator<IndexedValue<T>> {
        override fun compare(o1: IndexedValue<T>, o2: IndexedValue<T>): Int {
            val reservation1 = o1.value as RoomReservation
            val reservation2 = o2.value as RoomReservation
            return compareValues(reservation2.legNumber, reservation1.legNumber)
        }
    }
