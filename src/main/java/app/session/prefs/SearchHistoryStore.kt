/*
 * Declares how the single most recent hotel search is saved and read back, with null from the
 * reader meaning nothing is stored.
 */
package app.session.prefs

import app.data.result.model.search.HotelSearch

interface SearchHistoryStore {

    /**
     * Saves a hotel search in the preference store.
     *
     * @param search the hotel search object
     */
    fun saveLastSearch(search: HotelSearch)

    /**
     * Retrieves a hotel search from the preferences store.
     *
     * @return hotel search details, null if there is no saved search
     */
    fun retrieveLastSearch(): HotelSearch?
}
