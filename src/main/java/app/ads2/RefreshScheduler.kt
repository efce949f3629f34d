/*
 * Posts delayed refresh runnables on views and keeps each view's pending RefreshTime entries so
 * they can be cancelled.
 */
package app.ads2

import android.view.View

object RefreshScheduler {
    private val viewRefreshTasks = HashMap<View, MutableList<RefreshTime>>()
    fun scheduleRefresh(view: View, refreshTime: RefreshTime, delay: Long) {
        // First forgets views that are detached or hidden, without removing their posted
        // callbacks.
        viewRefreshTasks.filterKeys { !(it.isAttachedToWindow && it.isShown) }.also {
            viewRefreshTasks.keys.removeAll(it.keys)
        }
        if (refreshTime.index == -1L) return
        val tasks =
            viewRefreshTasks.getOrPut(view) { mutableListOf(refreshTime) }
        // Cancels pending entries with an index equal to or above the new one, including the new
        // entry just put into a new list, and then re-adds it once.
        tasks.filter {
            it.index >= refreshTime.index
        }.onEach {
            view.removeCallbacks(it.runnable)
        }.also {
            tasks.removeAll(it)
        }
        view.removeCallbacks(
            refreshTime.runnable)

        tasks.add(refreshTime)
        view.postDelayed(
            refreshTime.runnable,
            delay
        )
    }
}
