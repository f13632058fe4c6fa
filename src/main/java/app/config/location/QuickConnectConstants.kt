package app.config.location

import app.strings.StringDecoder

object QuickConnectConstants {

    // Timeframe before the credentials are re-synced
    const val CREDENTIAL_SYNC_FREQUENCY_IN_SEC: Long = 24 * 60 * 60 * 1000 // 24hrs
    const val QUICK_CONNECT_TIMEOUT_SEC: Long = 60000
    const val QUICK_CONNECT_RSSI_THRESHOLD: Int = -100 // dBm

    /**
     * Decoded once, when this object is first initialized.
     */
    val QUICK_CONNECT_ACCESS_CATEGORY = StringDecoder.decode("67E")
}
