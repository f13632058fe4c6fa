// Stand-in for the sign-in service's SDK: the HTTP settings the app hands it.
package com.okta.authfoundation

import okhttp3.CookieJar
import okhttp3.OkHttpClient

object AuthFoundationDefaults {
    var cookieJar: CookieJar = CookieJar.NO_COOKIES
    var okHttpClientFactory: () -> OkHttpClient = { OkHttpClient.Builder().cookieJar(cookieJar).build() }
}
