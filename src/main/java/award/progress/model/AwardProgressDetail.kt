/*
 * Holds nullable progress counts plus a type label, so any missing value reads as null.
 */
package award.progress.model

data class AwardProgressDetail(
    val required: Int?,
    val completed: Int?,
    val limit: Int?,
    val earned: Int?,
    val type: String?
)
