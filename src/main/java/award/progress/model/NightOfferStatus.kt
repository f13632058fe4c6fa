/*
 * Reports night offer state as a nullable completion flag, night count and earn value.
 */
package award.progress.model

data class NightOfferStatus(val isNightCompleted : Boolean?,
                            val nightsCompleted : Int?,
                            val offerEarn: Int?)
