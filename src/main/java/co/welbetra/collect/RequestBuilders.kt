@file:JvmName("RequestBuilders")

package co.welbetra.collect

import android.adservices.measurement.WebSourceParams
import android.adservices.measurement.WebSourceRegistrationRequest
import android.adservices.measurement.WebTriggerParams
import android.adservices.measurement.WebTriggerRegistrationRequest
import android.adservices.signals.UpdateSignalsRequest
import android.adservices.topics.GetTopicsRequest
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi

// Factories for ad-services request builders.

@RequiresApi(Build.VERSION_CODES.TIRAMISU)
fun webSourceParamsBuilder(uri: Uri): WebSourceParams.Builder = WebSourceParams.Builder(uri)

/**
 * Each wrapper carries its builder's minimum API level, so callers must check SDK_INT before
 * calling.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
fun webSourceRegistrationBuilder(list: List<WebSourceParams>, uri: Uri): WebSourceRegistrationRequest.Builder =
    WebSourceRegistrationRequest.Builder(list, uri)

@RequiresApi(Build.VERSION_CODES.TIRAMISU)
fun webTriggerParamsBuilder(uri: Uri): WebTriggerParams.Builder = WebTriggerParams.Builder(uri)

@RequiresApi(Build.VERSION_CODES.TIRAMISU)
fun webTriggerRegistrationBuilder(list: List<WebTriggerParams>, uri: Uri): WebTriggerRegistrationRequest.Builder =
    WebTriggerRegistrationRequest.Builder(list, uri)

/**
 * The signals request needs API 34, one level above the web builders.
 */
@RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
fun updateSignalsBuilder(uri: Uri): UpdateSignalsRequest.Builder = UpdateSignalsRequest.Builder(uri)

/**
 * The topics request needs only API 30.
 */
@RequiresApi(Build.VERSION_CODES.R)
fun topicsRequestBuilder(): GetTopicsRequest.Builder = GetTopicsRequest.Builder()

/**
 * These empty functions do nothing when called. Their only effect is the API-level requirement
 * their annotations place on call sites.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
fun noOp() { }

@RequiresApi(Build.VERSION_CODES.TIRAMISU)
fun doNothing() { }

@RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
fun skip() { }

@RequiresApi(Build.VERSION_CODES.R)
fun idle() { }

@RequiresApi(Build.VERSION_CODES.TIRAMISU)
fun pass() { }
