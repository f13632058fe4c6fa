/*
 * Copies the first resort fee entry into the fragment's resort summary, then redraws the summary
 * and checks again whether all data is complete.
 */
package com.calritia.android.fragments

import app.booking.model2.ResortDetails as FeeDetail

internal fun applyResortFees(
    fragment: CheckReservationDetailFragment,
    resortFees: ArrayList<FeeDetail>?
) {
    // A null or empty list changes nothing and triggers neither refresh; entries after index 0 are
    // ignored.
    if (resortFees != null && !resortFees.isEmpty()) {
        val resortFee = resortFees[0]
        fragment.mResortSummary!!.resortCode = resortFee.code
        // Throws if mResortSummary or feeAmount is null.
        fragment.mResortSummary!!.resortFee = resortFee.feeAmount!!
        fragment.mResortSummary!!.resortFeeTitle = resortFee.title
        fragment.mResortSummary!!.setResortFeeInfoParagraph(resortFee.paragraphSentences)
        fragment.mResortSummary!!.setResortFeeInfoItems(resortFee.infoSentences)
        fragment.mResortSummary!!.setResortFeeFootnote(resortFee.footnotes)
        fragment.loadResortSummary()
        fragment.checkAllDataCompleted()
    }
}
