/*
 * Drives an autocomplete list whose rows come from Google Places predictions and whose layout per
 * row follows the PlaceDetails type field. The Filter calls the Places API for the typed query and
 * maps each prediction into a PlaceDetails row. publishResults then swaps the backing list and
 * notifies the list. setResultList and setCurrentPosition let callers supply rows and the text of
 * the current-position row directly. getView picks a layout by type, caches its views in a
 * tag-held ViewHolder, and then binds text by type.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import app.build.R
import app.services.RemoteConfigManager
import app.data.result.model.search.PlaceDetails
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import app.strings.StringDecoder

class PlacesAutocompleteAdapter(private val mContext: Context, textViewResourceId: Int, list: ArrayList<PlaceDetails>?) : ArrayAdapter<PlaceDetails?>(mContext, textViewResourceId), Filterable {
    private var mCurrentPosition: String? = null
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Serves getCount, getItem and getView in place of ArrayAdapter's own storage. It is only ever
     * replaced as a whole, by setResultList or publishResults, and never edited in place.
     */
    private var mResultsList: List<PlaceDetails?>

    init {
        mResultsList = list ?: emptyList()
    }

    fun setResultList(list: ArrayList<PlaceDetails>?) {
        mResultsList = list ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return mResultsList.size
    }

    public override fun getItem(index: Int): PlaceDetails? {
        // getOrNull returns null for an index outside the list instead of throwing.
        return mResultsList.getOrNull(index)
    }

    /**
     * The row's own type field is the view type. A missing or null row falls back to 3, a plain
     * text row. Types must stay within 0..4 to match getViewTypeCount.
     */
    override fun getItemViewType(position: Int): Int {
        val itemData = mResultsList.getOrNull(position)
        if (itemData != null) {
            return itemData.type
        }
        return 3
    }

    // Header rows (type 1) and type 4 rows are not selectable
    override fun isEnabled(position: Int): Boolean {
        val itemViewType = getItemViewType(position)
        return itemViewType != 1 && itemViewType != 4
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v: View
        val viewHolder: ViewHolder
        val type = getItemViewType(position)
        if (convertView == null) {
            viewHolder = ViewHolder()
            // Types 0 and 2 share the place layout with an icon, type 1 uses the header layout,
            // and 3, 4 and any other value use the plain text layout.
            when (type) {
                0 -> {
                    v = mInflater.inflate(R.layout.row_places, parent, false)
                    viewHolder.tvText = v.findViewById(R.id.text_name)
                    viewHolder.ivIcon = v.findViewById(R.id.location_pointer)
                }

                1 -> {
                    v = mInflater.inflate(R.layout.row_header, parent, false)
                    viewHolder.tvText = v.findViewById(R.id.text_header)
                }

                2 -> {
                    v = mInflater.inflate(R.layout.row_places, parent, false)
                    viewHolder.tvText = v.findViewById(R.id.text_name)
                    viewHolder.ivIcon = v.findViewById(R.id.location_pointer)
                }

                3 -> {
                    v = mInflater.inflate(R.layout.row_text, parent, false)
                    viewHolder.tvText = v.findViewById(R.id.text)
                }

                4 -> {
                    v = mInflater.inflate(R.layout.row_text, parent, false)
                    viewHolder.tvText = v.findViewById(R.id.text)
                }

                else -> {
                    v = mInflater.inflate(R.layout.row_text, parent, false)
                    viewHolder.tvText = v.findViewById(R.id.text)
                }
            }
            v.setTag(viewHolder)
        } else {
            val tag = convertView.getTag()
            // A recycled view whose tag is not a ViewHolder gets an empty holder. tvText is then
            // null, so the null-safe binds below leave its text unchanged.
            if (tag !is ViewHolder) {
                viewHolder = ViewHolder()
                v = convertView
                v.setTag(viewHolder)
            } else {
                v = convertView
                viewHolder = tag
            }
        }
        // Binds by type: 0 and 3 show the row's description, 1 shows the recent_search string, 2
        // shows the value from setCurrentPosition, 4 shows a fixed string, and anything else shows
        // the description or that same fixed string.
        when (type) {
            0, 3 -> {
                viewHolder.tvText?.text = getItem(position)?.description
            }

            1 -> {
                if (viewHolder.tvText != null) {
                    viewHolder.tvText?.text = this.mContext.getString(R.string.recent_search)
                }
            }

            2 -> {
                if (viewHolder.tvText != null) {
                    viewHolder.tvText?.text = mCurrentPosition
                }
            }

            4 -> {
                viewHolder.tvText?.text = StringDecoder.decode("6oDN")
            }

            else -> {
                viewHolder.tvText?.text = getItem(position)?.description ?: StringDecoder.decode("6oDN")
            }
        }
        return v
    }

    public override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Filter runs this on a worker thread, which is why the blocking Tasks.await below
             * does not freeze the UI.
             */
            protected override fun performFiltering(constraint: CharSequence?): FilterResults {
                val separator = StringDecoder.decode("6o6p")
                val fallback = StringDecoder.decode("6o6i")
                var query = constraint?.toString()?.trim() ?: fallback

                // A blank query returns an empty result at once, with no Places request.
                if (query.isEmpty()) {
                    return FilterResults().apply {
                        values = emptyList<PlaceDetails>()
                        count = 0
                    }
                }

                // Ensure Places SDK is initialized
                if (!Places.isInitialized()) {
                    // The API key comes from remote config, so the config must be loaded before
                    // the first search.
                    Places.initializeWithNewPlacesApiEnabled(mContext.applicationContext, RemoteConfigManager.get().appConfig.googleMapsApiKey)
                }

                // A new client is created for every filtering pass.
                val placesClient = Places.createClient(mContext)
                val request = FindAutocompletePredictionsRequest.builder()
                    .setQuery(query)
                    .build()

                val resultList: List<PlaceDetails> = try {
                    val response: FindAutocompletePredictionsResponse =
                        Tasks.await(placesClient.findAutocompletePredictions(request))
                    response.getAutocompletePredictions().map { prediction ->
                        val primaryFull = prediction.getPrimaryText(null).toString()
                        val secondaryFull = prediction.getSecondaryText(null).toString()

                        // For primary text "A<sep>B<sep>C", street becomes "A" and city becomes
                        // "B", and "C" is dropped. Text without the separator stays whole as the
                        // street, with the fallback as the city.
                        val (streetAddress, cityAddress) = if (primaryFull.contains(separator)) {
                            val primaryParts = primaryFull.split(separator)
                            primaryParts[0].trim() to (primaryParts.getOrNull(1)?.trim() ?: fallback)
                        } else {
                            primaryFull to fallback
                        }

                        // When the secondary text has the separator, only its second segment is
                        // kept. Otherwise the whole text is used.
                        val displayTextSecondary = if (secondaryFull.contains(separator)) {
                            secondaryFull.split(separator).getOrNull(1)?.trim() ?: fallback
                        } else {
                            secondaryFull
                        }

                        PlaceDetails(
                            prediction.getFullText(null).toString(),
                            streetAddress,
                            cityAddress,
                            displayTextSecondary,
                            prediction.getPlaceId(),
                            0
                        )
                    }
                } catch (e: Exception) {
                    emptyList<PlaceDetails>()
                }

                return FilterResults().apply {
                    values = resultList
                    count = resultList.size
                }
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Runs on the UI thread. A null or non-list value clears the rows. The cast checks
                // only that the value is a List, not what its elements are.
                mResultsList = results?.values as? List<PlaceDetails> ?: emptyList()
                notifyDataSetChanged()
            }

        }
    }

    /**
     * Supplies the text shown by type 2 rows, and notifies so that visible rows rebind.
     */
    fun setCurrentPosition(current: String?) {
        this.mCurrentPosition = current
        this.notifyDataSetChanged()
    }

    /**
     * Returning false makes the list ask isEnabled for each row, so header and type 4 rows cannot
     * be tapped.
     */
    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    override fun getViewTypeCount(): Int {
        return 5
    }

    private class ViewHolder {
        var tvText: TextView? = null
        var ivIcon: ImageView? = null
    }
}
