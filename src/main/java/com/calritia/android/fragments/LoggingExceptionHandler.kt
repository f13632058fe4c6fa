/*
 * Coroutine context element that handles an uncaught coroutine exception only by printing its
 * stack trace, so the failure is neither rethrown nor reported further.
 */
package com.calritia.android.fragments

import kotlinx.coroutines.CoroutineExceptionHandler

class LoggingExceptionHandler(key: CoroutineExceptionHandler.Key) : kotlin.coroutines.AbstractCoroutineContextElement(key),
    kotlinx.coroutines.CoroutineExceptionHandler {
    override fun handleException(context: kotlin.coroutines.CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
