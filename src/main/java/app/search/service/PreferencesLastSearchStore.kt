/*
 * Implements LastSearchStore by delegating to SearchHistoryStore, substituting a default
 * HotelSearch when nothing is stored.
 */
package app.search.service

import app.data.result.model.search.HotelSearch
import app.session.prefs.SearchHistoryStore

class PreferencesLastSearchStore(
    private val homeSearchPreferences: SearchHistoryStore,
) : LastSearchStore {
    override fun retrieveLastSearch(): HotelSearch {
        // Null means no saved search, so defaults are returned.
        return homeSearchPreferences.retrieveLastSearch() ?: HotelSearch()
    }

    override fun saveLastSearch(search: HotelSearch) {
        homeSearchPreferences.saveLastSearch(search)
    }
}
