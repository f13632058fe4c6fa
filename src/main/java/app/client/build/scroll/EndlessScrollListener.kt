package app.client.build.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled down to within [visibleThreshold] rows of its
 * end. A request counts as answered once the adapter has more rows than when it was made.
 */
abstract class EndlessScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val visibleThreshold: Int = 5
) : RecyclerView.OnScrollListener() {

    private var currentPage = 0
    private var previousTotalItemCount = 0
    private var loading = false

    abstract fun onLoadMore(currentPage: Int)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0) return
        val totalItemCount = layoutManager.itemCount
        if (totalItemCount < previousTotalItemCount) {
            // The list was replaced by a shorter one: start counting again.
            currentPage = 0
            loading = false
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
        }
        previousTotalItemCount = totalItemCount
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        if (!loading && lastVisible + visibleThreshold >= totalItemCount) {
            currentPage++
            loading = true
            onLoadMore(currentPage)
        }
    }
}
