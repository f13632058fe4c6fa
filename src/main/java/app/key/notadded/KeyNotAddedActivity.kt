/*
 * Runs a screen with three actions. Tapping the key image makes sure Bluetooth is on, asking first
 * for a runtime permission on Android 12 and later, and then fetches devices through LockFacade.
 * Tapping the unregistered text opens UnregisterActivity for a result, and the question-mark icon
 * hands over to a cancel icon while an FaqFragment is pushed onto the back stack. A non-empty
 * device list goes to KeyAddedActivity and a success result goes on to DeviceRegistrationActivity,
 * and this activity finishes in both cases.
 */
package app.key.notadded

import android.app.ProgressDialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.ble.gatt.Device
import app.build.R
import app.config.location.LockFacade
import app.config2.LanguageManager
import app.strings.StringDecoder
import app.toast.ToastManager
import app.ui.screens.FaqFragment

class KeyNotAddedActivity : AppCompatActivity() {

    /**
     * Read from the launching intent in onCreate and forwarded both to FaqFragment and to
     * UnregisterActivity.
     */
    private var selectedLanguage: String? = null
    private lateinit var mImageKeyNotSelected: ImageView
    private lateinit var mUnregister: TextView
    private lateinit var mContext: Context
    private lateinit var mImgQuestionMark: ImageView
    private lateinit var mImgCancel: ImageView
    /**
     * Null when no dialog exists; replaced by showProgressDialog and cleared by
     * dismissProgressDialog only while it is showing.
     */
    private var mProgressDialog: ProgressDialog? = null

    /**
     * Falls back to this activity when newBase is null; pinning fontScale to 1 keeps the system
     * font-size setting from enlarging this screen's text.
     */
    override fun attachBaseContext(newBase: Context?) {
        val contextNew = LanguageManager.get().setLocale(newBase ?: this)
        // Copy of the localized configuration with the font scale pinned to 1
        val override = Configuration(contextNew.resources.configuration)
        override.fontScale = 1.0f
        applyOverrideConfiguration(override)
        super.attachBaseContext(contextNew)
    }

    /**
     * INVISIBLE rather than GONE keeps the question mark's layout space, so the toolbar does not
     * shift while the icons swap.
     */
    fun showCancelButton() {
        mImgCancel.visibility = View.VISIBLE
        mImgQuestionMark.visibility = View.INVISIBLE
    }

    private fun showKeyNotAddedFragment() {
        // When no language extra was supplied, a decoded default is passed instead.
        val faqFragment = FaqFragment.FaqFactory.newInstance(selectedLanguage ?: StringDecoder.decode("6q6"))
        // Because the transaction is added to the back stack, back first pops the FAQ rather than
        // closing the screen.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_key_not_added, faqFragment).addToBackStack(faqFragment.toString()).commit()
    }

    fun showQuestionMark() {
        mImgQuestionMark.visibility = View.VISIBLE
    }

    /**
     * Only reached with a non-empty list; the list travels inside a nested Bundle, and finish
     * keeps back from returning here.
     */
    private fun openKeyList(listDevices: ArrayList<Device>) {
        val intent = Intent(this, KeyAddedActivity::class.java)
        val args = Bundle()
        args.putParcelableArrayList(StringDecoder.decode("6qs"), listDevices)
        intent.putExtra(StringDecoder.decode("6qm"), args)
        startActivity(intent)
        finish()
    }

