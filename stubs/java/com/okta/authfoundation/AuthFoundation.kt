// Stand-in for the sign-in service's SDK (the version the app calls is not served by the registry).
package com.okta.authfoundation

import android.content.Context

object AuthFoundation {
    var context: Context? = null
        private set

    fun initializeAndroidContext(context: Context) {
        this.context = context
    }
}
