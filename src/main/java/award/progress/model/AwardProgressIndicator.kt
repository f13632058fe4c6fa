/*
 * Holds one nullable path string and is nested under ActiveAwardProgressWrapper's JSON key.
 */
package award.progress.model

data class AwardProgressIndicator(
    val activeAwardProgressCfPath: String?
)
