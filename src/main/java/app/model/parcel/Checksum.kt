/*
 * Wraps one parcelable checksum string, with a public no-argument constructor for building it in
 * code and a private Parcel constructor reached through the CREATOR companion. It also nests
 * PatchOperation, an op, path and value record whose op defaults to a decoded string; its equals
 * and hashCode are written by hand over the same three fields, so equal operations hash alike.
 */
package app.model.parcel

import android.os.Parcel
import android.os.Parcelable
import app.common3.ReflectUtils
import app.strings.StringDecoder

class Checksum : Parcelable {
    var checkSum: String? = null

    override fun toString(): String {
        return StringDecoder.decode("6Qf") + checkSum + StringDecoder.decode("6QI")
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(checkSum)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor()

    /**
     * Reads back the single string that writeToParcel wrote.
     */
    private constructor(`in`: Parcel) {
        checkSum = `in`.readString()
    }

    data class PatchOperation(
        val op: String = StringDecoder.decode("6Qy"),
        val path: String,
        val value: String? = null
    ) {
        /**
         * Checks op, path and value in that order with ReflectUtils.objectsEqual, returning false
         * at the first mismatch.
         */
        override fun equals(obj: Any?): Boolean {
            if (this === obj) {
                return true
            }
            if (obj !is PatchOperation) {
                return false
            }
            if (!ReflectUtils.objectsEqual(op, obj.op)) {
                return false
            }
            if (!ReflectUtils.objectsEqual(path, obj.path)) {
                return false
            }
            return if (!ReflectUtils.objectsEqual(value, obj.value)) {
                false
            } else true

        }

        override fun hashCode(): Int {
            var result = op.hashCode()
            result = 31 * result + path.hashCode()
            // A null value adds 0; for example, op hash h and path hash p give 31 * (31 * h + p).
            result = 31 * result + (value?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return StringDecoder.decode("6QW") + op +
                    StringDecoder.decode("6Qw") + path +
                    StringDecoder.decode("6QE") + value +
                    StringDecoder.decode("6Qg")
        }
    }

    companion object CREATOR : Parcelable.Creator<Checksum> {
        override fun createFromParcel(`in`: Parcel): Checksum {
            return Checksum(`in`)
        }

        override fun newArray(size: Int): Array<Checksum?> {
            return arrayOfNulls(size)
        }
    }
}
