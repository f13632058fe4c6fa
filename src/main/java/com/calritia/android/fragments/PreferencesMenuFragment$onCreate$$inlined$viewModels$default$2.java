package com.calritia.android.fragments;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import stringguard.runtime.StringLookup;

public final class PreferencesMenuFragment$onCreate$$inlined$viewModels$default$2 extends Lambda implements Function0 {
    final Function0 $ownerProducer;

    public PreferencesMenuFragment$onCreate$$inlined$viewModels$default$2(Function0 $ownerProducer) {
        super(0);

        this.$ownerProducer = $ownerProducer;
    }

    public ViewModelStore invoke() {
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.$ownerProducer.invoke()).getViewModelStore();
        Intrinsics.y25280237(viewModelStore, StringLookup.get("18004"));
        return viewModelStore;
    }
}
