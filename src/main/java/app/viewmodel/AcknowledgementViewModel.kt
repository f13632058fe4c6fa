/*
 * Loads a text asset once, when the view model is built, and exposes it as observable text. The
 * init block reads the asset line by line into a builder and sets the value directly, so
 * construction has to happen on the main thread. If opening or reading fails, the value is never
 * set.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class AcknowledgementViewModel(application: Application): AndroidViewModel(application) {
    private val mAcknowledgementText: MutableLiveData<String?> = MutableLiveData()
    val acknowledgementText: LiveData<String?>
        get() = mAcknowledgementText

    init {
        loadAcknowledgementText()
    }

    private fun loadAcknowledgementText() {
        val builder = StringBuilder()
        var reader: BufferedReader? = null

        try {
            val inputStream = getApplication<Application>().assets.open("AcknowledgementText.txt")
            reader = BufferedReader(InputStreamReader(inputStream))

            var line: String?

            while (reader.readLine().also { line = it } != null) {
                // readLine drops line endings, so each line gets a newline back; the result always
                // ends with one, even if the file does not.
                builder.append(line).append('\n')
            }

            mAcknowledgementText.value = builder.toString()
        } catch (e: IOException) {
            // The text stays unset when the asset can't be read
        } finally {
            // Closing the buffered reader also closes the asset stream; if open failed, reader is
            // still null and nothing is closed.
            reader?.close()
        }
    }
}
