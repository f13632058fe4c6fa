/*
 * Holds a room category's inventory flags, per-key daily prices, per-key PointsAmount credits, bed
 * info and description, and passes them through a Parcel. The two maps are not written entry by
 * entry. writeToParcel copies each map into its own Bundle, and the Parcel constructor reads the
 * Bundles back and copies their keys into the maps. Field order is flags, category code, price
 * Bundle, credit Bundle, then the two strings, and both methods must keep it.
 */
package app.booking.model2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

class RoomInventory() : Parcelable {
    var isInventory: Boolean = false
    var isRoh: Boolean = false
    var roomCategoryCode: String? = null
    /**
     * Both maps have private setters, so outside code changes them only through the map itself.
     * The init block replaces these initial instances with default-sized maps.
     */
    var dailyPriceMap: MutableMap<String, Double> = HashMap(5000)
        private set
    var dailyCreditMap: MutableMap<String, PointsAmount> = HashMap(5000)
        private set
    var roomBedInfo: String? = null
    var description: String? = null

    init {
        dailyPriceMap = HashMap<String, Double>()
        dailyCreditMap = HashMap<String, PointsAmount>()
    }

    private constructor(source: Parcel) : this() {
        isInventory = source.readByte() != 0.toByte()
        isRoh = source.readByte() != 0.toByte()
        roomCategoryCode = source.readString()
        // The class loader is handed to the Bundle so it can rebuild stored values when they are
        // read.
        val bundle = source.readBundle(RoomReservation::class.java.classLoader)
        for (key in bundle!!.keySet()) {
            // For example, an entry written as putDouble("k", 120.0) is read back here as 120.0
            // under the same key.
            dailyPriceMap[key] = bundle.getDouble(key)
        }
        val bundle1 = source.readBundle(RoomReservation::class.java.classLoader)
        var keys: Set<String>? = null
        if (bundle1 != null) {
            keys = bundle1.keySet()
        }
        for (key in keys!!) {
            dailyCreditMap.put(key, bundle1!!.getParcelable(key)!!)
        }
        roomBedInfo = source.readString()
        description = source.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte((if (isInventory) 1 else 0).toByte())
        dest.writeByte((if (isRoh) 1 else 0).toByte())
        dest.writeString(roomCategoryCode)
        val dailyPriceMapBundle = Bundle()
        for ((key, value) in dailyPriceMap) {
            dailyPriceMapBundle.putDouble(key, value)
        }
        val dailyCreditMapBundle = Bundle()
        // PointsAmount values are stored as Parcelables, which is why the reader fetches each one
        // with getParcelable.
        for ((key, value) in dailyCreditMap) {
            dailyCreditMapBundle.putParcelable(key, value)
        }
        dest.writeBundle(dailyPriceMapBundle)
        dest.writeBundle(dailyCreditMapBundle)
        dest.writeString(roomBedInfo)
        dest.writeString(description)
    }

    /**
     * Concatenates every field, including each map's own toString output, between separator
     * strings from StringDecoder.
     */
    override fun toString(): String {
        val s = StringBuilder(StringDecoder.decode("6gqa"))
        s
            .append(isInventory)
            .append(StringDecoder.decode("6gqo"))
            .append(isRoh)
            .append(StringDecoder.decode("6gqV"))
            .append(roomCategoryCode)
            .append(StringDecoder.decode("6gqf"))
            .append(dailyPriceMap)
            .append(StringDecoder.decode("6gqI"))
            .append(dailyCreditMap)
            .append(StringDecoder.decode("6gqZ"))
            .append(roomBedInfo)
            .append(StringDecoder.decode("6gqN"))
            .append(description)
            .append(StringDecoder.decode("6gqh"))

        return s.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    class RoomInventoryCreator : Parcelable.Creator<RoomInventory> {
        override fun createFromParcel(source: Parcel): RoomInventory {
            return RoomInventory(source)
        }

        override fun newArray(size: Int): Array<RoomInventory?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR = RoomInventoryCreator()
    }
}
