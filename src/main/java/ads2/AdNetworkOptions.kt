package ads2

enum class AdNetworkOptions {
    Banner, Image, Other, Video
}
