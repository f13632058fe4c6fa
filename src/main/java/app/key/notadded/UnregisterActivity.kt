/*
 * Shows a confirmation screen for deregistering the device, where the user can go back, open a FAQ
 * fragment, or confirm. Confirming checks connectivity, shows a blocking progress dialog, and
 * enqueues a deregister request whose result goes to UnregisterCallback. That callback always
 * closes the dialog and, on success, calls onUnregisterSuccess. dismissProgressDialog expects
 * showProgressDialog to have run first, because it dereferences the dialog field with !!.
 */
package app.key.notadded

import android.app.ProgressDialog
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.ble.gatt.Framework
import app.build.R
import app.events.ApiClient
import app.events.NetworkChecker
import app.auth.di.AuthManager
import app.config2.LanguageManager
import app.toast.ToastManager
import app.ui.screens.FaqFragment
import kotlinx.coroutines.launch

class UnregisterActivity : AppCompatActivity() {

    private var mProgressDialog: ProgressDialog? = null
    private lateinit var mBtnUnregister: Button
    private lateinit var mTextNoKeepRegister: TextView
    private lateinit var mImgQuestionMark: ImageView
    private lateinit var mImgCancel: ImageButton
    private var selectedLanguage: String? = null

    /**
     * Wraps the incoming context in the chosen locale, or wraps the activity itself if none is
     * given. The override copies the localized configuration, so font scale is the only value that
     * changes.
     */
    protected override fun attachBaseContext(newBase: android.content.Context?) {
        val localized = LanguageManager.get().setLocale(newBase ?: this)
        // Ignore the system font scale for this screen
        val config = android.content.res.Configuration(localized.getResources().getConfiguration())
        config.fontScale = 1.0f
        applyOverrideConfiguration(config)
        super.attachBaseContext(localized)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        ToastManager.onActivityCreated(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unregister)
        val toolbar : Toolbar = findViewById(R.id.toolbar_un_register)

        // This extra may be absent, and showUnregisterFragment substitutes a default language when
        // it is null.
        selectedLanguage = intent.getStringExtra(app.strings.StringDecoder.decode("6q65"))
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        mBtnUnregister = findViewById(R.id.btnYesUnregister)
        mTextNoKeepRegister = findViewById(R.id.txt_no_keep_my_device_registered)
        // The "keep registered" text acts exactly like a back press.
        mTextNoKeepRegister.setOnClickListener { v : View -> onBackPressed() }
        mBtnUnregister.setOnClickListener { unregisterDevice() }
        mImgQuestionMark = findViewById(R.id.img_question_mark_un_register)
        mImgCancel = findViewById(R.id.ib_back_arrow_un_register)
        // Going back here pops the FAQ fragment if it is on the back stack; otherwise it leaves
        // the activity.
        mImgCancel.setOnClickListener { v : View ->
            if (supportActionBar != null) {
                supportActionBar?.setDisplayShowTitleEnabled(false)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setDisplayShowHomeEnabled(true)
            }
            onBackPressed()
        }
        // Swaps the question mark for the cancel icon before pushing the FAQ, so the cancel icon
        // is the way out.
        mImgQuestionMark.setOnClickListener { v : View ->
            if (supportActionBar != null) {
                supportActionBar?.setDisplayShowTitleEnabled(false)
            }
            showCancelHideQuestion()
            showUnregisterFragment()
        }
    }

    private fun showUnregisterFragment() {
        val slideFragment = FaqFragment.newInstance(selectedLanguage ?: app.strings.StringDecoder.decode("6q6L"))
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container_unregister, slideFragment)
        // Putting the fragment on the back stack makes back remove the FAQ instead of finishing
        // the activity.
        transaction.addToBackStack(slideFragment.toString())
        transaction.commit()
    }

    private fun showCancelHideQuestion() {
        mImgCancel.setVisibility(View.VISIBLE)
        mImgQuestionMark.setVisibility(View.INVISIBLE)
    }

    private fun hideQuestionMark() {
        mImgQuestionMark.setVisibility(View.VISIBLE)
    }

    /**
     * Restores the question mark before default back handling; the cancel icon's visibility is not
     * reset.
     */
    override fun onBackPressed() {
        hideQuestionMark()
        super.onBackPressed()
    }

    override fun onResume() {
        ToastManager.onActivityResumed(this)
        super.onResume()
    }

    override fun onPause() {
        ToastManager.onActivityDestroyed(this)
        super.onPause()
    }

    public override fun onDestroy() {
        ToastManager.onActivityStopping(this)
        super.onDestroy()
    }

    /**
     * Home finishes the activity, and the item is still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs after the server answers 204. It shuts down the framework, stores false under a
     * preference key asynchronously through apply(), and returns result code 1002 so the caller
     * can tell a completed deregistration from a plain back press.
     */
    internal fun onUnregisterSuccess() {
        Framework.destroyFramework(applicationContext)
        val settings = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val editor = settings.edit()
        editor.putBoolean(app.strings.StringDecoder.decode("6q6b"), false)
        editor.apply()
        setResult(1002)
        finish()
    }

    private fun showProgressDialog() {
        mProgressDialog = ProgressDialog(this)
        // Not cancelable, so the user cannot dismiss it while the request is in flight; only the
        // callback closes it.
        mProgressDialog?.setCancelable(false)
        mProgressDialog?.setMessage(app.strings.StringDecoder.decode("6q6l"))
        mProgressDialog?.show()
    }

    internal fun dismissProgressDialog() {
        mProgressDialog!!.cancel()
    }

    private fun unregisterDevice() {
        lifecycleScope.launch {
            // The offline check returns before the dialog is created, so no dialog is left on
            // screen.
            if (!NetworkChecker(applicationContext).isNetworkAvailable) {
                Toast.makeText(this@UnregisterActivity, app.strings.StringDecoder.decode("6q5"), Toast.LENGTH_LONG).show()
                return@launch
            }
            showProgressDialog()
            val authenticationRepository = AuthManager.get().authenticationRepository
            val searchResult = authenticationRepository.fetchSearchResult()
            // The request payload is a fixed decoded prefix followed by the repository's search
            // result.
            val unregisterPkg = app.strings.StringDecoder.decode("6qe") + searchResult
            val apiService = ApiClient.getInstance(this@UnregisterActivity)?.apiService
            val call = apiService?.deregister(unregisterPkg)
            call?.enqueue(UnregisterCallback(this@UnregisterActivity))
        }
    }
}
