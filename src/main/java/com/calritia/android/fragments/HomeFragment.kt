/*
 * Shows the signed-out home screen and routes away from it when needed. Users who are already
 * signed in go straight to the signed-in home, and launches flagged as coming from a deep link or
 * a notification go to login. Argument flags are read in onCreate and consumed in onCreateView.
 * onResume checks a remote minimum version for a forced-upgrade dialog and registers a receiver
 * that toggles an offline banner. The receiver is unregistered in onStop, and view references are
 * cleared in onDestroyView so the receiver's null check keeps it off a destroyed view.
 */
package com.calritia.android.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView
import androidx.activity.addCallback
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.calritia.android.R
import com.calritia.android.fragments.dialogs.ForceUpgradeDialogFragment
import java.util.Objects
import app.build.ReservationDirections
import app.services.RemoteConfigManager
import app.config.ConfigKey
import app.navigation.dialogs.MainActivity
import app.auth.refresh.HotelUtils
import app.strings.StringDecoder

class HomeFragment : Fragment() {

	companion object {
		val TAG: String = StringDecoder.decode("65hX")
		private val PRIVATE_BROADCAST_PERMISSION: String = StringDecoder.decode("65h1")
		private val IS_FROM_NOTIFICATION: String = StringDecoder.decode("65hp")
		private val IS_FROM_DEEP_LINKING: String = StringDecoder.decode("65hP")
		private val IS_LOGGED_IN: String = StringDecoder.decode("65hi")
	}

	private var mContext: Context? = null
	private var mLoginSearchLayout: CardView? = null
	private var mLoginButton: Button? = null
	private var mSearchEditText: AutoCompleteTextView? = null
	private var mMainContentLayout: ConstraintLayout? = null
	private var mAppOfflineTextview: TextView? = null
	private var mFragmentManager: FragmentManager? = null
	private var mNetworkReceiver: NetworkReceiver? = null
	private var mIsFromNotification = false
	private var mIsFromDeepLinking = false

