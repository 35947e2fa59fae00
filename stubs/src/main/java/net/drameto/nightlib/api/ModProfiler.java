// Replacement for the Nightlib library's profiler: time spent per section, and error reports.
package net.drameto.nightlib.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModProfiler {
    private static final Logger LOGGER = LoggerFactory.getLogger("Nightlib");
    private final String modId;
    private final Map<String, Long> totalNanos = new ConcurrentHashMap<>();

    ModProfiler(String modId) {
        this.modId = modId;
    }

    /** The section's time is added to its total when it closes. */
    public ProfiledSection start(String section) {
        long begin = System.nanoTime();
        return () -> totalNanos.merge(section, System.nanoTime() - begin, Long::sum);
    }

    public void reportError(String section, Throwable error) {
        LOGGER.error("[{}] {} failed; please report it at {}", modId, section, NightlibAPI.getSupportUrl(modId), error);
    }
}
