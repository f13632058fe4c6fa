/*
 * Builds the legal submenu from the shared secondary_menu layout, with a header, a fixed version
 * label and a list of two entries. Each entry is a BottomMenuItem shown through BottomMenuAdapter.
 * A tap is matched by list position to one of two web view pages. The back arrow pops the parent
 * fragment manager's back stack instead of going through the nav controller.
 */
package com.calritia.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.build.ReservationDirections
import app.adapter.BottomMenuAdapter
import app.client.build.menu.BottomMenuItem
import app.strings.StringDecoder
import com.calritia.android.R
import java.util.Locale

/**
 * Legal menu that navigates to the privacy policy and the terms of use.
 */
class LegalMenuFragment : Fragment() {

    /**
     * Holds the inflated layout and is returned from onCreateView.
     */
    private var mView: View? = null

    companion object {
        /**
         * Public so that other code can refer to this fragment's tag.
         */
        val TAG: String = StringDecoder.decode("65fJ")

        /**
         * These positions must match the order in which the items are added below; adding or
         * reordering items means updating them.
         */
        private const val PRIVACY_POLICY_INDEX = 0
        private const val TERMS_OF_USE_INDEX = 1

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.secondary_menu, container, false)
        mView!!.let {
            val secondaryList = it.findViewById<ListView>(R.id.secondary_menu_listview)
            val header = it.findViewById<TextView>(R.id.secondary_menu_title)
            val backButton = it.findViewById<ImageButton>(R.id.back_arrow_button)
            backButton.setOnClickListener {
                parentFragmentManager.popBackStack()
            }

            // Uppercased with the device locale, so the result can differ between languages.
            header.text = getString(R.string.legal).uppercase(Locale.getDefault())

            val appVersion = it.findViewById<TextView>(R.id.app_version_textview_id)
            // Fixed decoded text, not read from build data.
            appVersion.text = StringDecoder.decode("65fI")
            val bottomMenuItems = ArrayList<BottomMenuItem>()
            // Privacy Policy
            bottomMenuItems.add(BottomMenuItem(
                context,
                resources.getString(R.string.privacy_policy_title).uppercase(Locale.getDefault()),
                StringDecoder.decode("65fZ")
            ).apply { id = R.id.second_menu_privacy_id })
            // Terms of Use
            bottomMenuItems.add(BottomMenuItem(
                context,
                resources.getString(R.string.footer_terms_of_use_link).uppercase(Locale.getDefault()),
                StringDecoder.decode("65fN"),
            ).apply { id = R.id.second_menu_terms_id })

            // The adapter receives the item list once; the entries do not change after this.
            val menuAdapter = BottomMenuAdapter(it.context, R.id.bottom_menu_item_text, bottomMenuItems)
            secondaryList.adapter = menuAdapter
            // Positions other than the two constants are ignored.
            secondaryList.setOnItemClickListener { _, _, position, _ ->
                when (position) {
                    PRIVACY_POLICY_INDEX -> {
                        // Keeps the legal menu on the stack (not inclusive), so back from the web
                        // view returns here.
                        val navOptions = NavOptions.Builder().setPopUpTo(R.id.legalMenuFragment, false).build()
                        findNavController().navigate(
                            ReservationDirections.actionWebview(
                                WebViewFragment.WebViewPages.PRIVACY_POLICY.ordinal,
                                goBackToHome = false,
                                showTitleBar = true,
                                enableBackArrowNavigation = true
                            ),
                            navOptions
                        )
                    }
                    TERMS_OF_USE_INDEX -> {
                        val navOptions = NavOptions.Builder().setPopUpTo(R.id.legalMenuFragment, false).build()
                        // Uses the same navigation options as the privacy entry and differs only
                        // in the page ordinal.
                        findNavController().navigate(
                            ReservationDirections.actionWebview(
                                WebViewFragment.WebViewPages.TERM_OF_USE.ordinal,
                                goBackToHome = false,
                                showTitleBar = true,
                                enableBackArrowNavigation = true
                            ),
                            navOptions
                        )
                    }
                
                }

            }
        }
        // The layout is always inflated above, so this is never null in practice despite the
        // nullable return type.
        return mView
    }

}
