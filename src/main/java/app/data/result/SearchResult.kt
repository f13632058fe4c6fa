/*
 * Wraps a search outcome as either success data or a typed SearchError failure.
 */
package app.data.result

sealed interface SearchResult<out D, out E : SearchError> {
    class SearchSuccess<out D, out E : SearchError>(val data: D) : SearchResult<D, E> {
    }

    class SearchFailure<out D, out E : SearchError>(val error: E) : SearchResult<D, E>
}
