/*
 * Declares a private top-level key string obtained from StringDecoder.
 */
package com.calritia.android.fragments

import app.strings.StringDecoder

private val ARG_PARAM_HOTEL = StringDecoder.decode("65JS")
