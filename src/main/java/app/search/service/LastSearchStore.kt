package app.search.service

import app.data.result.model.search.HotelSearch

/**
 * Persists the last hotel search.
 */
interface LastSearchStore {
    /**
     * Retrieve last search
     */
    fun retrieveLastSearch(): HotelSearch

    /**
     * Save last search
     *
     * @param search the search to save.
     */
    fun saveLastSearch(search: HotelSearch)
}
