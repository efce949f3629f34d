package app.network

/**
 * The partner networks with an adapter. The names are load-bearing: AdapterRegistry finds
 * io.weldero.mobile.adapter.<name lower case>.WeldeRo<Name>Adapter by reflection.
 */
enum class AdNetwork {
    Google, Direct, AppLovin, Prebid, Pangle, InMobi, Vungle, Mintegral, Unity, Appodeal, Yandex
}
