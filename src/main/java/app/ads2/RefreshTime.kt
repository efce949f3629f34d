/*
 * Bundles a Long index with a Runnable into one immutable value with data-class equality.
 */
package app.ads2

data class RefreshTime(
    val index: Long,
    val runnable: Runnable,
)
