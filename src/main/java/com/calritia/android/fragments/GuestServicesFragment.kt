/*
 * Shows a panel of guest request buttons that text the hotel's phone number with a preset message.
 * newInstance packs a Reservation into the argument bundle, and onCreate reads it back into
 * mResvList. onCreateView inflates the binding, wires the close icon and makes every button
 * visible. It then enables the buttons and attaches their click listeners only when the
 * reservation's resort summary has a phone number and the device has an SMS handler for it;
 * otherwise it disables them. The lateinit binding must be assigned before any helper runs, since
 * each helper writes to it.
 */
package com.calritia.android.fragments

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.fragment.app.Fragment
import com.calritia.android.R
import app.navigation.directions.models.Reservation
import app.ui.binding.GuestServicesBinding
import messaging.hasSmsHandler
import messaging.sendMessage
import app.strings.StringDecoder

class GuestServicesFragment : Fragment() {
    private var mResvList: Reservation? = null
    private lateinit var binding: GuestServicesBinding

    @Suppress("DEPRECATION")
    inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getParcelable(key, T::class.java)
        else -> getParcelable(key) as? T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle is absent when newInstance got a null reservation, so mResvList stays null
        // and the buttons end up disabled.
        if (arguments != null) {
            mResvList =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    requireArguments().getParcelable(StringDecoder.decode("65Z7"), Reservation::class.java)
                else
                    requireArguments().getParcelable<Parcelable>(StringDecoder.decode("65Z7")) as? Reservation
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        binding = GuestServicesBinding.inflate(inflater, container, false)
        binding.imgGuestServicesCloseIcon.setOnClickListener {
            // The icon fades from 30% to full opacity over 4000 ms, and the back stack is popped
            // synchronously in the same click.
            val btnAnimation = AlphaAnimation(
                0.3f,
                1.0f
            )
            btnAnimation.duration = 4000
            it.startAnimation(btnAnimation)
            parentFragmentManager.popBackStackImmediate()
        }
        // Visibility is set on every path; only the enabled state depends on the SMS check below.
        showButtons()
        // Determine if user's device can text message the hotel
        mResvList?.resortSummary?.let{
            val hotelPhone = it.phoneNumber
            // context is null once the fragment is detached, and comparing to true makes that null
            // count as no SMS handler.
            if (hotelPhone != null && context?.let { context ->
                    hasSmsHandler(context, hotelPhone)
                } == true) {
                // Enabling and wiring happen together, and the early return keeps disableButtons
                // below from undoing them.
                enableButtons()
                createListeners()
                return binding.root
            }
        }
        // Reached when the reservation, its resort summary or the phone number is null, or when no
        // SMS handler exists.
        disableButtons()
        return binding.root
    }

    private fun showButtons() {
        binding.btnRequestSendWifiPassword.visibility = View.VISIBLE

        binding.btnRequestHouseKeeping.visibility = View.VISIBLE

        binding.btnRequestBathTowels.visibility = View.VISIBLE

        binding.btnRequestMorePillows.visibility = View.VISIBLE

        binding.btnRequestMoreCoffeeSupplies.visibility = View.VISIBLE

        binding.btnRequestAdditionalBlankets.visibility = View.VISIBLE

        binding.btnRequestNeedSomethingElse.visibility = View.VISIBLE
    }

    private fun disableButtons() {
        // Enabled and clickable are both cleared, so each button stops taking input and shows as
        // disabled.
        binding.btnRequestSendWifiPassword.isEnabled = false
        binding.btnRequestSendWifiPassword.isClickable = false

        binding.btnRequestHouseKeeping.isEnabled = false
        binding.btnRequestHouseKeeping.isClickable = false

        binding.btnRequestBathTowels.isEnabled = false
        binding.btnRequestBathTowels.isClickable = false

        binding.btnRequestMorePillows.isEnabled = false
        binding.btnRequestMorePillows.isClickable = false

        binding.btnRequestMoreCoffeeSupplies.isEnabled = false
        binding.btnRequestMoreCoffeeSupplies.isClickable = false

        binding.btnRequestAdditionalBlankets.isEnabled = false
        binding.btnRequestAdditionalBlankets.isClickable = false

        binding.btnRequestNeedSomethingElse.isEnabled = false
        binding.btnRequestNeedSomethingElse.isClickable = false
    }

