/*
 * Marker type that every error carried by a search failure must implement.
 */
package app.data.result

sealed interface SearchError
