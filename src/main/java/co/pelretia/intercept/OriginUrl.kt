package co.pelretia.intercept

import app.common3.ReflectUtils
import app.strings.StringDecoder
import java.net.MalformedURLException
import java.net.URL

/**
 * Origin URL representation.
 *
 * Validates at construction and compares by [origin].
 */
public data class OriginUrl(var origin: URL) {
    /**
     * Construction throws MalformedURLException when the validator rejects the URL, so a rejected
     * origin never yields an instance.
     */
    init {
        if (!isValidUrl(origin)) {
            throw MalformedURLException(StringDecoder.decode("6KDF"))
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OriginUrl) return false
        if (!ReflectUtils.objectsEqual(origin, other.origin)) return false
        return true
    }

    /**
     * Hashes origin alone, consistent with equals, which compares nothing else.
     */
    override fun hashCode(): Int = origin.hashCode()

    override fun toString(): String = StringBuilder(StringDecoder.decode("6KDL")).append(origin).append(')').toString()
}