    private fun openAddKey() {
        val intent = Intent(this, UnregisterActivity::class.java)
        intent.putExtra(StringDecoder.decode("6q4"), selectedLanguage)
        // Its result is matched by REQUEST_CODE in onActivityResult.
        startActivityForResult(intent, REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, including a cancel, leaves this screen open.
        if (requestCode == REQUEST_CODE && resultCode == SUCCESS_CODE) {
            startActivity(Intent(this, DeviceRegistrationActivity::class.java))
            finish()
        }
    }

    /**
     * Restores the question mark before the default handling, which pops the FAQ if it is stacked
     * or otherwise closes the activity.
     */
    override fun onBackPressed() {
        showQuestionMark()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ToastManager.onActivityCreated(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_key_not_added)
        setSupportActionBar(findViewById(R.id.toolbar))
        // Null when the extra is absent; it must be read before any click listener uses
        // selectedLanguage.
        selectedLanguage = intent.getStringExtra(StringDecoder.decode("6q3"))
        mContext = this
        var actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
        }

        mUnregister = findViewById<TextView>(R.id.text_un_registered)

        mImageKeyNotSelected = findViewById<ImageView>(R.id.image_key_not_selected)
        mImageKeyNotSelected.setOnClickListener(View.OnClickListener {

            var bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

            if (bluetoothAdapter.isEnabled) {
                //Start Sync
                startSync()

            } else {
                val enableAction = StringDecoder.decode("6qD")
                // On API 31 and later the enable request needs a runtime permission, so it is
                // checked first; older versions ask to enable Bluetooth straight away.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    // Request User to turn on Bluetooth
                    if (hasConnectPermission()) {
                        startActivityForResult(Intent(enableAction), BT_REQUEST_CODE)
                    } else {
                        // The answer arrives in onRequestPermissionsResult under
                        // BT_CONNECT_REQUEST_CODE.
                        ActivityCompat.requestPermissions(this, arrayOf(StringDecoder.decode("6qU")),
                            BT_CONNECT_REQUEST_CODE)
                    }
                } else {
                    startActivityForResult(Intent(enableAction), BT_REQUEST_CODE)
                }
            }

        })

        mUnregister.setOnClickListener (View.OnClickListener {
            openAddKey()
        })
        mImgQuestionMark = findViewById(R.id.img_question_mark_key_not_added);
        mImgCancel = findViewById(R.id.ib_back_arrow_key_not_added);

        // Runs the same path as the system back button, so the icons and back stack stay in step.
        mImgCancel.setOnClickListener(View.OnClickListener {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            onBackPressed()
        })
        mImgQuestionMark.setOnClickListener(View.OnClickListener {
            showCancelButton()
            showKeyNotAddedFragment()
        })
    }

    override fun onDestroy() {
        ToastManager.onActivityStopping(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the activity but still passes the item to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        ToastManager.onActivityDestroyed(this)
        super.onPause()
    }

    override  fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only one permission is requested, so only the first grant result is checked.
            BT_CONNECT_REQUEST_CODE -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Request User to turn on Bluetooth
                startActivityForResult(Intent(StringDecoder.decode("6qh")), BT_REQUEST_CODE)
            } else {
                val permission = StringDecoder.decode("6qT")
                // When no rationale should be shown, nothing more happens and the user can tap the
                // key image again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    // User denied, but can ask again
                    ActivityCompat.requestPermissions(this, arrayOf(permission), BT_CONNECT_REQUEST_CODE)
                }
            }
        }
    }

    override fun onResume() {
        ToastManager.onActivityResumed(this)
        super.onResume()
    }

    private fun dismissProgressDialog() {
        // A dialog that exists but is not showing stays in the field until the next
        // showProgressDialog replaces it.
        mProgressDialog?.apply {
            if (isShowing) {
                dismiss()
                mProgressDialog = null
            }
        }
    }

    /**
     * True only when the single checked permission is granted.
     */
    private fun hasConnectPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(this,
                StringDecoder.decode("6qu")) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        return false
    }

    private fun showProgressDialog() {
        // Any earlier dialog is dismissed so at most one is shown, and it cannot be cancelled, so
        // the user waits for the device callback.
        mProgressDialog?.run {
            dismiss()
        }
        mProgressDialog = ProgressDialog(this)
        mProgressDialog?.run {
            setCancelable(false)
            setMessage(StringDecoder.decode("6q7"))
            show()
        }
    }

    private fun startSync() {
        showProgressDialog()
        // The callback dismisses the dialog before branching; the list is copied into an ArrayList
        // because putParcelableArrayList takes that type.
        LockFacade.listDevices { list ->
            dismissProgressDialog()

            if (list.size > 0) {
                openKeyList(ArrayList(list))
            } else {
                Toast.makeText(mContext, StringDecoder.decode("6qK"), Toast.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        /**
         * The codes are distinct, and both Bluetooth codes stay below 65536, which
         * FragmentActivity requires for request codes; SUCCESS_CODE alone is not private.
         */
        private const val REQUEST_CODE = 1001
        const val SUCCESS_CODE = 1002
        private const val BT_REQUEST_CODE = 65456
        private const val BT_CONNECT_REQUEST_CODE = 65455
    }
}
