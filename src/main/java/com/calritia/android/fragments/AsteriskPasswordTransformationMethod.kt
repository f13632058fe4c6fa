/*
 * Masks password input with asterisks instead of the platform's default dots by wrapping the text
 * in a CharSequence that reports every character as '*' while keeping its length.
 */
package com.calritia.android.fragments

import android.text.method.PasswordTransformationMethod
import android.view.View

class AsteriskPasswordTransformationMethod : PasswordTransformationMethod() {
    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        return PasswordCharSequence(source)
    }

    private inner class PasswordCharSequence(private val mSource: CharSequence) : CharSequence {
        override val length: Int
            get() = mSource.length

        override fun get(index: Int): Char {
            return '*'
        }

        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            // Wrapping the slice again keeps sub-ranges masked as well.
            return PasswordCharSequence(mSource.subSequence(startIndex, endIndex))
        }

    }
}
