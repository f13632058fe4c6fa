/*
 * Shows one favorite hotel as a card. onCreate reads a ResortLocation from the arguments into
 * mFavoriteHotel, and onCreateView fills in the name, the city and state line, and a Glide image
 * whose URL is built on the remote-config base URL. Tapping the card opens the hotel's web view
 * page and then logs a click event.
 */
package com.calritia.android.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.calritia.android.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.app.build.MainApplication
import app.build.ReservationDirections
import app.address.ResortLocation
import app.config.EndpointKey
import app.services.RemoteConfigManager
import app.strings.StringDecoder
import kotlin.jvm.JvmStatic

class FavoriteHotelsFragment : Fragment() {
    /**
     * Set only when the arguments contain the checked key; otherwise the first read in
     * onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var mFavoriteHotel: ResortLocation
    /**
     * Captured in onCreate; if it was null then, the image load is skipped.
     */
    private var mContext: Context? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey(StringDecoder.decode("654W"))) {
                // Either branch yields null for a missing or wrongly typed value, and the trailing
                // !! turns that into a NullPointerException.
                mFavoriteHotel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.parcelable<ResortLocation>(StringDecoder.decode("654W"))
                } else {
                    @Suppress("DEPRECATION") it.getParcelable<Parcelable>(StringDecoder.decode("654W")) as? ResortLocation
                }!!
            }
        }
        mContext = context
    }

    /**
     * The parameter map holds a single entry, the resort id, under a decoded key.
     */
    private fun sendFavClickEvent(resortId: String) {
        val params = mutableMapOf<String, Any>().also { params ->
            params[StringDecoder.decode("654Q")] = resortId
        }

        MainApplication.applicationModule.firebaseRepository.logEvent(
            eventName = StringDecoder.decode("654r"),
            params = params
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_favorite_hotels, container, false)
        val hotelName: TextView = view.findViewById(R.id.txt_hotel_name)
        val imgHotel: ImageView = view.findViewById(R.id.img_hotel_image)
        val hotelLocation: TextView = view.findViewById(R.id.txt_hotel_location)
        hotelName.text = mFavoriteHotel.name
        val city = mFavoriteHotel.city
        val state = mFavoriteHotel.stateCode
        hotelLocation.text = "$city${StringDecoder.decode("654g")}$state"


        val baseUrl =
            RemoteConfigManager.get().appConfig.getString(EndpointKey.GRS_BASE_URL)

        // Plain concatenation adds no separators: base B and resort R give B, the first decoded
        // segment, R, then the second decoded segment.
        val url = "$baseUrl${StringDecoder.decode("654F")}${mFavoriteHotel.resort}${StringDecoder.decode("654H")}"
        val glideUrl = GlideUrl(
            url, LazyHeaders.Builder()
                .addHeader(StringDecoder.decode("654d"), StringDecoder.decode("654L"))
                .build()
        )

        mContext?.also {
            Glide.with(it)
                .load(glideUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgHotel);
        }
        view.findViewById<CardView>(R.id.cv_favorite_hotel).setOnClickListener {
            // With inclusive set to false, destinations above favoriteHotelsFragment are popped
            // but it stays, so Back returns here.
            val navOptions = NavOptions.Builder()
                .setPopUpTo(R.id.favoriteHotelsFragment, false)
                .build()
            this.findNavController().navigate(
                ReservationDirections.actionWebview(
                    WebViewFragment.WebViewPages.FAVORITE_HOTEL.ordinal,
                    null,
                    bundleOf(StringDecoder.decode("654y") to mFavoriteHotel.resort),
                    goBackToHome = false,
                    enableBackArrowNavigation = true,
                    showTitleBar = true
                ),
                navOptions
            )

            // Runs after navigate, so an exception thrown by navigation skips the event.
            sendFavClickEvent(mFavoriteHotel.resort)
        }
        return view
    }

    /**
     * On API 33 and later this uses the type-checked getParcelable; below that, as? turns a value
     * of another type into null.
     */
    inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? = when {
        Build.VERSION.SDK_INT >= 33 -> getParcelable(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelable<Parcelable>(key) as? T
    }

    companion object {
        private val TAG = StringDecoder.decode("654h")
        /**
         * Puts the hotel into the arguments Bundle, which the fragment keeps across recreation.
         */
        @JvmStatic
        fun newInstance(hotelName: ResortLocation) =
            FavoriteHotelsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(StringDecoder.decode("65uu"), hotelName)
                }
            }
    }
}
