package co.welbetra.collect

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.text.TextUtils
import app.strings.StringDecoder

class NetworkCollector(context: Context) : DeviceInfoSource {
    
    private val connectivityManager: ConnectivityManager = context.applicationContext
        .getSystemService(StringDecoder.decode("646O")) as ConnectivityManager
    
    /**
     * Writes exactly one entry: a transport label when capabilities exist, otherwise the fallback
     * value under a different key.
     */
    private fun getNetworkType(): Map<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            val network: Network? = connectivityManager.activeNetwork
            // With no active network this is null, which leads to the fallback branch.
            val capabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(network)
            val networkType = StringDecoder.decode("646n")
            
            capabilities?.apply {
                put(
                    StringDecoder.decode("646t"),
                    when {
                        hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> StringDecoder.decode("6468")
                        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> StringDecoder.decode("646B")
                        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> StringDecoder.decode("646v")
                        else -> networkType
                    }
                )
            } ?: put(StringDecoder.decode("646j"), networkType)
        }
    }

    override fun getDeviceInfo(): Map<String, Any?> {
        return getNetworkType()
            .filter { it.value != null && !TextUtils.isEmpty(it.value.toString()) }
    }
}
