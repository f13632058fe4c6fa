/*
 * Shows the doors that match one room number as a large tap-to-unlock key plus two lists, and
 * keeps that view current from Bluetooth scans. The starting list comes from a bundle in the
 * launching intent. Every list rebuild passes through filterList (room match, one device per
 * serial), a name sort, then refreshDeviceViews, which splits devices by access category and makes
 * the first matching one the big key. Scans go through LockFacade two seconds after create or a
 * non-empty refresh. Their results merge with the known list, so doors out of range stay visible
 * but disabled. A tap runs openDoor, and isDoorOpeningInProgress then blocks scan updates and
 * refreshes until six seconds after success or right after failure. Swipe-to-refresh and a
 * ten-minute timer reload the list, and an empty reload moves on to KeyNotAddedActivity.
 */
package app.key.notadded

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ble.gatt.ApiResult as ApiError
import app.ble.gatt.Device
import app.ble.gatt.Framework
import app.build.R
import app.config2.LanguageManager
import app.config.location.LocationPermissionHelper
import app.config.location.LockFacade
import app.device.unlock.DeviceAdapter
import app.common3.ReflectUtils
import app.strings.StringDecoder
import app.toast.ToastManager
import app.ui.screens.DoorNotOpenedDialog
import app.ui.screens.FaqFragment
import app.common.AlertHelper
import java.util.Timer
import java.util.TimerTask

/**
 * Implements OnRefreshListener so the swipe gesture on mSwipeRefreshLayout calls onRefresh.
 */
class KeyAddedActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener
{
    private val TAG = StringDecoder.decode("6q6X")
    // startDeviceListTimer multiplies this by 60000, so 10 gives a first delay and period of
    // 600000 ms.
    private val REFRESH_TIME_IN_MINUTES = 10
    // Null whenever no refresh timer is running; cancelDeviceListTimer resets it, so
    // startDeviceListTimer never leaves two timers running.
    var mRefreshDeviceListTimer: Timer? = null
    // The device shown as the big key; refreshDeviceViews sets it and the door's click listener
    // opens it.
    private var mNearByDevice: Device? = null
    private var mAdditionalRoomsList: MutableList<Device>? = null
    private var mPublicDoorsList: MutableList<Device>? = null
    private var mRoomNumber: String? = null
    private var selectedLanguage: String? = null
    // What is on screen: the latest scan's matches followed by known devices that the scan missed.
    private var mNearbyDeviceList = ArrayList<Device>()
    private var mScannedDeviceList = ArrayList<Device>()
    // The known list, from the intent bundle or the last refresh; scans never change it, and it is
    // the fallback when a scan finds nothing.
    private var mDeviceList = ArrayList<Device>()
    private var mProgressDialog: ProgressDialog? = null

    private var mAdditionalRoomsAdapter: DeviceAdapter? = null
    private var mPublicDoorsAdapter: DeviceAdapter? = null
    private lateinit var mImageDoor: ImageView
    private lateinit var mImgQuestionMark: ImageView
    private lateinit var mImgCancel: ImageView
    private lateinit var mTextAdditionalRooms: TextView
    private lateinit var mTextPublicRooms: TextView
    private var mRecyclerViewAdditionalRooms: RecyclerView? = null
    private var mRecyclerViewPublicDoors: RecyclerView? = null
    private lateinit var mTextDeviceName: TextView

    private lateinit var mTextDescription: TextView

    private var mOutOfRange: TextView? = null

    private var imageAnimation1: ImageView? = null
    private var imageAnimation2: ImageView? = null
    private var imageAnimation3: ImageView? = null

    // Each pulse has its own handler so hideAnimations can remove each pending repost separately.
    private val animationHandler1 = Handler(Looper.getMainLooper())
    private val animationHandler2 = Handler(Looper.getMainLooper())
    private val animationHandler3 = Handler(Looper.getMainLooper())
    // Cleared in onDestroy so the six-second reset after an unlock never runs on a destroyed
    // activity.
    private val unlockResetHandler = Handler(Looper.getMainLooper())
    // Set when a delayed scan fires while the activity is below STARTED; onResume consumes it and
    // scans then.
    private var scanPendingOnResume = false

