package app.mobile.shared.viewmodels

import androidx.lifecycle.ViewModel

/** The preferences screen's view model; the screen keeps no state in it yet. */
class PreferencesViewModel : ViewModel()
