/*
 * Turns a one-argument function into an Observer whose onChanged simply calls it, with equals and
 * hashCode both taken from that function, so two wrappers of one function compare equal.
 */
package com.calritia.android.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

// Adapts a Kotlin function to a lifecycle Observer, comparing by the wrapped function.
internal class LoggedInHomeFragmentObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {

        // Anything that is not both an Observer and a FunctionAdapter is never equal.
        if (other is Observer<*> && other is FunctionAdapter) {
            val fThis = getFunctionDelegate()
            val fOther = other.getFunctionDelegate()
            return if (fThis != null) fThis == fOther else fOther == null
        }
        return false
    }

    override fun getFunctionDelegate() = function as Function<*>

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(o: Any?) {
        function(o)
    }
}