    /*
        * Pulse animations; each one reschedules itself on its own handler
     */
    private val runnable1 = object : Runnable {
        // Grows the view to four times its size while fading it out over 1500 ms, then the end
        // action restores scale and alpha. The repost after 1550 ms lets each pulse end 50 ms
        // before the next begins. Needs imageAnimation1 set, which onCreate does.
        override fun run() {
            // Animate image 1
            val animator: ViewPropertyAnimator = imageAnimation1!!.animate()
                .scaleX(4f).scaleY(4f)
                .alpha(0f)
                .setDuration(1500)
            animator.withEndAction {
                imageAnimation1!!.scaleX = 1f
                imageAnimation1!!.scaleY = 1f
                imageAnimation1!!.alpha = 1f
            }
            // Schedule the next pulse
            animationHandler1.postDelayed(this, 1550)
        }
    }

    // Same pulse for the second image; startAnimations starts it 500 ms after the first so the
    // rings are staggered.
    private val runnable2 = object : Runnable {
        override fun run() {
            // Animate image 2
            val animator: ViewPropertyAnimator = imageAnimation2!!.animate()
                .scaleX(4f).scaleY(4f)
                .alpha(0f)
                .setDuration(1500)

            animator.withEndAction {
                imageAnimation2!!.scaleX = 1f
                imageAnimation2!!.scaleY = 1f
                imageAnimation2!!.alpha = 1f
            }
            // Schedule the next pulse
            animationHandler2.postDelayed(this, 1550)
        }
    }

    // Same pulse for the third image, started 1000 ms after the first.
    private val runnable3 = object : Runnable {
        override fun run() {
            // Animate image 3
            val animator: ViewPropertyAnimator = imageAnimation3!!.animate()
                .scaleX(4f).scaleY(4f)
                .alpha(0f)
                .setDuration(1500)

            animator.withEndAction {
                imageAnimation3!!.scaleX = 1f
                imageAnimation3!!.scaleY = 1f
                imageAnimation3!!.alpha = 1f
            }
            // Schedule the next pulse
            animationHandler3.postDelayed(this, 1550)
        }
    }

    // Shows either the tap-to-unlock or the unlocked text.
    lateinit var mTextReady : TextView


    companion object {
        /**
         * Serials found by the latest scan; refreshDeviceViews uses it to decide whether the big
         * key is enabled, and the same set object is handed to each DeviceAdapter. Being in the
         * companion object, it outlives any one activity instance.
         */
        var sScannedSerialNumbers = HashSet<String>()
    }


