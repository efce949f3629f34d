// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile;

import java.util.HashMap;
import java.util.Map;

/** Applies targeting keywords and cache ids to an ad-server request object when it is a Map. */
public class Util {
    @SuppressWarnings("unchecked")
    public static void apply(HashMap<String, String> bids, Object adObj) {
        if (!(adObj instanceof Map)) return;
        Map<String, String> target = (Map<String, String>) adObj;
        target.keySet().removeIf(key -> key.startsWith("hb_"));
        if (bids != null) target.putAll(bids);
    }

    @SuppressWarnings("unchecked")
    public static void saveCacheId(String cacheId, Object adObject) {
        if (cacheId != null && adObject instanceof Map) {
            ((Map<String, String>) adObject).put("hb_cache_id_local", cacheId);
        }
    }
}
