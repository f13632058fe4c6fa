/*
 * Shows FAQ content in a FaqWebView loaded from a URL built around a language code, taken from the
 * arguments or else a decoded default. Two text buttons scroll the web view, one back to the top
 * and one down by its own height.
 */
package app.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.build.R
import app.mobile.key.web.FaqWebView
import app.strings.StringDecoder

/**
 * Displays FAQ and Acknowledgments content in a web view.
 */
class FaqFragment : Fragment() {
    private var webView: FaqWebView? = null
    private var selectedLang: String = StringDecoder.decode("6uu")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a non-null argument string replaces the default language.
        arguments?.getString(StringDecoder.decode("6um"))?.let { selectedLang = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_f_a_q, container, false)

        // Initialize web view
        webView = view.findViewById<FaqWebView>(R.id.faq_webview)
        webView?.let { wv ->
            wv.post {
                // Posting runs the load on the view's message queue after this method returns. The
                // URL is a decoded prefix, then the language code, then a decoded suffix.
                webView?.loadUrl(StringDecoder.decode("6u7") + selectedLang + StringDecoder.decode("6us"))
            }
        }

        // Set click listeners for FAQ and Acknowledgments buttons
        view.findViewById<TextView>(R.id.txt_faq).setOnClickListener { 
            webView?.scrollTo(0, 0)
        }
        view.findViewById<TextView>(R.id.txt_acknowledgments).setOnClickListener { 
            // Scrolls by the view's visible height, not the content height; before layout the
            // height is 0, so the view stays at the top.
            webView?.scrollTo(0, webView?.height ?: 0)
        }

        return view
    }

    companion object FaqFactory {
        private val ARG_SELECTED_LANG = StringDecoder.decode("6uU")

        /**
         * Creates a new instance of FaqFragment with the specified language
         * @param selectedLang Language code
         * @return FaqFragment instance
         */
        fun newInstance(selectedLang: String): FaqFragment {
            // The language travels in the arguments bundle, so it is still there when the fragment
            // is recreated.
            return FaqFragment().apply {
                arguments = Bundle().apply {
                    putString(StringDecoder.decode("6u6"), selectedLang)
                }
            }
        }
    }
}
