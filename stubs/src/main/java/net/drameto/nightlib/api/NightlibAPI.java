// Replacement for the Nightlib library's API: each mod's support address and profiler.
package net.drameto.nightlib.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NightlibAPI {
    private static final Map<String, String> SUPPORT_URLS = new ConcurrentHashMap<>();
    private static final Map<String, ModProfiler> PROFILERS = new ConcurrentHashMap<>();

    public static void register(String modId, String supportUrl) {
        SUPPORT_URLS.put(modId, supportUrl);
    }

    public static String getSupportUrl(String modId) {
        return SUPPORT_URLS.get(modId);
    }

    public static ModProfiler getProfiler(String modId) {
        return PROFILERS.computeIfAbsent(modId, ModProfiler::new);
    }
}