	/**
	 * Treats the device as offline when there is no active network, or when its state is neither
	 * CONNECTED nor CONNECTING. For example, a network in CONNECTING keeps the banner hidden,
	 * while no active network shows it.
	 */
	private inner class NetworkReceiver : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			val connMgr = context.getSystemService(StringDecoder.decode("65fQ")) as ConnectivityManager
			val activeInfo = Objects.requireNonNull(connMgr).activeNetworkInfo
			var isDisconnected = true
			if (activeInfo != null) {
				isDisconnected = activeInfo.state != NetworkInfo.State.CONNECTED &&
						activeInfo.state != NetworkInfo.State.CONNECTING
			}
			// The null check covers broadcasts that arrive after onDestroyView has cleared the
			// banner reference.
			if (mAppOfflineTextview != null) mAppOfflineTextview!!.visibility =
				if (isDisconnected) View.VISIBLE else View.GONE
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		mContext = activity
		// Both flags default to false when the bundle lacks the keys, and stay false when there
		// are no arguments at all.
		if (arguments != null) {
			mIsFromDeepLinking = requireArguments().getBoolean(StringDecoder.decode("65hz"), false)
			mIsFromNotification = requireArguments().getBoolean(StringDecoder.decode("65h0"), false)
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// If user already logged in, navigate to the logged-in home screen
		if (MainActivity.isUserLoggedIn){
			// Popping nav_home inclusively removes this screen from the back stack. Returning null
			// skips inflating a layout that would never be shown.
			val navOptions = NavOptions.Builder()
				.setPopUpTo(R.id.nav_home,true)
				.build()
			findNavController().navigate(HomeFragmentDirections.actionHomeFragmentToLoggedInHomeFragment(),navOptions)
			return null
		}
		val v = inflater.inflate(R.layout.fragment_home, container, false)
		mFragmentManager = requireActivity().supportFragmentManager
		mAppOfflineTextview = v.findViewById(R.id.app_offline_textview)
		mLoginButton = v.findViewById(R.id.login_logout_button)
		mLoginSearchLayout = v.findViewById(R.id.search_login_card)
		mMainContentLayout = v.findViewById(R.id.main_content)
		mSearchEditText = v.findViewById(R.id.search_edit_text)
		if (mLoginButton != null) {
			mLoginButton!!.setOnClickListener {
				// Popping up to nav_home without inclusive keeps this screen below login, so back
				// returns here.
				val navOptions = NavOptions.Builder()
					.setPopUpTo(R.id.nav_home,false)
					.build()
				findNavController().navigate(ReservationDirections.actionLogin(0),navOptions)
		    }
		}
		if (mSearchEditText != null) {
			mSearchEditText!!.setOnClickListener {
				val navOptions = NavOptions.Builder()
					.setPopUpTo(R.id.nav_home,false)
					.setPopUpTo(R.id.loggedInHomeFragment,false)
					.build()
				findNavController().navigate(QuickSearchWidgetFragmentDirections.actionSearch(),navOptions)
			}
		}
		// Clearing both flags means a deep-link launch navigates to login once, and the
		// notification branch below does not repeat it. The flags also stay cleared if the view is
		// recreated.
		if (mIsFromDeepLinking) {
			mIsFromDeepLinking = false
			mIsFromNotification = false
			val navOptions = NavOptions.Builder()
				.setPopUpTo(R.id.nav_home,false)
				.build()
			findNavController().navigate(ReservationDirections.actionLogin(),navOptions)
		}
		if (mIsFromNotification) {
			mIsFromNotification = false
			val navOptions = NavOptions.Builder()
				.setPopUpTo(R.id.nav_home,false)
				.build()
			findNavController().navigate(ReservationDirections.actionLogin(),navOptions)
		}
		return v
	}
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Back from this screen finishes the activity instead of popping. The callback is tied to
		// the view lifecycle, so it is dropped with the view.
		activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
			activity?.finish()
		}
	}
	override fun onResume() {
		requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
		super.onResume()
		// Check if we need to prompt user to upgrade the app to newer version
		val configMinVersion = RemoteConfigManager.get().appConfig.getString(ConfigKey.MIN_VERSION)
		// A blank remote value skips the version check entirely, so no dialog appears when the key
		// is unset.
		if (configMinVersion.isNotBlank() && HotelUtils.needsForceUpdate(configMinVersion)) {
			val fragment = ForceUpgradeDialogFragment.newInstance(
				getString(R.string.update_required_message),
				getString(R.string.update_required_reason),
				MainActivity.TAG
			)
			fragment.show(parentFragmentManager, StringDecoder.decode("65hn"))
		}
		val filter = IntentFilter(StringDecoder.decode("65h8"))
		mNetworkReceiver = NetworkReceiver()
		// The permission argument limits delivery to senders holding it, and the null handler runs
		// onReceive on the main thread. A new receiver is made on each resume and unregistered in
		// onStop.
		if (activity != null) requireActivity().registerReceiver(mNetworkReceiver, filter,
			StringDecoder.decode("65hB"), null)
		Log.d(StringDecoder.decode("65hv"), StringDecoder.decode("65ht"))
	}

	override fun onStop() {
			super.onStop()
			// Any exception from unregistering is logged instead of propagating out of onStop.
			try {
				if (mNetworkReceiver != null) requireActivity().unregisterReceiver(mNetworkReceiver)
				mNetworkReceiver = null
			} catch (e: Exception) {
				Log.d(TAG, StringDecoder.decode("65hj") + e)
			}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		mLoginButton = null
		mLoginSearchLayout = null
		mMainContentLayout = null
		mSearchEditText = null
		mAppOfflineTextview = null
	}

	override fun onDestroy() {
		super.onDestroy()
		try {
			if (activity != null) requireActivity().unregisterReceiver(mNetworkReceiver)
		} catch (e: Exception) {
			Log.d(TAG, StringDecoder.decode("65hR") + e)
		}
	}



}
