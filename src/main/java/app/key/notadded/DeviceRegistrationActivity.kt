/*
 * Shows the terms in a web view, registers the device with a backend, authorizes it through
 * LockFacade, and then opens one of two follow-up screens. onCreate reads the language and room
 * extras, wires up the views and checks three permissions. Once they are granted, updateData loads
 * the device list, but only if a stored preference flag is set. The register button runs a
 * different chain: a network check, a token fetch, a Retrofit register call, authorizeDevice, and
 * finally fetchDeviceList. All of these paths share the single mProgressDialog field, and each one
 * that ends hides the dialog itself.
 */
package app.key.notadded

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager

import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import app.toast.ToastManager as ActivityTracker
import app.ble.gatt.Device
import app.build.R
import app.config.location.LockFacade
import app.config.location.PermissionHandler
import app.config2.LanguageManager
import app.auth.di.AuthManager
import app.data.result.AuthError
import app.data.result.SearchResult
import app.data.result.model.AuthToken
import app.events.ApiClient
import app.events.NetworkChecker
import app.strings.StringDecoder
import app.ui.screens.FaqFragment
import app.mobile.key.web.FaqWebView

class DeviceRegistrationActivity : AppCompatActivity() {

    companion object {
        private val TAG = StringDecoder.decode("6qS")
        /**
         * Every permission request in this activity uses this code, so onRequestPermissionsResult
         * handles all of them in one branch and forwards any other code to PermissionHandler.
         */
        private const val LOCATION_REQUEST_CODE = 101
        private const val DIALOG_FROM_SETTINGS = 1
        private const val DIALOG_FROM_OK = 2
    }

    private var btnRegisterMyDevice: Button? = null
    private var mTermsAndConditionsWebView: FaqWebView? = null
    /**
     * At most one dialog is referenced here at a time. showProgressDialog replaces it, and
     * hideProgressDialog clears it.
     */
    private var mProgressDialog: ProgressDialog? = null
    /**
     * This comes from an intent extra and can be null, so each caller supplies its own fallback
     * before using it.
     */
    private var selectedLanguage: String? = null
    private var roomNumber: String? = null
    private var mImgCancel: ImageButton? = null
    private var mImgQuestionMark: ImageView? = null

    // Fixed font scale and the app's chosen locale
    override fun attachBaseContext(newBase: Context?) {
        // If newBase is null, the activity itself is localized instead. The override copies the
        // localized configuration, so only fontScale differs from it.
        val localized = LanguageManager.get().setLocale(newBase ?: this)
        val overrideConfiguration = Configuration(localized.resources.configuration)
        overrideConfiguration.fontScale = 1.0f
        applyOverrideConfiguration(overrideConfiguration)
        super.attachBaseContext(localized)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tracker is told about the activity before super.onCreate. The pause, resume and
        // destroy overrides below forward to the same tracker.
        ActivityTracker.onActivityCreated(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Either extra may be absent. roomNumber is only passed on to KeyAddedActivity.
        roomNumber = intent.getStringExtra(StringDecoder.decode("6q64"))
        selectedLanguage = intent.getStringExtra(StringDecoder.decode("6q63"))
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        btnRegisterMyDevice = findViewById(R.id.btnRegisterMyDevice)
        // The progress dialog is shown before registration starts. Every outcome of registerDevice
        // is responsible for hiding it again.
        btnRegisterMyDevice?.setOnClickListener {
            showProgressDialog()
            registerDevice()
        }
        mTermsAndConditionsWebView = findViewById(R.id.terms_conditions_description)
        var lang = selectedLanguage
        if (lang == null) {
            lang = StringDecoder.decode("6q6J")
        }

        // The resolved language is copied into a val, so the posted lambda captures a fixed value.
        val finalLang = lang
        // post queues the load on the view's message queue, so it runs after onCreate returns.
        mTermsAndConditionsWebView?.post {
            mTermsAndConditionsWebView?.loadUrl(StringDecoder.decode("6qX") + finalLang + StringDecoder.decode("6qk"))
        }

        // The register button appears once the terms are scrolled to the end
        mTermsAndConditionsWebView!!.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val max = mTermsAndConditionsWebView!!.computeVerticalScrollRange()
            // Example: with a scroll range of 3000 and an extent of 1000, the button appears only
            // when scrollY equals 2000, which is the bottom position.
            val offset = mTermsAndConditionsWebView!!.computeVerticalScrollExtent()
            if (scrollY == max - offset) {
                btnRegisterMyDevice?.visibility = View.VISIBLE
            }
        })