    private fun enableButtons() {
        // The exact reverse of disableButtons; it is called only after the SMS handler check
        // succeeds.
        binding.btnRequestSendWifiPassword.isEnabled = true
        binding.btnRequestSendWifiPassword.isClickable = true

        binding.btnRequestHouseKeeping.isEnabled = true
        binding.btnRequestHouseKeeping.isClickable = true

        binding.btnRequestBathTowels.isEnabled = true
        binding.btnRequestBathTowels.isClickable = true

        binding.btnRequestMorePillows.isEnabled = true
        binding.btnRequestMorePillows.isClickable = true

        binding.btnRequestMoreCoffeeSupplies.isEnabled = true
        binding.btnRequestMoreCoffeeSupplies.isClickable = true

        binding.btnRequestAdditionalBlankets.isEnabled = true
        binding.btnRequestAdditionalBlankets.isClickable = true

        binding.btnRequestNeedSomethingElse.isEnabled = true
        binding.btnRequestNeedSomethingElse.isClickable = true
    }

    private fun createListeners() {
        // The phone is read again here rather than passed in, so a null phone leaves every button
        // without a listener.
        val hotelPhone = mResvList?.resortSummary?.phoneNumber

        if (hotelPhone == null) return

        binding.btnRequestSendWifiPassword.setOnClickListener {
            hotelPhone?.let {
                // Context is checked at click time, because the fragment may be detached by the
                // time a click arrives.
                context?.let {
                    sendMessage(it, hotelPhone, getString(R.string.send_wifi_password_message))
                }
            }
        }

        binding.btnRequestHouseKeeping.setOnClickListener {
            hotelPhone?.let {
                context?.let {
                    sendMessage(it, hotelPhone, getString(R.string.request_house_keeping_message) )
                }
            }
        }

        binding.btnRequestBathTowels.setOnClickListener {
            hotelPhone?.let {
                context?.let {
                    sendMessage(it, hotelPhone, getString(R.string.more_bath_towels_message) )
                }
            }
        }

        binding.btnRequestMorePillows.setOnClickListener {
            hotelPhone?.let {
                context?.let {
                    sendMessage(it, hotelPhone, getString(R.string.more_pillows_message) )
                }
            }
        }

        binding.btnRequestMoreCoffeeSupplies.setOnClickListener {
            hotelPhone?.let {
                context?.let {
                    sendMessage(it, hotelPhone, getString(R.string.more_coffee_supplies_message) )
                }
            }
        }

        binding.btnRequestAdditionalBlankets.setOnClickListener {
            hotelPhone?.let {
                context?.let {
                    sendMessage(it, hotelPhone, getString(R.string.additional_blanket_message) )
                }
            }
        }

        binding.btnRequestNeedSomethingElse.setOnClickListener {
            hotelPhone?.let {
                context?.let {
                    // No message resource is given here, so the text is whatever sendMessage uses
                    // when called with only a context and a number.
                    sendMessage(it, hotelPhone)
                }
            }
        }
    }

    companion object {

        private val ARG_RESV_LIST = StringDecoder.decode("65IO")
        private val TAG = StringDecoder.decode("65IR")

        @JvmStatic
        fun newInstance(resvList: Reservation?): GuestServicesFragment {
            val fragment = GuestServicesFragment()
            if (resvList != null) {
                val args = Bundle()
                args.putParcelable(StringDecoder.decode("65sZ"), resvList)
                fragment.arguments = args
            }
            return fragment
        }
    }
}
