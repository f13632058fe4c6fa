/*
 * Runs a login screen that reads a username and password, keeps the login button enabled only
 * while both fields are non-empty, and sends the pair either through a coroutine use-case flow or
 * through LoginHelper, chosen by a remote config flag. Both routes end in the LoginCallbacks
 * overrides at the bottom. These clear the in-progress flag and, when "stay logged in" is on, save
 * the credentials for biometric reuse. They then navigate to a destination picked from the launch
 * arguments and afterwards fetch the profile and register the push token. A biometric prompt can
 * start the same flow by decrypting stored credentials and calling login. The progress indicator
 * is started when a login begins and stopped by the result callbacks or by onResume when no login
 * is pending.
 */
package com.calritia.android.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import com.auth0.android.jwt.JWT
import com.calritia.android.R
import com.calritia.android.fragments.dialogs.BiometricDialogFragment
import com.calritia.android.fragments.dialogs.ClearCredentialsDialogFragment
import app.auth.crypto.CredentialCipher
import app.data.result.AuthError
import app.auth.usecase.LoginUseCase
import app.config.ConfigKey
import app.services.AppLogger
import app.services.RemoteConfigManager
import app.data.result.SearchResult
import com.app.build.MainApplication
import app.build.ReservationDirections
import app.navigation.dialogs.MainActivity
import app.address.ProfileSummary
import app.ui.binding.FragmentLoginBinding
import app.network.api.ApiServiceFactory
import app.network.api.LoginCallbacks
import app.network.api.LoginHelper
import app.auth.refresh.BiometricAuthHelper
import app.auth.refresh.HotelUtils
import app.strings.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the single click listener for most views, dispatched by id in onClick, and as the
 * LoginCallbacks target that LoginHelper reports results to.
 */
class LoginFragment : Fragment(), View.OnClickListener, LoginCallbacks {

    private lateinit var binding: FragmentLoginBinding
    private var mainActivity: MainActivity? = null
    /**
     * Set by login and cleared by each LoginCallbacks result; onResume reads it to restore either
     * the spinner with a disabled button or normal validation after the screen returns to the
     * foreground.
     */
    private var loginInProcess = false
    /**
     * Mirrors the stay-logged-in checkbox and decides, through persistCredentials, whether a
     * successful login saves the credentials; it also drives whether the biometric button is
     * enabled.
     */
    private var mStayLoggedIn = true
    private var mIsPasswordShow = false
    /**
     * Read from the fragment arguments in onCreate; when set, onViewCreated opens the biometric
     * prompt without a tap.
     */
    private var mTriggerBiometric: Boolean = false
    /**
     * When either this flag or the notification flag is set, moveToHomeFragment goes to
     * reservations regardless of mLoginFrom.
     */
    private var mIsFromDeepLinking: Boolean = false
    private var mIsFromNotification: Boolean = false
    private var mBiometricHandler: BiometricAuthHelper? = null
    private lateinit var mSharedPreferences: SharedPreferences
    /**
     * Plain credentials from the last submit or from decryption, kept in fields because the
     * asynchronous success callback saves them later.
     */
    private var mUserName: String? = null
    private var mPassword: String? = null
    private var mBiometricDialogFragment: BiometricDialogFragment? = null
    /**
     * Launch code mapped by moveToHomeFragment: 1 reservations, 2 offers, 3 account, 4 menu, any
     * other value home.
     */
    private var mLoginFrom = 0
    /**
     * Filled from the profile response in getProfileData and then passed to
     * MainApplication.saveAccountDetails.
     */
    var mAccountDetails: ProfileSummary? = null

