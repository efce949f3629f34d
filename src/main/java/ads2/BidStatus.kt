/*
 * Bid states, each carrying a lowercase string as its value.
 */
package ads2

enum class BidStatus(val value: String) {
    Unknown("unknown"), Response("response"), Win("win")
}
