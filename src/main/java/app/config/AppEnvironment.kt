/*
 * Bundles build and session details; currentMemberId is re-evaluated per call.
 */
package app.config

data class AppEnvironment(
    val env: String,
    val variant: String,
    val debug: Boolean,
    val versionName: String,
    val sessionID: Long,
    val currentMemberId: () -> String?
)
