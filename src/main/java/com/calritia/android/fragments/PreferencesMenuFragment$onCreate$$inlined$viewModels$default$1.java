/*
 * A no-argument function that always returns the fragment captured at construction; its result
 * serves as the owner whose view model store is looked up.
 */
package com.calritia.android.fragments;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PreferencesMenuFragment$onCreate$$inlined$viewModels$default$1 extends Lambda implements Function0 {
    /**
     * The receiver fragment, fixed once in the constructor and never replaced.
     */
    final Fragment $this_viewModels;

    public PreferencesMenuFragment$onCreate$$inlined$viewModels$default$1(Fragment $receiver) {
        super(0);

        this.$this_viewModels = $receiver;
    }

    public Fragment invoke() {
        return this.$this_viewModels;
    }
}
