/*
 * Lists devices, marking each row tappable or out of range by whether its serial number is in the
 * scanned set, and opens a device when its door icon is tapped. A tap sets an in-progress flag on
 * the activity, builds three pulse runnables for that row, starts them staggered and passes the
 * device to LockFacade.openDevice. The callback's result picks one of two paths. On success the
 * phone vibrates, the icon rotates and the row resets after a delay; on failure a dialog shows and
 * the flag is released at once. The runnables and their main-looper handlers are adapter fields
 * shared by all rows, so stopAnimations cancels whichever runnables were assigned last.
 */
package app.device.unlock

import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ble.gatt.ApiResult
import app.ble.gatt.Device
import app.build.R
import app.key.notadded.KeyAddedActivity
import app.config.location.LockFacade
import app.strings.StringDecoder
import java.util.HashSet

/**
 * The device list and scanned set are held by reference and read on each count and bind, not
 * copied.
 */
class DeviceAdapter(
    private val mDeviceList: List<Device>,
    private val mScannedDataList: HashSet<String>,
    private val activity: KeyAddedActivity
) : RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder>() {

    /**
     * Each runnable re-posts itself only on the handler with its own number, so removeCallbacks on
     * that handler ends its loop.
     */
    private var runnable1: Runnable? = null
    private var runnable2: Runnable? = null
    private var runnable3: Runnable? = null
    private val animationHandler1 = Handler(Looper.getMainLooper())
    private val animationHandler2 = Handler(Looper.getMainLooper())
    private val animationHandler3 = Handler(Looper.getMainLooper())


    /**
     * Looks up the row's views once per inflated row; the three animation images are the rings
     * that the pulse runnables scale.
     */
    class DeviceViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val textDeviceName: TextView = v.findViewById(R.id.text_device_name)
        val imageDoor: ImageView = v.findViewById(R.id.image_key_not_selected_adapter)
        val imageAnimation1: ImageView = v.findViewById(R.id.image_animation_one)
        val imageAnimation2: ImageView = v.findViewById(R.id.image_animation_two)
        val imageAnimation3: ImageView = v.findViewById(R.id.image_animation_three)
        val tvOutOfRange : TextView = v.findViewById(R.id.textOutOfRange)
    }

    private fun handleDoorClick(
        viewHolder: DeviceViewHolder,
        device: Device,
        view: View
    ) {
        // The flag lives on the activity, so while one row's request is pending, taps on every row
        // are ignored until a result path clears it.
        if (!activity.isDoorOpeningInProgress) {
            viewHolder.imageDoor.isClickable = false
            activity.isDoorOpeningInProgress = true

            runnable1 = PulseRunnable1(viewHolder, this)
            runnable2 = PulseRunnable2(viewHolder, this)
            runnable3 = PulseRunnable3(viewHolder, this)

            // Start animation
            startAnimations(
                viewHolder.imageAnimation1,
                viewHolder.imageAnimation2,
                viewHolder.imageAnimation3
            )

            // onUnlockResult treats a null result as success and any non-null ApiResult as
            // failure.
            LockFacade.openDevice(device) { result ->
                onUnlockResult(viewHolder, result)
            }
        }
    }

    private fun onUnlockResult(
        viewHolder: DeviceViewHolder,
        result: ApiResult?
    ) {
        if (result == null) {
            // The service name is decoded at runtime and cast to Vibrator, then vibrates once for
            // 500 ms at the default amplitude.
            val vibrator = activity.getSystemService(StringDecoder.decode("6Du")) as Vibrator
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))

            // Update the UI
            viewHolder.imageDoor.rotation = 90.0f
            // The flag and clickability stay locked here, so the row cannot be tapped again until
            // resetDoorState runs 6000 ms later.
            activity.mTextReady.setText(R.string.unlocked)

            stopAnimations(
                viewHolder.imageAnimation1,
                viewHolder.imageAnimation2,
                viewHolder.imageAnimation3
            )

            // Reset the door icon after 6 seconds
            Handler(Looper.getMainLooper()).postDelayed({
                resetDoorState(viewHolder)
            }, 6000)
        } else {
            // Unlike success, failure clears the flag and re-enables the tap right after showing
            // the dialog.
            stopAnimations(
                viewHolder.imageAnimation1,
                viewHolder.imageAnimation2,
                viewHolder.imageAnimation3
            )

            activity.showUnableToOpenDoorDialog(activity.getString(R.string.unable_to_connect_Message))
            activity.isDoorOpeningInProgress = false
            viewHolder.imageDoor.isClickable = true
        }
    }

    /**
     * Undoes each change made on success: rotation back to 0, flag cleared, tap enabled and ready
     * text restored.
     */
    private fun resetDoorState(viewHolder: DeviceViewHolder) {
        viewHolder.imageDoor.rotation = 0.0f
        activity.isDoorOpeningInProgress = false
        viewHolder.imageDoor.isClickable = true
        activity.mTextReady.setText(R.string.tap_to_unlock)
    }

    private fun stopAnimations(
        imageAnimation1: ImageView,
        imageAnimation2: ImageView,
        imageAnimation3: ImageView,
    ) {
        // Removing callbacks cancels only pending re-posts. A scale animation already running
        // finishes on the hidden view, and its end action still restores scale and alpha.
        animationHandler1.removeCallbacks(runnable1!!)
        animationHandler2.removeCallbacks(runnable2!!)
        animationHandler3.removeCallbacks(runnable3!!)
        imageAnimation1.visibility = View.INVISIBLE
        imageAnimation2.visibility = View.INVISIBLE
        imageAnimation3.visibility = View.INVISIBLE
    }

    private fun startAnimations(
        imageAnimation1: ImageView,
        imageAnimation2: ImageView,
        imageAnimation3: ImageView,

    ) {
        imageAnimation1.visibility = View.VISIBLE
        imageAnimation2.visibility = View.VISIBLE
        imageAnimation3.visibility = View.VISIBLE

        // Ring 1 starts now, ring 2 after 500 ms and ring 3 after 1000 ms, and each repeats every
        // 1550 ms. Ring 1 fires at 0, 1550, 3100 ms and ring 2 at 500, 2050, 3600 ms, so the rings
        // stay staggered.
        runnable1!!.run()
        Handler(Looper.getMainLooper()).postDelayed({
            runPulseRunnable2()
        }, 500)  // Adjust this delay as needed

        Handler(Looper.getMainLooper()).postDelayed({
            runPulseRunnable3()
        }, 1000) // Adjust this delay as needed


    }


    private fun runPulseRunnable2() {
        // The field is read when the delayed post fires, not when it was posted, so this runs
        // whatever runnable runnable2 holds at that moment.
        runnable2!!.run()
    }

    private fun runPulseRunnable3() {
        runnable3!!.run()
    }


    override fun getItemCount(): Int {
        return mDeviceList.size
    }

    override fun onBindViewHolder(viewHolder: DeviceViewHolder, position: Int) {
        val device: Device = mDeviceList.get(position)
        viewHolder.textDeviceName.text = device.deviceName
        viewHolder.textDeviceName.bringToFront()

        // Only a device whose serial number is in the scanned set gets the selected key image, a
        // clickable icon and a click listener.
        if (mScannedDataList.contains(device.serialNumber)) {
            viewHolder.tvOutOfRange.visibility = View.INVISIBLE
            viewHolder.imageDoor.setImageResource(R.drawable.key_selected_small)
            viewHolder.imageDoor.bringToFront()
            viewHolder.imageDoor.isClickable = true

            // These adapter-wide runnables are replaced on every in-range bind and again when a row
            // is tapped, so a tap pulses the tapped row's views.
            runnable1 = PulseRunnable1(viewHolder, this)
            runnable2 = PulseRunnable2(viewHolder, this)
            runnable3 = PulseRunnable3(viewHolder, this)

            viewHolder.imageDoor.setOnClickListener { view ->
                handleDoorClick(viewHolder, device, view)
            }
        } else {
            // This branch sets the image, clickability and out-of-range text but attaches no
            // listener.
            viewHolder.imageDoor.setImageResource(R.drawable.key_un_selected_small)
            viewHolder.imageDoor.isClickable = false
            viewHolder.tvOutOfRange.visibility = View.VISIBLE


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_tr_device, parent, false)
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return DeviceViewHolder(v)
    }

    // Pulses the first ring and re-posts itself until removed from its handler
    private class PulseRunnable1(private val viewHolder: DeviceViewHolder, private val adapter: DeviceAdapter) : Runnable {
        override fun run() {
            // Grows ring 1 to 4x while fading it to transparent over 1500 ms. The end action
            // restores scale 1 and alpha 1, so each pulse starts from a small opaque ring.
            viewHolder.imageAnimation1.animate()
                .scaleX(4f)
                .scaleY(4f)
                .alpha(0f)
                .setDuration(1500)
                .withEndAction {
                    viewHolder.imageAnimation1.scaleX = 1f
                    viewHolder.imageAnimation1.scaleY = 1f
                    viewHolder.imageAnimation1.alpha = 1f
                }

            // The 1550 ms re-post is 50 ms longer than the animation, so the end action resets the
            // ring before the next pulse begins.
            adapter.animationHandler1.postDelayed(this, 1550)
        }
    }

    /**
     * Same pulse as PulseRunnable1 applied to ring 2, looping on animationHandler2 so that
     * stopAnimations can cancel it on its own.
     */
    private class PulseRunnable2(private val viewHolder: DeviceViewHolder, private val adapter: DeviceAdapter) : Runnable {
        override fun run() {
            viewHolder.imageAnimation2.animate()
                .scaleX(4f)
                .scaleY(4f)
                .alpha(0f)
                .setDuration(1500)
                .withEndAction {
                    viewHolder.imageAnimation2.scaleX = 1f
                    viewHolder.imageAnimation2.scaleY = 1f
                    viewHolder.imageAnimation2.alpha = 1f
                }

            adapter.animationHandler2.postDelayed(this, 1550)
        }
    }

    /**
     * Same pulse applied to ring 3, looping on animationHandler3 and cancelled through that
     * handler.
     */
    private class PulseRunnable3(private val viewHolder: DeviceViewHolder, private val adapter: DeviceAdapter) : Runnable {
        override fun run() {
            viewHolder.imageAnimation3.animate()
                .scaleX(4f)
                .scaleY(4f)
                .alpha(0f)
                .setDuration(1500)
                .withEndAction {
                    viewHolder.imageAnimation3.scaleX = 1f
                    viewHolder.imageAnimation3.scaleY = 1f
                    viewHolder.imageAnimation3.alpha = 1f
                }

            adapter.animationHandler3.postDelayed(this, 1550)
        }
    }

    companion object {
        private val TAG: String = StringDecoder.decode("6D6")
    }
}
