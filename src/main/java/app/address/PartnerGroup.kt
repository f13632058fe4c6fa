/*
 * Holds a type string with a list of PointPartner and a list of AccountCode, and converts the
 * group to and from an Android Parcel. writeToParcel writes the type, then each list as an int
 * count followed by its elements. CREATOR reads the fields back in that same order and rebuilds
 * each element with its class's CREATOR. Both sides must change together, because any mismatch
 * shifts every later read.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable

data class PartnerGroup (
    var type: String,

    var pointPartner: ArrayList<PointPartner>,

    var airlinePartner: ArrayList<AccountCode>
):Parcelable{
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(type)

        writeInt(pointPartner.size)
        for (pointPartner in pointPartner){
            pointPartner.writeToParcel(dest,flags)
        }

        writeInt(airlinePartner.size)
        for (airlinePartner in airlinePartner){
            airlinePartner.writeToParcel(dest,flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartnerGroup> =
            object : Parcelable.Creator<PartnerGroup> {
                override fun createFromParcel(source: Parcel): PartnerGroup = with(source) {

                    val type = readString()!!

                    val pointPartnerSize = readInt()
                    var pointPartner = ArrayList<PointPartner>(pointPartnerSize)
                    // The count read just before drives this loop. For example, a count of 2 reads
                    // two PointPartner records, which leaves the parcel positioned at the airline
                    // list's count.
                    for (i in 0 until pointPartnerSize){
                        pointPartner.add(PointPartner.CREATOR.createFromParcel(this))
                    }

                    val airlinePartnerSize = readInt()
                    var airlinePartner = ArrayList<AccountCode>(airlinePartnerSize)
                    for (i in 0 until airlinePartnerSize){
                        airlinePartner.add(AccountCode.CREATOR.createFromParcel(this))
                    }

                    PartnerGroup(
                        type,
                        pointPartner,
                        airlinePartner
                    )
                }
                override fun newArray(size: Int): Array<PartnerGroup?> = arrayOfNulls(size)
            }
    }
}
