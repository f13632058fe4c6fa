/*
 * Runnable that calls SearchWidgetFragment.onPosted each time it runs.
 */
package com.calritia.android.fragments

class PostedRunnable(val fragment: SearchWidgetFragment) : Runnable {
    override fun run() {
        fragment.onPosted()
    }
}
