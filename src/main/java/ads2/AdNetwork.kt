package ads2

/**
 * Network named by a config's partnerId (AdUtils.parseNetwork); unknown ids are Weldero.
 */
enum class AdNetwork {
    Weldero, Admob, Mintegral, Appodeal, Prebid, ORTB, MAX, Unity, Pangle, InMobi, Yandex, Outbrain, Vungle, Fan
}