    /**
     * Passed to the clear-credentials dialog; stored user data is cleared only when the user
     * confirms, and a cancel leaves it in place.
     */
    private val clearCredentialsDialogCallback = object : ClearCredentialsDialogFragment.ClearCredentialsDialogCallback {
        override fun onResult(isConfirmed: Boolean) {
            if (isConfirmed) {
                HotelUtils.clearUserData()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is saved
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Default shared preferences, read later by tryFcmTokenStore for the push token and its
        // stored flag.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)

        // Writes true before the flag is read back into mStayLoggedIn on the next line, so this
        // screen starts with the stay-logged-in state set on every creation.
        RemoteConfigManager.get().applicationPreferences.saveKeepMeSignedIn(true)

        mStayLoggedIn = RemoteConfigManager.get().applicationPreferences.keepMeSignedIn()

        // Missing keys fall back to 0 and false, which means home navigation and no automatic
        // biometric prompt.
        if (arguments != null) {
            mLoginFrom = requireArguments().getInt(StringDecoder.decode("653I"), 0)
            mIsFromDeepLinking = requireArguments().getBoolean(StringDecoder.decode("653Z"), false)
            mIsFromNotification = requireArguments().getBoolean(StringDecoder.decode("653N"), false)
            mTriggerBiometric = requireArguments().getBoolean(StringDecoder.decode("653h"), false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The prompt opens automatically only when the arguments ask for it and the device reports
        // weak biometrics as usable; every other canAuthenticate result is skipped silently.
        // mBiometricHandler already exists here because initFragment runs in onCreateView, before
        // onViewCreated.
        if (mTriggerBiometric) {
            val biometricManager = BiometricManager.from(requireContext())
            when (biometricManager.canAuthenticate(
                BiometricManager.Authenticators.BIOMETRIC_WEAK
            )) {
                BiometricManager.BIOMETRIC_SUCCESS -> {
                    viewLifecycleOwner.lifecycleScope.launch {
                        mBiometricHandler?.doBiometricAuthentication(mAuthenticationCallback)
                    }
                }
            }
        }
    }

    /**
     * Drops the activity-bound helpers with the view; any later biometric request becomes a no-op
     * through the safe calls.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mBiometricDialogFragment = null
        mBiometricHandler = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginBinding.inflate(inflater, container, false)

        binding.etUsername.requestFocus()
        binding.etUsername.setOnClickListener(this)
        binding.etPassword.setOnClickListener(this)
        // The button checks its own state, and disableLoginButton runs before the request, so
        // repeated taps while a login is running are ignored. The username is trimmed of leading
        // and trailing spaces and control characters, while the password is sent exactly as typed.
        binding.btnLogin.setOnClickListener {
            if (binding.btnLogin.isEnabled && binding.btnLogin.isClickable) {
                disableLoginButton()
                mUserName = binding.etUsername.text.toString().trim { it <= ' ' }
                mPassword = binding.etPassword.text.toString()
                login(mUserName!!, mPassword!!)
            }
        }
        binding.btnCreateAccount.setOnClickListener(this)
        binding.clLoginFragmentChild.setOnClickListener(this)
        binding.ivBiometricsButton.setOnClickListener(this)
        binding.ivPasswordToggle.setOnClickListener(this)

        // Both watchers re-run validateLoginButtonState after every edit, so the button tracks the
        // fields as the user types.
        binding.etUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                validateLoginButtonState()
            }
        })

        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                validateLoginButtonState()
            }
        })

        // Must run after the binding is inflated, because it wires views and creates the biometric
        // helper that onViewCreated and onClick use.
        initFragment()

        return binding.root
    }

    // Disable Login Button
    private fun disableLoginButton() {
        binding.btnLogin.isEnabled = false
        binding.btnLogin.isClickable = false
    }

    // Enable Login Button
    private fun enableLoginButton() {
        binding.btnLogin.isEnabled = true
        binding.btnLogin.isClickable = true
    }

    // Validate button state on username and password change
    internal fun validateLoginButtonState() {
        val username = binding.etUsername.text.toString()
        val password = binding.etPassword.text.toString()

        if (username.isNotEmpty() && password.isNotEmpty()) {
            enableLoginButton()
        } else {
            disableLoginButton()
        }
    }

    private fun initFragment() {
        // click listener for back arrow
        binding.ivBackArrow.setOnClickListener {
            findNavController().popBackStack()
        }

        // setting stay logged in state
        binding.cbStayLoggedIn.isChecked = mStayLoggedIn

        // On each toggle this saves the new preference, offers to clear stored credentials when
        // the box is unchecked, and enables or dims the biometric button to match.
        binding.cbStayLoggedIn.setOnCheckedChangeListener { _, isChecked ->
            mStayLoggedIn = isChecked
            RemoteConfigManager.get().applicationPreferences.saveKeepMeSignedIn(isChecked)
            if (!isChecked) {
                determineCredentialPersistence()
            }

            // Update biometric button based on stay logged in state
            binding.ivBiometricsButton.isEnabled = isChecked
            binding.ivBiometricsButton.alpha = if (isChecked) 1.0f else 0.5f
        }

        // Set biometric button state based on stay logged in
        val biometricButton = binding.ivBiometricsButton
        biometricButton.setOnClickListener(this)
        // The starting state follows mStayLoggedIn; alpha 0.5 dims the button while biometric
        // login is unavailable.
        biometricButton.isEnabled = mStayLoggedIn
        biometricButton.alpha = if (biometricButton.isEnabled) 1.0f else 0.5f

        // adding underline text
        val tvPasswordHelp = binding.tvPasswordHelp
        val content = SpannableString(getString(R.string.password_help))
        // Underlines the whole help string, from index 0 to its length.
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        tvPasswordHelp.text = content
        tvPasswordHelp.setOnClickListener(this)

        if (context != null) {
            // BiometricAuthHelper is built from the host activity, so it is created only while the
            // fragment has a context.
            mBiometricHandler = BiometricAuthHelper(requireActivity())
        }
    }

    /**
     * Posting defers the scroll until after layout, so view.top, the view's offset inside its
     * parent, is current.
     */
    private fun focusOnView(view: View) {
        binding.svLogin.post {
            binding.svLogin.smoothScrollTo(0, view.top)
        }
    }

    /**
     * Uses the root view's window token. Any exception, such as requireActivity failing after
     * detach, is swallowed, so hiding the keyboard never interrupts the calling flow.
     */
    private fun hideKeyboard() {
        try {
            val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(binding.root.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (_: Exception) {
            // Errors are ignored
        }
    }

    /**
     * Credentials are saved after a successful login only while stay-logged-in is on.
     */
    private fun persistCredentials(): Boolean {
        return mStayLoggedIn
    }

    /**
     * Both stored values must be non-null. Empty strings count as stored here, although
     * retrieveSecuredCredentialsAndLogin treats them as missing.
     */
    private fun areCredentialsStored(): Boolean {
        return RemoteConfigManager.get().applicationPreferences.username != null &&
            RemoteConfigManager.get().applicationPreferences.password != null
    }

    /**
     * Shows the dialog only when stay-logged-in is off and both values are stored; the actual
     * clearing happens in clearCredentialsDialogCallback.
     */
    private fun determineCredentialPersistence() {
        /*
        User just unchecked stay logged in.
        Inform user of impact and whether credentials should be removed from the device
        */
        if (!mStayLoggedIn && areCredentialsStored()) {
            ClearCredentialsDialogFragment.newInstance(
                getString(R.string.confirmation),
                getString(R.string.clear_credentials_msg),
                clearCredentialsDialogCallback
            ).show(parentFragmentManager, StringDecoder.decode("654S"))
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_biometrics_button -> {
                // Runs the prompt in the view's lifecycle scope; the result arrives in
                // mAuthenticationCallback.
                viewLifecycleOwner.lifecycleScope.launch {
                    mBiometricHandler?.doBiometricAuthentication(mAuthenticationCallback)
                }
            }

            R.id.tv_password_help -> {
                hideKeyboard()
                // Popping up to and including loginFragment removes this screen, so Back from the
                // password help screen does not return here.
                val navOp = NavOptions.Builder().setPopUpTo(R.id.loginFragment, true, false).build()
                findNavController().navigate(ReservationDirections.actionPassword(), navOp)
            }

            R.id.btn_create_account -> {
                hideKeyboard()
                val options = NavOptions.Builder().setPopUpTo(R.id.loginFragment, true, false).build()
                // The page ordinal selects the create-account page; the remaining arguments are
                // passed by position.
                findNavController().navigate(
                    ReservationDirections.actionWebview(
                        WebViewFragment.WebViewPages.CREATE_ACCOUNT.ordinal, null, null, false, true, true
                    ),
                    options
                )
            }
            R.id.cl_login_fragment_child -> {
                hideKeyboard()
            }
            R.id.iv_password_toggle -> {
                hideAndShowPassword()
            }
            // Applies the same side effects as the checked-change listener, but flips the flag
            // itself and writes it back to the checkbox.
            R.id.cb_stay_logged_in -> {
                mStayLoggedIn = !mStayLoggedIn
                binding.cbStayLoggedIn.isChecked = mStayLoggedIn
                RemoteConfigManager.get().applicationPreferences.saveKeepMeSignedIn(mStayLoggedIn)
                determineCredentialPersistence()
                binding.ivBiometricsButton.isEnabled = mStayLoggedIn
                binding.ivBiometricsButton.alpha = if (mStayLoggedIn) 1.0f else 0.5f
            }
            R.id.et_password -> {
                // Scrolls so the biometric button below the password field is visible while the
                // keyboard is up.
                focusOnView(binding.ivBiometricsButton)
            }
        }
    }

    /**
     * Alternates between masking the field with PasswordTransformationMethod and showing plain
     * text with a null method, swapping the icon each time.
     */
    private fun hideAndShowPassword() {
        if (mIsPasswordShow) {
            binding.ivPasswordToggle.setImageResource(R.drawable.password_show_icon)
            binding.etPassword.transformationMethod = PasswordTransformationMethod()
            mIsPasswordShow = false
        } else {
            binding.ivPasswordToggle.setImageResource(R.drawable.password_hide_icon)
            binding.etPassword.transformationMethod = null
            mIsPasswordShow = true
        }
        // Re-filters the password after every toggle; setText there moves the cursor, which
        // removeSpecialCharacters puts back at the end.
        removeSpecialCharacters()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.d(
            StringDecoder.decode("6534"),
            "${StringDecoder.decode("6539")}$activity${StringDecoder.decode("653K")}$context"
        )
        // An unchecked cast that throws if the host activity is not MainActivity.
        mainActivity = activity as MainActivity
    }

    /**
     * Replaces every match of the decoded pattern with the decoded replacement. The cursor is then
     * moved to the end, because setText resets the selection.
     */
    private fun removeSpecialCharacters() {
        if (binding.etPassword.text.toString().isNotEmpty()) {
            val tmp = binding.etPassword.text.toString()
                .replace(StringDecoder.decode("654v").toRegex(), StringDecoder.decode("654t"))
            binding.etPassword.setText(tmp)
            binding.etPassword.setSelection(binding.etPassword.text.toString().length)
        }
    }

    /**
     * Errors and failed attempts are only logged; only a success continues toward login.
     */
    private val mAuthenticationCallback: BiometricPrompt.AuthenticationCallback =
        object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                Log.e(TAG, "${StringDecoder.decode("657Z")}$errString")

                MainApplication.loggingModule.error(
                    TAG, StringDecoder.decode("657T"),
                    mutableMapOf(
                        StringDecoder.decode("657N") to errorCode,
                        StringDecoder.decode("657h") to errString
                    )
                )
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                // viewLifecycleOwner throws when no view exists, so a success that arrives after
                // the view is destroyed is dropped here.
                if (view == null) return

                viewLifecycleOwner.lifecycleScope.launch {
                    retrieveSecuredCredentialsAndLogin()
                }
                // Labels the result as biometric, device credential or other, for the log entry
                // only.
                val authType = when (result.authenticationType) {
                    BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC -> StringDecoder.decode("657E")
                    BiometricPrompt.AUTHENTICATION_RESULT_TYPE_DEVICE_CREDENTIAL -> StringDecoder.decode("657g")
                    else -> StringDecoder.decode("657w")
                }
                MainApplication.loggingModule.info(
                    TAG, StringDecoder.decode("657H"), mutableMapOf(StringDecoder.decode("657F") to authType)
                )
            }

            // Called for a non-matching attempt while the prompt stays open; the user can retry,
            // so this only logs.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                Log.d(TAG, StringDecoder.decode("657y"))
                MainApplication.loggingModule.error(
                    TAG, StringDecoder.decode("657Q")
                )
            }
        }

    /**
     * Starts progress, dismisses any biometric dialog, and decrypts both stored values with
     * CredentialCipher. They are kept in mUserName and mPassword so that the success callback
     * saves them again. If either decrypts to null, no login is attempted.
     */
    suspend fun retrieveSecuredCredentialsAndLogin() {
        MainActivity.startProgress()
        val encryptedUserName = RemoteConfigManager.get().applicationPreferences.username
        val encryptedPassword = RemoteConfigManager.get().applicationPreferences.password

        mBiometricDialogFragment?.dismiss()

        if (!encryptedUserName.isNullOrEmpty() && !encryptedPassword.isNullOrEmpty()) {
            val credentialCipher = CredentialCipher()
            mUserName = credentialCipher.decrypt(encryptedUserName)
            mPassword = credentialCipher.decrypt(encryptedPassword)
            val decryptedUserName = mUserName
            val decryptedPassword = mPassword
            if (decryptedUserName != null && decryptedPassword != null) {
                login(decryptedUserName, decryptedPassword)
            }
        } else {
            // With nothing stored, an error dialog explains that no saved login exists and
            // progress is stopped here, because no callback will follow.
            HotelUtils.showErrorDialog(this@LoginFragment, StringDecoder.decode("654j"), getString(R.string.biometric_no_logins))
            MainActivity.stopProgress()
        }
    }

    /**
     * Shared by the button, and by biometrics through retrieveSecuredCredentialsAndLogin. It marks
     * a login as in progress before branching, so onResume keeps the spinner until a result
     * arrives.
     */
    private fun login(username: String, password: String) {
        MainActivity.startProgress()
        loginInProcess = true
        if (username.isNotEmpty() && password.isNotEmpty()) {
            // The remote config flag picks the coroutine use-case flow; otherwise LoginHelper does
            // the request and reports through this fragment's LoginCallbacks overrides.
            if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.OKTA)) {
                viewLifecycleOwner.lifecycleScope.launch {
                    val loginUseCase = LoginUseCase(MainApplication.authenticationModule.authenticationRepository)
                    AppLogger.get().info(
                        TAG, StringDecoder.decode("65ZW"),
                        mutableMapOf(
                            StringDecoder.decode("65Zy") to System.currentTimeMillis(),
                            StringDecoder.decode("65ZQ") to StringDecoder.decode("65Zr")
                        )
                    )
                    // Each emitted result is handled as it arrives. Locked account and wrong
                    // credentials go to onLoginFailure. Network, unexpected, no-connection and
                    // timeout errors go to onLoginErrorResponse.
                    loginUseCase(username, password).collect { searchResultStatus ->
                        when (searchResultStatus) {
                            is SearchResult.SearchFailure -> {
                                MainApplication.loggingModule.error(
                                    TAG, StringDecoder.decode("65NK"),
                                    mutableMapOf(
                                        StringDecoder.decode("65Nm") to searchResultStatus.error.name,
                                        StringDecoder.decode("65N9") to searchResultStatus.error.message
                                    )
                                )
                                when (searchResultStatus.error) {
                                    AuthError.ACCOUNT_LOCKED, AuthError.WRONG_CREDENTIALS -> onLoginFailure()
                                    AuthError.NETWORK_ERROR, AuthError.UNEXPECTED_ERROR,
                                    AuthError.NO_CONNECTION, AuthError.TIMEOUT -> onLoginErrorResponse()
                                }
                            }
                            is SearchResult.SearchSuccess -> {
                                AppLogger.get().info(
                                    TAG, StringDecoder.decode("65Na"),
                                    mutableMapOf(
                                        StringDecoder.decode("65N4") to System.currentTimeMillis(),
                                        StringDecoder.decode("65N3") to StringDecoder.decode("65NJ")
                                    )
                                )
                                onLoginSuccessResponse()
                            }
                        }
                    }
                }
            } else {
                val context = requireContext()
                // Passes this fragment as the LoginCallbacks receiver; its scope property supplies
                // lifecycleScope to the helper.
                LoginHelper.login(username, password, context, this)
            }
        } else {
            showLoginFailureDialog()
            MainActivity.stopProgress()
        }
    }

    /**
     * Builds the authorization header from a decoded format and the cached access token. If the
     * fragment has no context, no service or call exists and nothing is sent.
     */
    private fun getProfileData() {
        val cachedToken = MainApplication.getCachedToken()
        val service = context?.let { ApiServiceFactory.getMobileApiService(it) }
        val call = service?.getUpdatedProfileData(
            String.format(StringDecoder.decode("654i"), cachedToken?.accessToken)
        )

        if (call != null) {
            call.enqueue(object : Callback<ProfileSummary> {
                override fun onResponse(call: Call<ProfileSummary>, response: Response<ProfileSummary>) {
                    val tag = StringDecoder.decode("65sJ")
                    // Reads a numeric claim from the access token as a JWT and turns it into a
                    // string; when present, it replaces the membership id in the response body.
                    val mbrNumInToken = cachedToken?.accessToken?.let { JWT(it) }
                        ?.claims?.get(StringDecoder.decode("65sf"))?.asLong()?.toString()

                    if (response.isSuccessful) {
                        mAccountDetails = response.body()
                        if (mbrNumInToken != null) {
                            mAccountDetails?.userProfile?.membershipId = mbrNumInToken
                        }
                        mAccountDetails?.pointsBalance?.let { mAccountDetails?.pointsBalance = it }
                        // Only a non-null body is saved as the account details.
                        mAccountDetails?.let { MainApplication.saveAccountDetails(it) }
                    } else {
                        response.errorBody()?.let {
                            try {
                                val jsonString = it.string()
                                val jsonObject = JSONObject(jsonString)
                                // optString returns an empty string for a missing key, so an error
                                // body without these fields still logs and simply skips the code
                                // check.
                                val errorCode = jsonObject.optString("errorCode")
                                val errorMessage = jsonObject.optString("errorMessage")
                                Log.e(tag, "${StringDecoder.decode("65sa")}$errorCode | Message: $errorMessage")

                                // Check for specific error code
                                if (errorCode == "ERR.053") {
                                    this@LoginFragment.validateLoginButtonState()
                                    // For this code, stored user data is cleared and the
                                    // restricted-user dialog is shown.
                                    this@LoginFragment.restrictedUserLoginFailure()
                                }
                            } catch (e: Exception) {
                                // Any failure reading or parsing the error body, such as non-JSON
                                // text, is logged and otherwise ignored.
                                Log.e(tag, StringDecoder.decode("65sI"), e)
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<ProfileSummary>, throwable: Throwable) {
                    // A transport failure is only logged, with the request path, cause and
                    // message; nothing is shown to the user.
                    MainApplication.loggingModule.error(
                        TAG, "${call.request().url.encodedPath}${StringDecoder.decode("65sK")}",
                        mutableMapOf(
                            StringDecoder.decode("65s4") to throwable.cause,
                            StringDecoder.decode("65s3") to throwable.message
                        )
                    )
                }
            })
        }
    }

    fun tryFcmTokenStore() {
        val fcmToken = mSharedPreferences.getString(StringDecoder.decode("653c"), null)
        val hasFcmTokenStored = mSharedPreferences.getBoolean(StringDecoder.decode("653b"), false)
        Log.d(StringDecoder.decode("653G"), "${StringDecoder.decode("653Y")}$fcmToken")

        // Registers the push token only when one is saved and the stored flag has not been set.
        if (!fcmToken.isNullOrEmpty() && !hasFcmTokenStored) {
            HotelUtils.registerFCMToken(fcmToken)
        }
    }

    /**
     * Runs after a successful login. It saves the stay-logged-in choice, marks the user as logged
     * in, picks the destination and stops progress after navigating.
     */
    fun moveToHomeFragment() {
        RemoteConfigManager.get().applicationPreferences.saveKeepMeSignedIn(mStayLoggedIn)
        MainActivity.setUserLoggedIn(true)
        hideKeyboard()
        MainActivity.isRequired72HourReservationCheck = false
        val navOp = NavOptions.Builder()
            .setPopUpTo(R.id.nav_home, false, false)
            .setPopUpTo(R.id.loggedInHomeFragment, false, false)
            .build()

        // Deep link or notification wins over mLoginFrom. For example, mLoginFrom 2 without either
        // flag goes to offers, while 0 goes home and also sets the 72-hour reservation check.
        val action: NavDirections = when {
            mIsFromDeepLinking || mIsFromNotification -> ReservationDirections.actionReservations()
            else -> when (mLoginFrom) {
                1 -> ReservationDirections.actionReservations()
                2 -> ReservationDirections.actionOffers()
                3 -> ReservationDirections.actionAccount()
                4 -> ReservationDirections.actionMenu()
                else -> {
                    MainActivity.isRequired72HourReservationCheck = true
                    ReservationDirections.actionHome()
                }
            }
        }

        AppLogger.get().info(
            TAG, StringDecoder.decode("653s"),
            mutableMapOf(
                StringDecoder.decode("653U") to System.currentTimeMillis(),
                StringDecoder.decode("653u") to StringDecoder.decode("6537")
            )
        )

        findNavController().navigate(action, navOp)
        MainActivity.stopProgress()
    }

    /**
     * Marks the user as logged out, stops progress and shows the generic failure dialog.
     */
    fun genericLoginFailure() {
        MainActivity.setUserLoggedIn(false)
        MainActivity.stopProgress()
        showLoginFailureDialog()
    }

    /**
     * Used when the profile request returns the restricted code; it clears stored user data before
     * showing its dialog.
     */
    fun restrictedUserLoginFailure() {
        HotelUtils.clearUserData()
        MainActivity.stopProgress()
        showRestrictedUserLoginFailureDialog()
    }

    fun userLoginError() {
        MainActivity.setUserLoggedIn(false)
        MainActivity.stopProgress()
        showLoginUserErrorDialog()
    }

    private fun showLoginFailureDialog() {
        // Built from the fragment's context; setCancelable(false) means only the OK button closes
        // it.
        val builder = AlertDialog.Builder(context)
        val icon = ContextCompat.getDrawable(MainApplication.context, android.R.drawable.ic_dialog_alert)
        builder.setTitle(getString(R.string.login_failed)).setMessage(getString(R.string.login_generic_error)).setIcon(icon).setCancelable(false)
            .setPositiveButton(
                getString(R.string.ok),
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
            )
        builder.create().show()
    }

    private fun showRestrictedUserLoginFailureDialog() {
        // The profile answer comes after the screen has moved on to home, so the dialog falls back
        // to the main activity once this fragment is detached.
        val host = activity ?: MainActivity.sContext ?: return
        AlertDialog.Builder(host).apply {
            setTitle(host.getString(R.string.login_failed))
            setMessage(host.getString(R.string.restricted_user_error_message))
            setIcon(ContextCompat.getDrawable(MainApplication.context, android.R.drawable.ic_dialog_alert))
            setCancelable(false)
            setPositiveButton(host.getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
        }.create().show()
    }

    private fun showLoginUserErrorDialog() {
        AlertDialog.Builder(context).apply {
            setTitle(getString(R.string.login_failed))
            setMessage(getString(R.string.invalid_username_password_error_message))
            setIcon(ContextCompat.getDrawable(MainApplication.context, android.R.drawable.ic_dialog_alert))
            setCancelable(false)
            setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
        }.create().show()
    }

    override fun onResume() {
        super.onResume()
        // Pan mode moves the window instead of resizing it, so the keyboard does not squeeze the
        // form.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Restores the correct state when returning mid-request: the spinner stays and the button
        // stays disabled until a result callback runs.
        if (loginInProcess) {
            MainActivity.startProgress()
            disableLoginButton()
        } else {
            MainActivity.stopProgress()
            validateLoginButtonState()
        }
    }

    companion object {
        private var sStayLoggedInSession: Boolean? = null

        // Bundle Params
        private val IS_FROM_DEEP_LINKING = StringDecoder.decode("654l")
        private val IS_FROM_NOTIFICATION = StringDecoder.decode("6542")
        private val LOGIN_FROM = StringDecoder.decode("6545")
        private val TRIGGER_BIOMETRIC = StringDecoder.decode("654e")
        /**
         * Log tag used by this fragment's log and logger calls.
         */
        val TAG = StringDecoder.decode("654C")
    }

    // region LoginCallbacks
    override val scope: CoroutineScope get() = lifecycleScope

    /**
     * Saves the current credentials through HotelUtils only when stay-logged-in is on. The three
     * tasks run on the activity's scope, which outlives this fragment after navigation. That is
     * why the profile response can arrive once home is showing.
     */
    override fun onLoginSuccessResponse() {
        super.onLoginSuccessResponse()
        Log.d(TAG, StringDecoder.decode("653E"))
        loginInProcess = false
        if (persistCredentials()) {
            // save credentials
            val encryptedUsername = mUserName
            val encryptedPassword = mPassword
            if (encryptedUsername != null && encryptedPassword != null) {
                HotelUtils.saveBiometricCredentials(encryptedUsername, encryptedPassword)
            }
        }

        activity?.lifecycleScope?.launch { moveToHomeFragment() }
        activity?.lifecycleScope?.launch { getProfileData() }
        activity?.lifecycleScope?.launch { tryFcmTokenStore() }
    }

    /**
     * Clears the pending flag, shows the user-error dialog, re-enables the button if both fields
     * still hold text, and stops progress.
     */
    override fun onLoginErrorResponse() {
        super.onLoginErrorResponse()
        Log.d(TAG, StringDecoder.decode("653W"))
        loginInProcess = false
        userLoginError() // Show user-specific login error dialog
        validateLoginButtonState()
        MainActivity.stopProgress()
    }

    /**
     * Same clean-up as onLoginErrorResponse, but shows the generic failure dialog through
     * genericLoginFailure.
     */
    override fun onLoginFailure() {
        super.onLoginFailure()
        Log.d(TAG, StringDecoder.decode("653w"))
        loginInProcess = false
        genericLoginFailure() // Show generic login failure dialog
        validateLoginButtonState()
        MainActivity.stopProgress()
    }
    // endregion
}
