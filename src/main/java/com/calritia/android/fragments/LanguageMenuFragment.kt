/*
 * Shows a radio list of languages with the stored language pre-checked, and lets the user switch
 * to another one after a confirmation dialog. The confirm button is enabled only while the checked
 * button differs from the one checked when the view was built. The field mSelectedLanguage carries
 * the choice from the radio listener to the dialog's positive button. On "yes", four stored
 * preference values are cleared, the language is applied through
 * localeLanguageModule.setLocaleRestart, and the old, new and system language codes are written to
 * the debug log and sent as an event. The Portuguese option is shown only when a remote config
 * flag is set.
 */
package com.calritia.android.fragments

import android.app.AlertDialog
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.calritia.android.R
import java.util.Locale
import com.app.build.MainApplication
import app.services.RemoteConfigManager
import app.config.ConfigKey
import app.strings.StringDecoder

class LanguageMenuFragment : Fragment() {

    /**
     * This field starts as the stored language, is overwritten on every radio change, and is read
     * later by the dialog callback. It therefore has to live outside onCreateView's locals.
     */
    private var mSelectedLanguage: String? = null

    companion object {
        val TAG = StringDecoder.decode("65qt")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.language_menu_layout, container, false)
        val confirmLanguageButton = view.findViewById<Button>(R.id.confirm_language_change_button)

        // The button starts disabled, so nothing can be confirmed until the user picks a different
        // button.
        confirmLanguageButton.isEnabled = false

        mSelectedLanguage = MainApplication.localeLanguageModule.retrieve()

        // This maps the stored language code to its radio button; any value that matches none of
        // the six branches falls back to the English button.
        val radioButton = when (MainApplication.localeLanguageModule.retrieve()) {
            StringDecoder.decode("65Dw") -> view.findViewById<RadioButton>(R.id.radio_button_deutsch)
            StringDecoder.decode("65DW") -> view.findViewById<RadioButton>(R.id.radio_button_english)
            StringDecoder.decode("65Dr") -> view.findViewById<RadioButton>(R.id.radio_button_spanish)
            StringDecoder.decode("65DQ") -> view.findViewById<RadioButton>(R.id.radio_button_french)
            StringDecoder.decode("65Dy") -> view.findViewById<RadioButton>(R.id.radio_button_italian)
            StringDecoder.decode("65DT") -> view.findViewById<RadioButton>(R.id.radio_button_portuguese)
            else -> view.findViewById<RadioButton>(R.id.radio_button_english)
        }

        // The button is checked before the listener is attached below, so this initial check does
        // not fire the listener or enable confirm.
        radioButton.isChecked = true

        val radioGroup = view.findViewById<RadioGroup>(R.id.language_menu_radiogroup)
        val portugueseRadioButton = view.findViewById<RadioButton>(R.id.radio_button_portuguese)
        if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.PORTUGUESE)) {
            portugueseRadioButton.visibility = View.VISIBLE
        } else {
            portugueseRadioButton.visibility = View.GONE
        }

        // Each change enables confirm, then picks a code by the checked id. The check further down
        // turns confirm off again if the user has returned to the original button.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            confirmLanguageButton.isEnabled = true
            // This default stays in place for the English button and for any id not matched by the
            // chain below.
            var language = StringDecoder.decode("65DM")

            if (checkedId == R.id.radio_button_deutsch) {
                language = StringDecoder.decode("65Du")
            } else if (checkedId == R.id.radio_button_spanish) {
                language = StringDecoder.decode("65D6")
            } else if (checkedId == R.id.radio_button_french) {
                language = StringDecoder.decode("65DU")
            } else if (checkedId == R.id.radio_button_italian) {
                language = StringDecoder.decode("65DD")
            } else if (checkedId == R.id.radio_button_portuguese) {
                language = StringDecoder.decode("65Dq")
            }

            // The field is assigned before the re-selection check, so it always tracks the visible
            // choice even when confirm ends up disabled.
            mSelectedLanguage = language

            // Re-selecting the current language leaves nothing to confirm
            if (radioButton.getId() == checkedId) {
                confirmLanguageButton.isEnabled = false
            }
        }

        val headerTitle = view.findViewById<TextView>(R.id.secondary_menu_title)
        val backButton = view.findViewById<ImageButton>(R.id.back_arrow_button)
        // The back arrow pops the parent fragment manager's back stack without touching the stored
        // language.
        backButton.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // The dialog is not cancelable, so only yes or no closes it; no has a null listener and
        // just dismisses.
        confirmLanguageButton.setOnClickListener {
            AlertDialog.Builder(this.context)
                .setTitle(getString(R.string.label_change_language))
                .setMessage(getString(R.string.msg_confirm_language_change))
                .setCancelable(false)
                .setPositiveButton(R.string.yes) { dialog, which ->
                    resetSessionData()
                    // The value is copied to a local val because a mutable property cannot be
                    // smart-cast to non-null.
                    val selectedLanguage = mSelectedLanguage
                    if (selectedLanguage != null) {
                        MainApplication.localeLanguageModule
                            .setLocaleRestart(requireContext(), selectedLanguage)

                        // This three-entry map of stored, selected and system language codes
                        // becomes the event's params.
                        var logValues = mutableMapOf(
                            StringDecoder.decode("65Ds") to MainApplication.localeLanguageModule.retrieve(),
                            StringDecoder.decode("65Dm") to selectedLanguage,
                            StringDecoder.decode("65D9") to getSystemLanguage()
                        )
                        val previousLanguage = MainApplication.localeLanguageModule.retrieve()
                        val systemLanguage = getSystemLanguage()
                        // The three codes are joined with decoded separators into one debug log
                        // line.
                        var logMessage = StringDecoder.decode("65DK") + previousLanguage + StringDecoder.decode("65D4") +
                                selectedLanguage + StringDecoder.decode("65D3") + systemLanguage
                        Log.d(StringDecoder.decode("65DJ"), logMessage)
                        MainApplication.applicationModule.firebaseRepository.logEvent(
                            eventName = StringDecoder.decode("65Da"),
                            params = logValues
                        )
                    }
                }
                .setNegativeButton(R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
        }

        headerTitle.text = getString(R.string.language).uppercase(Locale.getDefault())
        return view
    }

    /**
     * This clears four keys in the default SharedPreferences. putString with a null value removes
     * the key. commit writes synchronously, so the removal is done before setLocaleRestart runs in
     * the caller.
     */
    private fun resetSessionData() {
        val sharedPreferenceEditor = PreferenceManager.getDefaultSharedPreferences(
            MainApplication.context)
            .edit()
        sharedPreferenceEditor.putString(StringDecoder.decode("65Do"), null)
        sharedPreferenceEditor.putString(StringDecoder.decode("65DV"), null)
        sharedPreferenceEditor.putString(StringDecoder.decode("65Df"), null)
        sharedPreferenceEditor.putString(StringDecoder.decode("65DI"), null)
        sharedPreferenceEditor.commit()
    }

    /**
     * Returns the language code of the primary locale in this fragment's resource configuration.
     * getResources needs the fragment to be attached to a context.
     */
    fun getSystemLanguage(): String {
        val configuration: Configuration = getResources().getConfiguration()
        return configuration.locale.language
    }
}
