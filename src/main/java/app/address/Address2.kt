/*
 * Address2 holds one address with three flags and an id. It compares and hashes by all eleven
 * properties and builds its text form from StringDecoder pieces. It is written to an Android
 * Parcel and rebuilt by AddressCreator, so both sides must keep the same order: a long, six
 * strings, three ints, then a string.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable
import app.strings.StringDecoder

data class Address2(var id: Long, var line1: String, var type: String, var city: String, var state: String, var country: String, var postalCode: String, var primary: Boolean, var bad: Boolean, var billing: Boolean, var countryCode: String) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Address2) return false
    // Destructuring goes by constructor position, so these names line up only while the parameter
    // order stays as declared.
    val (id1, line11, type1, city1, state1, country1, postalCode1, primary1, bad1, billing1, countryCode1) = other
    if (id != id1) return false
    if (line1 != line11) return false
    if (type != type1) return false
    if (city != city1) return false
    if (state != state1) return false
    if (country != country1) return false
    if (postalCode != postalCode1) return false
    if (primary != primary1) return false
    if (bad != bad1) return false
    if (billing != billing1) return false
    if (countryCode != countryCode1) return false
    return true
  }

  /**
   * Folds the same eleven properties that equals checks, multiplying by 31 each step, so equal
   * objects hash alike; Int overflow just wraps.
   */
  override fun hashCode(): Int {
    var hc = id.hashCode()
    hc = hc * 31 + line1.hashCode()
    hc = hc * 31 + type.hashCode()
    hc = hc * 31 + city.hashCode()
    hc = hc * 31 + state.hashCode()
    hc = hc * 31 + country.hashCode()
    hc = hc * 31 + postalCode.hashCode()
    hc = hc * 31 + primary.hashCode()
    hc = hc * 31 + bad.hashCode()
    hc = hc * 31 + billing.hashCode()
    hc = hc * 31 + countryCode.hashCode()
    return hc
  }

  override fun toString(): String {
    // The label pieces come from StringDecoder.decode on every call rather than from literals in
    // this file.
    return StringDecoder.decode("6y6h") + id + StringDecoder.decode("6y6T") + line1 +
            StringDecoder.decode("6y6y") + type + StringDecoder.decode("6y6Q") + city +
            StringDecoder.decode("6y6r") + state +
            StringDecoder.decode("6y6W") + country + StringDecoder.decode("6y6w") + postalCode + StringDecoder.decode("6y6E") + primary + StringDecoder.decode("6y6g") + bad + StringDecoder.decode("6y6F") + billing + StringDecoder.decode("6y6H") + countryCode + StringDecoder.decode("6y6d")
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(id)
    dest.writeString(line1)
    dest.writeString(type)
    dest.writeString(city)
    dest.writeString(state)
    dest.writeString(country)
    dest.writeString(postalCode)
    // Booleans go out as 1 or 0; the reader treats any nonzero int as true.
    dest.writeInt(if (primary) 1 else 0)
    dest.writeInt(if (bad) 1 else 0)
    dest.writeInt(if (billing) 1 else 0)
    dest.writeString(countryCode)
  }

  class AddressCreator : Parcelable.Creator<Address2> {
    override fun createFromParcel(`source`: Parcel): Address2 {
      // Reads follow the exact write order; each !! throws NullPointerException if a string slot
      // holds null.
      return Address2(source.readLong(), source.readString()!!, source.readString()!!,
          source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!,
          source.readInt() != 0, source.readInt() != 0, source.readInt() != 0,
          source.readString()!!)
    }

    override fun newArray(size: Int): Array<Address2?> {
      return arrayOfNulls(size)
    }
  }
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Address2> = AddressCreator()
  }
}
