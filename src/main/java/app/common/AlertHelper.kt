/*
 * Shows simple cancelable alert dialogs whose single button closes them. showError builds the
 * title and text from an ApiResult and hands them to showAlert.
 */
package app.common

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.ble.gatt.ApiResult as ApiError
import app.strings.StringDecoder
import java.util.Locale

object AlertHelper {

    fun showAlert(context: Context?, title: String?, message: String?) {

        // A null context throws here, before any dialog is built.
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setCancelable(true)
        builder.setPositiveButton(
            StringDecoder.decode("666")
        ) { dialog, id -> dialog.cancel() }

        val alert11 = builder.create()
        alert11.show()

    }

    fun showError(
        context: Context?,
        error: ApiError
    ) {
        // The decoded format string gets errorMessage, then recoverySuggestion, as its two
        // arguments, formatted with the device's default locale.
        showAlert(
            context,
            StringDecoder.decode("667"),
            String.format(
                Locale.getDefault(),
                StringDecoder.decode("66U"),
                error.errorMessage,
                error.recoverySuggestion
            )
        )
    }

}
