/*
 * Reports whether a connected network exists by querying the connectivity service again on each
 * read; when there is no active network, the result is false.
 */
package app.events

import android.content.Context
import android.net.ConnectivityManager

import app.strings.StringDecoder

class NetworkChecker(val context: Context) {
    val isNetworkAvailable: Boolean
    get() {
        val connectivityManager = context.getSystemService(StringDecoder.decode("6sN")) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        return activeNetwork?.isConnected == true
    }
}