        mImgQuestionMark = findViewById(R.id.img_question_mark)

        mImgCancel = findViewById(R.id.ib_onity_back_arrow)
        // The back arrow goes through onBackPressed, so the question mark icon is restored as
        // well.
        mImgCancel?.setOnClickListener {
            onBackPressed()
        }

        // This swaps the icons and pushes FaqFragment onto the back stack, so the next back press
        // pops the fragment instead of closing the activity.
        mImgQuestionMark?.setOnClickListener {
            showCancelButton()
            showLanguageFragment()
        }

        // When permissions are missing, updateData does not run here; it runs later from
        // onRequestPermissionsResult once all three are granted.
        if (!hasPermissions()) {
            ActivityCompat.requestPermissions(this, arrayOf(StringDecoder.decode("6q6V"), StringDecoder.decode("6q6a"), StringDecoder.decode("6q6o")), LOCATION_REQUEST_CODE)
        } else {
            updateData()
        }
    }

    private fun showLanguageFragment() {
        // The fragment replaces the contents of framelayout, and the back stack entry is named by
        // the fragment's toString.
        val faqFragment = FaqFragment.newInstance(selectedLanguage ?: StringDecoder.decode("6qA"))
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.framelayout, faqFragment)
        ft.addToBackStack(faqFragment.toString())
        ft.commit()
    }

    override fun onPause() {
        ActivityTracker.onActivityPaused(this)
        super.onPause()
    }

    override fun onResume() {
        ActivityTracker.onActivityResumed(this)
        super.onResume()
    }

    override fun onDestroy() {
        ActivityTracker.onActivityDestroyed(this)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The icon is made visible before super handles the back press, whether that press pops
        // the FAQ fragment or closes the screen.
        showQuestionMark()
        super.onBackPressed()
    }

    private fun hasPermissions(): Boolean {
        // All three permissions must be granted. If any one is missing, the result is false.
        return ContextCompat.checkSelfPermission(this, StringDecoder.decode("6qz")) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, StringDecoder.decode("6q0")) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, StringDecoder.decode("6qO")) == PackageManager.PERMISSION_GRANTED
    }

    private fun updateData() {
        // The flag defaults to false. While it is unset, nothing is fetched and the screen waits
        // for the register button.
        val tokenExists = PreferenceManager.getDefaultSharedPreferences(applicationContext).getBoolean(StringDecoder.decode("6q6u"), false)

        if (!tokenExists) {
            return
        }
        showProgressDialog()
        fetchDeviceList()
    }

    private fun registerDevice() {
        lifecycleScope.launch {
            // Offline, the dialog is hidden, a toast is shown and the coroutine returns without
            // fetching a token.
            if (!NetworkChecker(applicationContext).isNetworkAvailable) {
                hideProgressDialog()
                Toast.makeText(this@DeviceRegistrationActivity,
                    StringDecoder.decode("6q61"),
                    Toast.LENGTH_LONG).show()
                return@launch
            } else {
                // The token fetch runs in this coroutine. Its result is handled in a nested launch
                // on the same lifecycleScope.
                val result = AuthManager.get().authenticationRepository.fetchToken()

                lifecycleScope.launch {
                    when (result) {
                        is SearchResult.SearchSuccess -> {
                            // The token is null when the success data is not an AuthToken.
                            val token = (result.data as? AuthToken)?.accessToken
                            Log.d(StringDecoder.decode("6q6E"), StringDecoder.decode("6q6g"))
                            val auth = StringDecoder.decode("6q6F") + token
                            val call = ApiClient.getInstance(this@DeviceRegistrationActivity)?.apiService?.register(auth)
                            // Retrofit runs the request in the background and, on Android,
                            // delivers these callbacks on the main thread, so they can touch views
                            // directly.
                            call?.enqueue(object : Callback<String?> {
                                override fun onFailure(call: Call<String?>, throwable: Throwable) {
                                    Log.d(StringDecoder.decode("6qF"), StringDecoder.decode("6qE") + throwable.message + StringDecoder.decode("6qg") + call.request()
                                        .url)
                                    hideProgressDialog()
                                }

                                override fun onResponse(call: Call<String?>, response: Response<String?>) {
                                    Log.d(StringDecoder.decode("6qb"), StringDecoder.decode("6qL") + StringDecoder.decode("6qc") + response.code())
                                    // Only status 200 counts as success; any other code, including
                                    // other 2xx codes, shows the error toast. On success the flag
                                    // is written with commit, which saves it synchronously, and
                                    // the dialog stays up through authorizeDevice.
                                    if (response.code() == 200) {
                                        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putBoolean(StringDecoder.decode("6qY"), true).commit()
                                        authorizeDevice(response.body())
                                    } else {
                                        hideProgressDialog()
                                        Toast.makeText(this@DeviceRegistrationActivity,
                                            StringDecoder.decode("6qG"),
                                            Toast.LENGTH_LONG).show()
                                    }
                                }
                            })
                        }

                        is SearchResult.SearchFailure -> {
                            // This cast requires the failure's error to be an AuthError; any other
                            // type throws here.
                            val error = (result.error as AuthError).message
                            hideProgressDialog()
                            Log.e(StringDecoder.decode("6q6E"), StringDecoder.decode("6q6H") + error)
                        }

                    }
                }
            }
        }
    }

    private fun authorizeDevice(code: String?) {
        // A null or blank response body ends the flow silently: the dialog is hidden and no
        // message is shown.
        if (code.isNullOrBlank()) {
            hideProgressDialog()
            return
        } else {
            // On error, the dialog is hidden and the error message is shown. On success,
            // fetchDeviceList hides the dialog itself.
            LockFacade.authorize(code) { error ->
                if (error != null) {
                    hideProgressDialog()
                    showDialog(
                        StringDecoder.decode("6qi"),
                        StringDecoder.decode("6q1"),
                        StringDecoder.decode("6qp") + error.errorMessage,
                        DIALOG_FROM_OK,
                    )
                } else {
                    fetchDeviceList()
                }
            }
        }
    }

    private fun fetchDeviceList() {
        // The dialog is hidden first, whatever the list contains.
        LockFacade.listDevices { devices ->
            hideProgressDialog()
            // Example: one or more devices opens KeyAddedActivity with the list, while zero
            // devices opens KeyNotAddedActivity.
            if (devices.size > 0) {
                openDeviceList(devices)
            } else {
                navigateOrRequestPermissions()
            }
        }
    }

    private fun openDeviceList(devices: java.util.ArrayList<Device>) {
        // Permissions are checked again here. If they are missing, the request's result re-enters
        // through onRequestPermissionsResult and updateData, which fetches the list again.
        if (hasPermissions()) {
            val intent = Intent(this, KeyAddedActivity::class.java)
            val bundle = Bundle()
            // The device list and room number travel together in a nested bundle, while the
            // language goes as a separate extra.
            bundle.putParcelableArrayList(StringDecoder.decode("6qn"), devices)
            bundle.putString(StringDecoder.decode("6q8"), roomNumber)
            intent.putExtra(StringDecoder.decode("6qB"), bundle)
            intent.putExtra(StringDecoder.decode("6qv"), selectedLanguage)
            startActivity(intent)
            // finish removes this screen, so back from the next screen does not return to
            // registration.
            finish()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(StringDecoder.decode("6q6M"), StringDecoder.decode("6qt"), StringDecoder.decode("6qj")), LOCATION_REQUEST_CODE)
        }
    }

    private fun navigateOrRequestPermissions() {

        if (hasPermissions()) {
            val intent = Intent(this, KeyNotAddedActivity::class.java)
            intent.putExtra(StringDecoder.decode("6q66"), selectedLanguage)
            startActivity(intent)
            finish()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(StringDecoder.decode("6q6U"), StringDecoder.decode("6q6q"), StringDecoder.decode("6q6D")), LOCATION_REQUEST_CODE)
        }
    }

    private fun showQuestionMark() {
        mImgQuestionMark!!.visibility = View.VISIBLE
    }

    private fun showProgressDialog() {
        // The old dialog is dismissed before the field is overwritten, so no dialog is left on
        // screen without a reference to it.
        if (mProgressDialog != null) {
            mProgressDialog?.dismiss()
        }
        mProgressDialog = ProgressDialog(this)
        // The dialog is not cancelable, so the user cannot close it while a request is in flight.
        mProgressDialog!!.setCancelable(false)
        mProgressDialog!!.setMessage(StringDecoder.decode("6qR"))
        mProgressDialog!!.show()
    }

    private fun showCancelButton() {
        mImgCancel!!.visibility = View.VISIBLE
        mImgQuestionMark!!.visibility = View.GONE
    }

    private fun hideProgressDialog() {
        if (mProgressDialog != null) {
            // The dialog is dismissed and cleared only while it is showing; a dialog that is not
            // showing stays referenced.
            if ((mProgressDialog?.isShowing() as Boolean)) {
                mProgressDialog?.dismiss()
                mProgressDialog = null
            }
        }
    }

    /**
     * The alert has a single button whose click does nothing beyond the default dismissal.
     * setCancelable(false) stops back from closing it.
     */
    private fun showDialog(buttonName: String?, title: String?, message: String?, dialogFrom: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message).setCancelable(false).setTitle(title)
            .setPositiveButton(buttonName) { dialog, id ->
            }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    fun checkPermissions() {
        // If any of the three permissions is missing, all three are requested together. Otherwise
        // the data is loaded directly.
        if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("6q67")) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, StringDecoder.decode("6q6m")) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                StringDecoder.decode("6q6s")) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(StringDecoder.decode("6q67"), StringDecoder.decode("6q6m"), StringDecoder.decode("6q6s")), LOCATION_REQUEST_CODE)
        } else {
            Log.d(StringDecoder.decode("6q69"), StringDecoder.decode("6q6K"))
            updateData()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_REQUEST_CODE) {
            // At least three results are required, and all of them must be granted. An empty array
            // from an interrupted request counts as a denial.
            if (grantResults.size > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                updateData()
            } else {
                // When no rationale is due for any of the three permissions, an explanation dialog
                // is shown instead of asking again. That is the case after the user has chosen not
                // to be asked again. Otherwise the request is repeated at once.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, StringDecoder.decode("6q6Z")) && !ActivityCompat.shouldShowRequestPermissionRationale(this, StringDecoder.decode("6q6h")) && !ActivityCompat.shouldShowRequestPermissionRationale(this, StringDecoder.decode("6q6N"))) {
                    val title = getString(R.string.unable_to_scan_devices)
                    val message = getString(R.string.location_request_description)
                    showDialog(StringDecoder.decode("6q6y"), title, message, DIALOG_FROM_SETTINGS)
                } else {
                    ActivityCompat.requestPermissions(this, arrayOf(StringDecoder.decode("6q6Z"), StringDecoder.decode("6q6h"), StringDecoder.decode("6q6N")), LOCATION_REQUEST_CODE)
                }
            }
        } else {
            // Results for any other request code are handed to PermissionHandler.
            PermissionHandler.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
        }
    }

    override fun onStop() {
        super.onStop()
        // The dialog is hidden when the screen stops, so none stays referenced while the activity
        // is off screen; the next operation creates a new one.
        hideProgressDialog()
    }
}
