/*
 * Four Prebid media types, a plain enum with no fields or methods.
 */
package ads2

enum class PrebidMediaType {
    Banner, Image, Other, Video
}