    // Replaces the main container with the FAQ fragment in the selected language, with a fixed
    // fallback when none was passed. Adding it to the back stack lets a back press remove it, and
    // onBackPressed then shows the question mark again.
    private fun showKeyAddedFragment() {
        val fragment: Fragment = FaqFragment.newInstance(selectedLanguage ?: StringDecoder.decode("6q68"))
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container_key_added_default, fragment)
        transaction.addToBackStack(fragment.toString())
        transaction.commit()

    }

    // Stops scanning and empties every list first, so the screen shows no doors while the refresh
    // runs.
    private fun restartScan() {
        stopScan()
        mNearbyDeviceList = ArrayList()
        sScannedSerialNumbers.clear()
        mDeviceList.clear()
        refreshDeviceViews()

        LockFacade.refreshDeviceList { devices ->
            mSwipeRefreshLayout.isRefreshing = false
            if (devices.size > 0) {
                val sortedWith = filterList(devices, mRoomNumber)
                    .sortedWith { a: Device, b: Device ->
                        ReflectUtils.compareStrings(a.getDeviceName(), b.getDeviceName())
                    }
                val saveList = ArrayList<Device>(sortedWith)
                mNearbyDeviceList = ArrayList<Device>(saveList)
                mDeviceList = ArrayList<Device>(saveList)
                refreshDeviceViews()
                // A fresh scan follows two seconds after the list is rebuilt.
                scheduleRescan()
            } else {
                // No devices at all: leaves for KeyNotAddedActivity and finishes this screen.
                navigateToNextScreen()
            }
        }
    }

    // Ignores taps while an open is already running; device must not be null because of the !!
    // below.
    private fun openDoor(device: Device?) {
        if (!isDoorOpeningInProgress) {
            mImageDoor.bringToFront()
            isDoorOpeningInProgress = true
            // Stops scanning before connecting, and the flag set above also makes
            // checkBluetoothAndScan drop any late scan results.
            stopScan()
            startAnimations()
            LockFacade.openDevice(device!!) { error ->
                if (error == null) {
                    // On success it vibrates for 500 ms at default amplitude and turns the door
                    // image 90 degrees as the unlocked cue.
                    val vibrator = getSystemService(StringDecoder.decode("6qqK")) as Vibrator
                    vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                    mImageDoor.rotation = 90f
                    Log.d(TAG, StringDecoder.decode("6qq3"))
                    mTextReady.setText(R.string.unlocked)
                    hideAnimations()
                    // After 6000 ms the door is restored and made clickable, the flag is cleared,
                    // and a scan runs now or is deferred to the next resume.
                    unlockResetHandler.postDelayed(Runnable {
                        mImageDoor.rotation = 0f;
                        mImageDoor.isClickable = true;
                        isDoorOpeningInProgress = false
                        mTextReady.setText(R.string.tap_to_unlock)
                        scanNowOrOnResume()
                    }, 6000);
                } else {
                    // On failure the door is re-enabled at once and a scan starts straight away,
                    // before the error dialog appears.
                    hideAnimations()
                    mImageDoor.isClickable = true
                    isDoorOpeningInProgress = false
                    checkBluetoothAndScan()
                    showUnableToOpenDoorDialog(getString(R.string.unable_to_connect_Message))
                }
            }
        }
    }

    // Public and exposed as a plain Java field; it guards openDoor, onRefresh, the timer task and
    // the scan result callback.
    @JvmField
    var isDoorOpeningInProgress : Boolean = false;

    private fun stopScan() {
        LockFacade.stopScan()
    }

    private fun logError(error: ApiError?) {
        // A null error throws here because of the !!.
        Log.d(TAG, StringDecoder.decode("6qqo") + error!!.errorMessage)
    }

    // Keeps devices whose deviceName equals str under ReflectUtils.objectsEqual, and only the
    // first device for each serial. Kept serials are joined into one string and checked with
    // String.contains. Example: [A(serial s1, 101), B(s1, 101), C(s2, 102)] with str 101 gives
    // [A]. A null devices list throws.
    private fun filterList(devices: ArrayList<Device>?, str: String?): ArrayList<Device> {
        var serialNumbers = StringDecoder.decode("6q6t")
        val arrayList: ArrayList<Device> = ArrayList()
        for (device in devices!!) {
            if (!serialNumbers.contains(device.serialNumber) && ReflectUtils.objectsEqual(
                    str,
                    device.deviceName
                )
            ) {
                arrayList.add(device)
                serialNumbers =  serialNumbers  + StringDecoder.decode("6qq6") + device.serialNumber
            }
        }
        return arrayList
    }

    private fun logTrace() {
        Log.d(TAG, StringDecoder.decode("6qqa"))
    }

    // Three outcomes: an alert when Bluetooth LE is unsupported, a location-settings check when
    // the framework reports a scan error with a non-empty message, or a LockFacade scan with
    // callbacks for denial, trace, error and results.
    private fun checkBluetoothAndScan() {
        if (!LockFacade.getManager().isBTLESupported()) {
            AlertHelper.showAlert(
                this,
                StringDecoder.decode("6qqT"),
                StringDecoder.decode("6qqy")
            )
        } else if (Framework.getScanError(applicationContext) != null
            && Framework.getScanError(
                applicationContext
            )!!.errorMessage!!.isNotEmpty()) {
            LocationPermissionHelper.checkLocationSettings(this)
        } else {
            LockFacade.startScan(
                { logScanDenied() },
                { logTrace() },
                { error -> logError(error) },
                { devices ->
                    if(!isDoorOpeningInProgress)
                    {
                        updateNearbyDevices(devices)
                    }
                })
        }
    }

    private fun logScanDenied() {
        Log.d(TAG, StringDecoder.decode("6qqV"))
    }

    // Removing the pending reposts stops new pulses; a pulse already animating still runs its end
    // action.
    private fun hideAnimations() {
        animationHandler1.removeCallbacks(runnable1)
        animationHandler2.removeCallbacks(runnable2)
        animationHandler3.removeCallbacks(runnable3)
        imageAnimation1!!.visibility = View.INVISIBLE
        imageAnimation2!!.visibility = View.INVISIBLE
        imageAnimation3!!.visibility = View.INVISIBLE
    }

    // Clears the reference only when the dialog was showing.
    private fun dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.dismiss()
            mProgressDialog = null
        }
    }


    // Merges a scan with the known list. Example: mDeviceList [A, B] and a scan of [B, C], all in
    // the room, gives scanned serials {B, C} and a nearby list [B, C, A]. A stays visible but
    // counts as out of range. An empty scan leaves the serial set empty and shows mDeviceList with
    // every door out of range.
    private fun updateNearbyDevices(devices: ArrayList<Device>) {
        sScannedSerialNumbers.clear()
        mScannedDeviceList = ArrayList<Device>()
        if (devices.size > 0) {
            val sortedWith = filterList(ArrayList<Device>(devices), mRoomNumber)
                .sortedWith { a: Device, b: Device ->
                    ReflectUtils.compareStrings(a.getDeviceName(), b.getDeviceName())
                }
            val saveList = ArrayList<Device>(sortedWith)
            mScannedDeviceList = ArrayList<Device>(saveList)
            mNearbyDeviceList = ArrayList<Device>(saveList)
            for (device in mScannedDeviceList) {
                sScannedSerialNumbers.add(device.serialNumber)
            }

            // Keep known devices that were not found in this scan
            for (device in mDeviceList) {
                if (!sScannedSerialNumbers.contains(device.serialNumber)) {
                    mNearbyDeviceList.add(device)
                }
            }
        } else {
            mNearbyDeviceList = ArrayList<Device>(mDeviceList)
        }
        refreshDeviceViews()
    }

    private fun navigateToNextScreen() {
        val intent = Intent(this, KeyNotAddedActivity::class.java)
        // Passes the chosen language on, and finish keeps back from returning here.
        intent.putExtra(StringDecoder.decode("6qqh"), selectedLanguage)
        startActivity(intent)
        finish()
    }

    private fun cancelDeviceListTimer() {
        if (mRefreshDeviceListTimer != null) {
            mRefreshDeviceListTimer!!.cancel()
            mRefreshDeviceListTimer = null
        }
    }


    // Used when the FAQ opens: the cancel button replaces the question mark.
    fun showCancelButton()
    {
        mImgCancel.visibility = View.VISIBLE
        mImgQuestionMark.visibility = View.INVISIBLE
    }

    fun showQuestionMark()
    {
        mImgQuestionMark.visibility = View.VISIBLE
    }


    // Posted to the main thread. It replaces any existing dialog and cannot be cancelled by the
    // user, so it stays up until dismissProgressDialog runs from refreshDeviceViews or onPause.
    private fun showProgressDialog() {
        Handler(Looper.getMainLooper()).post{
            if (mProgressDialog != null) mProgressDialog!!.dismiss()
            mProgressDialog = ProgressDialog(this)
            mProgressDialog!!.setCancelable(false)
            mProgressDialog!!.setMessage(StringDecoder.decode("6qqN"))
            mProgressDialog!!.show()
        }
    }

    private fun scheduleRescan() {
        val handler = Handler(Looper.getMainLooper())
        // Always two seconds, on a fresh main-thread handler that nothing cancels.
        handler.postDelayed({ scanNowOrOnResume() }, 2000)
    }

    /** A delayed scan scans now while the screen is started, and otherwise on its next resume. */
    private fun scanNowOrOnResume() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) checkBluetoothAndScan() else scanPendingOnResume = true
    }

    // The first pulse starts now, the others 500 ms and 1000 ms later.
    private fun startAnimations() {
        imageAnimation1!!.visibility = View.VISIBLE
        imageAnimation2!!.visibility = View.VISIBLE
        imageAnimation3!!.visibility = View.VISIBLE
        runnable1.run()
        // Start images animations with delay in the UI thread
        Handler(Looper.getMainLooper()).postDelayed({ runnable2.run() }, 500)
        Handler(Looper.getMainLooper()).postDelayed({ runnable3.run() }, 1000)
    }

    // Splits mNearbyDeviceList by accessCategory into additional rooms and public doors. The first
    // additional room by name becomes the big key and leaves its list. Example: rooms [R2, R1] and
    // public [P] give big key R1, list [R2] and public list [P]. The key is enabled only when its
    // serial is in the latest scan; otherwise its click is cleared and the out-of-range text
    // shows.
    private fun refreshDeviceViews() {
        dismissProgressDialog()
        mOutOfRange!!.visibility = View.GONE
        mAdditionalRoomsList = ArrayList<Device>()
        mPublicDoorsList = ArrayList<Device>()
        for (device in mNearbyDeviceList) {
            if (ReflectUtils.objectsEqual(
                    device.accessCategory,
                    StringDecoder.decode("6qqw")
                )
            ) {
                mAdditionalRoomsList!!.add(device)
            } else {
                mPublicDoorsList!!.add(device)
            }
        }
        // The ready text changes only when the latest scan found something; otherwise the current
        // text stays.
        if(sScannedSerialNumbers.size > 0)
        {
            mTextReady.text = getString(R.string.tap_to_unlock)
        }
        //check mAdditionalRoomsList size
        if (mAdditionalRoomsList!!.size > 0) {
            mTextDeviceName.visibility = View.VISIBLE
            mTextAdditionalRooms.visibility = View.VISIBLE
            mImageDoor.visibility = View.VISIBLE
            mAdditionalRoomsList = ArrayList(mAdditionalRoomsList!!.sortedWith { a: Device, b: Device ->
                ReflectUtils.compareStrings(a.getDeviceName(), b.getDeviceName())
            })
            mNearByDevice = mAdditionalRoomsList!![0]
            mAdditionalRoomsList!!.removeAt(0)
            val roomTitle = getString(R.string.room_title)
            mTextDeviceName.text =  roomTitle + mNearByDevice!!.getDeviceName()
            if (sScannedSerialNumbers.contains(mNearByDevice!!.serialNumber)) {
                mImageDoor.setImageResource(R.drawable.key_selected_big)
                mOutOfRange!!.visibility = View.GONE
                mImageDoor.setOnClickListener {
                    // Disabled at once so a second tap cannot start another open before openDoor
                    // sets its flag.
                    mImageDoor.isClickable = false
                    openDoor(mNearByDevice)
                }
            } else {
                mImageDoor.setImageResource(R.drawable.key_un_selected_big)
                mImageDoor.setOnClickListener(null)
                mOutOfRange!!.visibility = View.VISIBLE
                mOutOfRange!!.bringToFront()
            }
        } else {
            mTextDeviceName.visibility = View.GONE
            mTextAdditionalRooms.visibility = View.GONE
            mImageDoor.visibility = View.GONE
        }

        // By now this holds only the rooms left after the big key; new layout managers and
        // adapters are built on every call.
        val list2 = mAdditionalRoomsList
        if (mAdditionalRoomsList!!.size > 0) {
            mTextAdditionalRooms.visibility = View.VISIBLE
            mRecyclerViewAdditionalRooms!!.visibility = View.VISIBLE
            val linearLayoutManager =  LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            mRecyclerViewAdditionalRooms!!.layoutManager = linearLayoutManager
            mAdditionalRoomsAdapter =
                DeviceAdapter(list2 as ArrayList<Device>, sScannedSerialNumbers, this)
            mRecyclerViewAdditionalRooms!!.adapter = mAdditionalRoomsAdapter
        } else {
            mTextAdditionalRooms.visibility = View.GONE
            mRecyclerViewAdditionalRooms!!.visibility = View.GONE
        }
        val list3: List<Device>? = mPublicDoorsList
        if (list3 != null && list3.size > 0) {
            mTextPublicRooms.visibility = View.VISIBLE
            mRecyclerViewPublicDoors!!.visibility = View.VISIBLE

            val linearLayoutManager =  LinearLayoutManager(this, RecyclerView.VERTICAL, false)

            mRecyclerViewPublicDoors!!.layoutManager = linearLayoutManager
            mPublicDoorsAdapter = DeviceAdapter(list3, sScannedSerialNumbers, this)
            mRecyclerViewPublicDoors!!.adapter = mPublicDoorsAdapter
        } else {
            mTextPublicRooms.visibility = View.GONE
            mRecyclerViewPublicDoors!!.visibility = View.GONE
        }
    }

    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout


    // Wraps the base context in the LanguageManager locale and fixes fontScale at 1.0, so the
    // system font size does not scale this screen. applyOverrideConfiguration comes before
    // super.attachBaseContext because it must run before any resources are used.
    override fun attachBaseContext(base: Context?) {
        val localizedContext = LanguageManager.get().setLocale(base ?: this)
        var overrideConfiguration =
            localizedContext?.getResources()?.getConfiguration()
        val uiMode = Configuration(overrideConfiguration)
        uiMode.fontScale = 1.0f
        applyOverrideConfiguration(uiMode)
        super.attachBaseContext(
            localizedContext
        )
    }
    // Restores the question mark before the default back handling pops the FAQ fragment or closes
    // the screen.
    override fun onBackPressed() {
        // Handle the back button press
        showQuestionMark()
        super.onBackPressed()
    }

    override fun onCreate(bundle: Bundle?) {
        // ToastManager is told before super.onCreate runs.
        ToastManager.onActivityCreated(this, bundle)
        super.onCreate(bundle)
        setContentView(R.layout.activity_key_added_default)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        mSwipeRefreshLayout.setOnRefreshListener(this)
        mTextReady = findViewById(R.id.txt_ready)
        mTextReady.bringToFront()

        this.mTextDescription = findViewById(R.id.text_key_added_description)
        mTextDescription.bringToFront()

        this.mTextAdditionalRooms = findViewById<TextView>(R.id.text_additional_rooms)
        mTextAdditionalRooms.bringToFront()

        this.mTextDeviceName = findViewById<TextView>(R.id.text_device_name)
        mTextDeviceName.bringToFront()

        this.mTextPublicRooms = findViewById<TextView>(R.id.text_public_rooms)
        mTextPublicRooms.bringToFront()

        this.mImageDoor = findViewById(R.id.image_key_not_selected)
        mImageDoor.bringToFront()

        this.mRecyclerViewAdditionalRooms =
            findViewById<RecyclerView>(R.id.recycler_view_additional_rooms)
        this.mRecyclerViewPublicDoors = findViewById<RecyclerView>(R.id.recycler_view_public_doors)
        this.mOutOfRange = findViewById(R.id.tvOutOfRange)
        this.selectedLanguage = getIntent().getStringExtra(StringDecoder.decode("6qqA"))
        // Without this bundle the lists stay empty and refreshDeviceViews hides the key and both
        // lists.
        val bundleExtra = getIntent().getBundleExtra(StringDecoder.decode("6qqP"))
        if (bundleExtra != null) {
            this.mRoomNumber = bundleExtra.getString(StringDecoder.decode("6qqp"))

            val sortedWith = filterList(
                bundleExtra.getParcelableArrayList<Device>(StringDecoder.decode("6qqi")),
                this.mRoomNumber
            ).sortedWith { a: Device, b: Device ->
                ReflectUtils.compareStrings(a.getDeviceName(), b.getDeviceName())
            }
            val saveList = ArrayList<Device>(sortedWith)
            this.mNearbyDeviceList = ArrayList<Device>(saveList)
            this.mDeviceList = ArrayList<Device>(saveList)
        }
        // Runs before the pulse images and icons are looked up; refreshDeviceViews does not touch
        // them.
        refreshDeviceViews()
        imageAnimation1 = findViewById(R.id.image_animation1)
        imageAnimation2 = findViewById(R.id.image_animation2)
        imageAnimation3 = findViewById(R.id.image_animation3)

        mImgQuestionMark = findViewById(R.id.img_question_mark_key_added)
        mImgCancel = findViewById(R.id.ib_back_arrow_key_added)
        //Listeners
        mImgCancel.setOnClickListener {
            // Restarts the refresh timer that the question mark cancelled, then goes back.
            startDeviceListTimer()
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayShowTitleEnabled(false)
            }
            onBackPressed()
        }
        mImgQuestionMark.setOnClickListener {
            // No periodic refresh runs while the FAQ is shown.
            cancelDeviceListTimer()
            showCancelButton()
            showKeyAddedFragment()
        }

        // The first scan runs two seconds after creation.
        scheduleRescan()
    }

    override fun onDestroy() {
        ToastManager.onActivityStopping(this)
        unlockResetHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.getItemId() == 16908332) {
            finish()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    // The dialog is dismissed and the timer cancelled here; onResume starts the timer again.
    override fun onPause() {
        ToastManager.onActivityDestroyed(this)
        super.onPause()
        dismissProgressDialog()
        cancelDeviceListTimer()
    }

    override fun onRefresh() {
        if(!isDoorOpeningInProgress)
        {
            restartScan()
        }
        else
        {
            // Swipes during an open are ignored but still stop the spinner.
            mSwipeRefreshLayout.isRefreshing = false;
        }
    }

    override fun onResume() {
        ToastManager.onActivityResumed(this)
        super.onResume()
        // Runs the scan that scanNowOrOnResume deferred while the activity was stopped.
        if (scanPendingOnResume) {
            scanPendingOnResume = false
            checkBluetoothAndScan()
        }
        //Refresh list after 10 minutes interval
        startDeviceListTimer()
    }

    override fun onStop() {
        super.onStop()
        // Scanning stops whenever the screen is no longer visible.
        stopScan()
    }
    // Cancels any running timer, then schedules a task 600000 ms from now and every 600000 ms
    // after that.
    fun startDeviceListTimer() {
        cancelDeviceListTimer()
        mRefreshDeviceListTimer = Timer()
        mRefreshDeviceListTimer!!.scheduleAtFixedRate(RefreshTimerTask(), (REFRESH_TIME_IN_MINUTES * 60000).toLong(), (REFRESH_TIME_IN_MINUTES * 60000).toLong())
    }

    // Runs on the Timer's own thread, checks the flag there, and posts the dialog and refresh to
    // the UI thread.
    private inner class RefreshTimerTask :TimerTask()
    {
        override fun run() {
            if(!isDoorOpeningInProgress)
            {
                runOnUiThread {
                    showProgressDialog()
                    restartScan()
                }
            }

        }
    }

    // Shows the door-not-opened dialog with a fixed title and the given message under a fixed tag.
    fun showUnableToOpenDoorDialog(errorMsg: String?) {
            val newInstance =
                DoorNotOpenedDialog.newInstance(getString(R.string.unable_to_connect), errorMsg)
            fragmentManager
            newInstance.show(supportFragmentManager, StringDecoder.decode("6qqB"))
    }
}
