package app.mobile.key.web

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A web view that tells its callers how far its content reaches: the scroll range and the part of
 * it on screen.
 */
class FaqWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    public override fun computeVerticalScrollRange(): Int = super.computeVerticalScrollRange()

    public override fun computeVerticalScrollExtent(): Int = super.computeVerticalScrollExtent()
}
