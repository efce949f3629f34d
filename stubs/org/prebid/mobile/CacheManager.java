// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** In-memory store of bid JSON, keyed by generated cache ids. */
public class CacheManager {
    private static final Map<String, String> cache = new ConcurrentHashMap<>();

    public static String save(String content) {
        if (content == null || content.isEmpty()) return null;
        String id = "Prebid_" + UUID.randomUUID();
        cache.put(id, content);
        return id;
    }

    static String get(String cacheId) {
        return cacheId == null ? null : cache.get(cacheId);
    }
}
