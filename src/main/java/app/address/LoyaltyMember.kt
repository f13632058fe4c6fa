/*
 * Holds a loyalty member's profile as a Parcelable data class made of seven nested Parcelable
 * parts, a program string, three flags and an optional membership id. writeToParcel writes these
 * twelve values in a fixed order, and Creator.createFromParcel reads them back in exactly that
 * order, so the two methods must always change together. equals and hashCode are overridden by
 * hand over the same twelve fields, and toString joins decoded label strings with each field's
 * value.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable
import app.common3.ReflectUtils
import app.strings.StringDecoder

/**
 * Represent a member of a loyalty program
 */
data class LoyaltyMember(
        /** The name of this member */
        var name: PersonName,
        /** The address of this member */
        var address: app.address.Address2,
        /** The email address of the member */
        var email: app.address.ContactAddress,
        /** Information on the rewards for this member */
        var rewards: app.address.MembershipStatus,
        /** Information on the club tiers for this member */
        var club: app.address.TierProgress,
        /** The communication preferences of this member */
        var communicationPreferences: app.address.ContactPreferences,
        /** The earning preferences of this member */
        var earningPreferences: app.address.PartnerGroup,
        /** The loyalty program */
        var loyaltyProgram : String,
        /** defines if this member is an employee */
        var employee : Boolean,
        /** defines if this member is a test account */
        var testAccount : Boolean,
        /** defines if this member is Vip */
        var vip : Boolean,
        /** the membership id of the loyalty member, if any */
        var membershipId : String?

) : Parcelable {

    /**
     * Returning 0 sets no content flags, so this object reports no special contents such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nested part writes itself straight into dest rather than through writeParcelable, so no
     * class name or null marker goes into the parcel. Every nested field must therefore be
     * non-null, and the reader must call the matching CREATOR in this same sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        this.name.writeToParcel(dest, flags)
        this.address.writeToParcel(dest, flags)
        this.email.writeToParcel(dest, flags)
        this.rewards.writeToParcel(dest, flags)
        this.club.writeToParcel(dest, flags)
        this.communicationPreferences.writeToParcel(dest, flags)
        this.earningPreferences.writeToParcel(dest, flags)
        // The reader applies !! to this value, so it must be non-null when read back or
        // unparceling throws.
        dest.writeString(this.loyaltyProgram)
        // Booleans travel as ints: true becomes 1 and false becomes 0, and the reader treats any
        // non-zero int as true.
        dest.writeInt(if (this.employee) 1 else 0)
        dest.writeInt(if (this.testAccount) 1 else 0)
        dest.writeInt(if (this.vip) 1 else 0)
        // Written last and allowed to be null; writeString records the null and readString returns
        // it.
        dest.writeString(this.membershipId)
    }

    /**
     * Identity short-circuits first; otherwise every field must match, with the nested objects and
     * strings compared through ReflectUtils.objectsEqual and the flags compared directly.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoyaltyMember) return false
        return (ReflectUtils.objectsEqual(this.name, other.name)
                && ReflectUtils.objectsEqual(this.address, other.address)
                && ReflectUtils.objectsEqual(this.email, other.email)
                && ReflectUtils.objectsEqual(this.rewards, other.rewards)
                && ReflectUtils.objectsEqual(this.club, other.club)
                && ReflectUtils.objectsEqual(this.communicationPreferences, other.communicationPreferences)
                && ReflectUtils.objectsEqual(this.earningPreferences, other.earningPreferences)
                && ReflectUtils.objectsEqual(this.loyaltyProgram, other.loyaltyProgram)
                && this.employee == other.employee
                && this.testAccount == other.testAccount
                && this.vip == other.vip
                && ReflectUtils.objectsEqual(this.membershipId, other.membershipId)
                )
    }

    /**
     * Folds the fields in declaration order with multiplier 31. For example, a null membershipId
     * adds 0 in the last step, so the result is 31 times the previous value.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + rewards.hashCode()
        result = 31 * result + club.hashCode()
        result = 31 * result + communicationPreferences.hashCode()
        result = 31 * result + earningPreferences.hashCode()
        result = 31 * result + loyaltyProgram.hashCode()
        result = 31 * result + employee.hashCode()
        result = 31 * result + testAccount.hashCode()
        result = 31 * result + vip.hashCode()
        result = 31 * result + (membershipId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Appends each label and field in a fixed sequence. A null membershipId is appended as the
        // text null by StringBuilder.
        return StringBuilder(StringDecoder.decode("6yDY")).append(name).append(StringDecoder.decode("6yDG"))
                .append(address).append(StringDecoder.decode("6yDl")).append(email).append(StringDecoder.decode("6yD2"))
                .append(rewards).append(StringDecoder.decode("6yD5")).append(club).append(StringDecoder.decode("6yDe"))
                .append(communicationPreferences).append(StringDecoder.decode("6yDC")).append(earningPreferences).append(StringDecoder.decode("6yDS"))
                .append(loyaltyProgram).append(StringDecoder.decode("6yDx"))
                .append(employee).append(StringDecoder.decode("6yDA")).append(testAccount).append(StringDecoder.decode("6yDP"))
                .append(vip).append(StringDecoder.decode("6yDp")).append(membershipId).append(StringDecoder.decode("6yDi"))
                .toString()
    }

    class Creator : Parcelable.Creator<LoyaltyMember> {
        /**
         * Arguments are evaluated left to right, which consumes the parcel in the same order
         * writeToParcel produced it.
         */
        override fun createFromParcel(source: Parcel): LoyaltyMember {
            return LoyaltyMember(
                    PersonName.CREATOR.createFromParcel(source),
                    app.address.Address2.CREATOR.createFromParcel(source),
                    app.address.ContactAddress.CREATOR.createFromParcel(source),
                    app.address.MembershipStatus.CREATOR.createFromParcel(source),
                    app.address.TierProgress.CREATOR.createFromParcel(source),
                    app.address.ContactPreferences.CREATOR.createFromParcel(source),
                    app.address.PartnerGroup.CREATOR.createFromParcel(source),
                    source.readString()!!,
                    (0 != source.readInt()),
                    (0 != source.readInt()),
                    (0 != source.readInt()),
                    source.readString()
            )
        }

        /**
         * Supplies a typed array of nulls for the platform to fill when unparceling arrays.
         */
        override fun newArray(size: Int): Array<LoyaltyMember?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LoyaltyMember> = Creator()
    }
}
