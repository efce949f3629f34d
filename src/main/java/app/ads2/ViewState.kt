/*
 * MRAID view state; value is what MraidBridge.getState returns.
 */
package app.ads2

enum class ViewState(val value: String) {
    Loading("loading")
}
