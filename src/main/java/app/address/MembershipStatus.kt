/*
 * Holds a loyalty member's tier, progress and enrolment data and lets Android carry it between
 * components as a Parcelable. writeToParcel writes the eighteen properties one after another, and
 * CREATOR.createFromParcel reads them back in exactly that order. The two lists must stay aligned
 * when a property is added, removed or reordered. Booleans travel as ints, and toString assembles
 * a one-line description using labels from StringDecoder.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

/**
 * Every property is a non-null var. The next-tier counts are Int, while the maintain-status counts
 * are String, so each uses a different Parcel call.
 */
data class MembershipStatus(
    var loyaltyLevel: String,
    var tierSince: String,
    var tierExpiry: String,
    var nightsToNextTier: Int,
    var pointsToNextTier: Int,
    var staysToNextTier: Int,
    var nightsToMaintainStatus: String,
    var pointsToMaintainStatus: String,
    var staysToMaintainStatus: String,
    var nightsStayedInYear: Int,
    var nextLoyaltyLevel: String,
    var vip: Boolean,
    var testAccount: Boolean,
    var enrollSource: String,
    var memberSince: String,
    var programCode: String,
    var loyaltyProgram: String,
    var memberStatus: String
) : Parcelable

{
    // Zero tells the framework the flattened form holds no file descriptors, since only strings
    // and ints are written.
    override fun describeContents(): Int {
        return 0
    }

    // Field labels are kept encoded and decoded at runtime.
    override fun toString() =
        StringBuilder(StringDecoder.decode("6yqK")).append(this.loyaltyLevel)
            .append(StringDecoder.decode("6yq4")).append(this.tierSince)
            .append(StringDecoder.decode("6yq3")).append(this.tierExpiry)
            .append(StringDecoder.decode("6yqJ")).append(this.nightsToNextTier)
            .append(StringDecoder.decode("6yqa")).append(this.pointsToNextTier)
            .append(StringDecoder.decode("6yqo")).append(this.staysToNextTier)
            .append(StringDecoder.decode("6yqV")).append(this.nightsToMaintainStatus)
            .append(StringDecoder.decode("6yqf")).append(this.pointsToMaintainStatus)
            .append(StringDecoder.decode("6yqI")).append(this.staysToMaintainStatus)
            .append(StringDecoder.decode("6yqZ")).append(this.nightsStayedInYear)
            .append(StringDecoder.decode("6yqN")).append(this.nextLoyaltyLevel)
            .append(StringDecoder.decode("6yqh")).append(this.vip)
            .append(StringDecoder.decode("6yqT")).append(this.testAccount)
            .append(StringDecoder.decode("6yqy")).append(this.enrollSource)
            .append(StringDecoder.decode("6yqQ")).append(this.memberSince)
            .append(StringDecoder.decode("6yqr")).append(this.programCode)
            .append(StringDecoder.decode("6yqW")).append(this.loyaltyProgram)
            .append(StringDecoder.decode("6yqw")).append(this.memberStatus)
            .append(StringDecoder.decode("6yqE"))
            .toString()


    // A Parcel stores bare values with no names, so the order here is the format. If a writeString
    // were swapped with a writeInt, the reader would misread every later field.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(loyaltyLevel)
        writeString(tierSince)
        writeString(tierExpiry)
        writeInt(nightsToNextTier)
        writeInt(pointsToNextTier)
        writeInt(staysToNextTier)
        writeString(nightsToMaintainStatus)
        writeString(pointsToMaintainStatus)
        writeString(staysToMaintainStatus)
        writeInt(nightsStayedInYear)
        writeString(nextLoyaltyLevel)
        // true becomes 1 and false becomes 0. The reader treats any non-zero int as true.
        writeInt(if (vip) 1 else 0)
        writeInt(if (testAccount) 1 else 0)
        writeString(enrollSource)
        writeString(memberSince)
        writeString(programCode)
        writeString(loyaltyProgram)
        writeString(memberStatus)
    }

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<MembershipStatus> =
            (object : Parcelable.Creator<MembershipStatus> {
                // Each !! throws NullPointerException if the parcel holds a null string at that
                // position. writeToParcel only ever writes the non-null String properties here.
                public override fun createFromParcel(
                    parcel: Parcel
                ): MembershipStatus = MembershipStatus(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    if (parcel.readInt() != 0) true else false,
                    if (parcel.readInt() != 0) true else false,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )

                // Returns a null-filled array of the requested size, which Parcel fills when
                // reading arrays of this type.
                public override fun newArray(
                    size: Int
                ): Array<MembershipStatus?> = arrayOfNulls(size)

            })
    }
}
