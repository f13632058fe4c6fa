/*
 * Wraps one GuestPolicy and overrides equality, hashing and the string form so that all three
 * depend on that single field.
 */
package app.booking.model2

import app.common3.ReflectUtils
import app.strings.StringDecoder

data class PolicyHolder(
    val policies: GuestPolicy,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PolicyHolder) return false
        
        if (!ReflectUtils.objectsEqual(policies, other.policies)) return false
        
        return true
    }
    

    override fun hashCode(): Int {
        return policies.hashCode()
    }

    /**
     * Puts the policy's own toString between two decoded fragments.
     */
    override fun toString(): String =
        StringBuilder(StringDecoder.decode("6g6Y")).append(policies)
            .append(StringDecoder.decode("6g6G")).toString()
}
