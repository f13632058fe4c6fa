/*
 * Gson binds the hyphenated JSON key to one nullable PromoRegistrationConfig, which stays null if
 * the key is missing.
 */
package award.progress.model

import com.google.gson.annotations.SerializedName

data class NoramProgressWrapper(@SerializedName("noram-progress-live-en")val noramProgressLive :PromoRegistrationConfig?)
