/*
 * Gson binds the hyphenated JSON key to one nullable AwardProgressIndicator, which stays null if
 * the key is absent.
 */
package award.progress.model

import com.google.gson.annotations.SerializedName

data class ActiveAwardProgressWrapper( @SerializedName("active-offer-for-award-progress-indicator")
                                       val activeAwardProgressList: AwardProgressIndicator?)
