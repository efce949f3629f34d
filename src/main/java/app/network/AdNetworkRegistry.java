/*
 * Defines three network lists at class load: a two-entry read-only default list, a seven-entry
 * fallback list built mutable, and a read-only list of ten networks.
 */
package app.network;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class AdNetworkRegistry {
    public static final List<AdNetwork> allNetworks;
    public static final List<AdNetwork> defaultNetworks;
    public static final List<AdNetwork> fallbackNetworks;

    static {
        AdNetwork direct = AdNetwork.Direct;
        defaultNetworks = CollectionsKt.listOf(AdNetwork.Google, direct);
        // mutableListOf returns a modifiable list, so callers can change fallbackNetworks at
        // runtime; allNetworks is built from constants rather than from this list, so such changes
        // leave it unaffected.
        fallbackNetworks = CollectionsKt.mutableListOf(AdNetwork.Pangle, AdNetwork.InMobi, AdNetwork.Vungle, AdNetwork.Mintegral, AdNetwork.Unity, AdNetwork.Appodeal, AdNetwork.Yandex);
        allNetworks = CollectionsKt.listOf(AdNetwork.AppLovin, AdNetwork.Prebid, direct, AdNetwork.Pangle, AdNetwork.InMobi, AdNetwork.Vungle, AdNetwork.Mintegral, AdNetwork.Unity, AdNetwork.Appodeal, AdNetwork.Yandex);
    }
}
