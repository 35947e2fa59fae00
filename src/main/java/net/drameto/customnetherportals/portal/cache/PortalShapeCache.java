package net.drameto.customnetherportals.portal.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.drameto.customnetherportals.portal.PortalConstants;
import net.drameto.customnetherportals.portal.shape.NetherPortalShape;

/**
 * Records portal-shape detections so we do not rescan on every interaction.
 * Cache keyed by (origin, axis); one instance per dimension so entries from
 * different dimensions never mix.
 *
 * <p>Pool cleanup: {@link #clearAll()} is invoked from {@code LifecycleEvent.SERVER_STOPPED},
 * dropping all per-Level caches so nothing leaks across server lifecycles.
 *
 * <p>Thread-safety: the per-level {@link HashMap}s are not synchronized and are meant to be
 * used from the server thread. The class-level {@link #DIMENSION_CACHES} is a
 * {@link ConcurrentHashMap}, and {@code computeIfAbsent} handles the first-insert race.
 */
public final class PortalShapeCache {

    /**
     * Per-Level static cache registry, cleared via {@link #clearAll()} on server stop.
     * Keyed by {@link ResourceKey} so the key itself does not hold a {@code ServerLevel} reference.
     */
    private static final ConcurrentHashMap<ResourceKey<Level>, PortalShapeCache> DIMENSION_CACHES =
            new ConcurrentHashMap<>();

    /**
     * Get or create the per-Level cache. Safe to call every interaction.
     */
    public static PortalShapeCache forLevel(ServerLevel level) {
        // One cache per dimension key; the ConcurrentHashMap makes the first creation atomic even
        // if two threads race.
        return DIMENSION_CACHES.computeIfAbsent(level.dimension(), k -> new PortalShapeCache());
    }

    /**
     * Clear all per-Level caches. Invoked from {@code LifecycleEvent.SERVER_STOPPED}.
     */
    public static void clearAll() {
        // Dropping the map drops every per-dimension cache with it.
        DIMENSION_CACHES.clear();
    }

    /**
     * Squared distance, so the invalidation reach is 24 blocks; this avoids a square root in
     * distSqr comparisons.
     */
    private static final long INVALIDATE_RADIUS_SQ = 24L * 24L;

    private final Map<CacheKey, CachedEntry> cache = new HashMap<>();
    /**
     * Reverse index built at cache-put time: maps each portal-body BlockPos (long) back to
     * the {@code CacheKey} of the shape that owns that block. Enables {@link #get} to
     * resolve a click on any interior block, not just the origin.
     */
    private final Map<Long, CacheKey> interiorIndex = new HashMap<>();

    private PortalShapeCache() {
    }

    public Optional<NetherPortalShape> get(BlockPos pos, Direction.Axis axis, long currentTick) {
        CachedEntry entry = findEntry(pos, axis);
        if (entry == null) {
            return Optional.empty();
        }
        // Entries older than CACHE_TTL_TICKS game ticks are dropped on read rather than by a sweep,
        // so a stale shape is evicted only when someone looks it up. Example: stored at tick 1000,
        // a lookup at tick 1100 still hits (diff 100), at tick 1101 it misses.
        if (currentTick - entry.timestamp() > PortalConstants.CACHE_TTL_TICKS) {
            evict(pos, axis);
            return Optional.empty();
        }
        return Optional.of(entry.shape());
    }

    public void put(BlockPos startPos, Direction.Axis axis, NetherPortalShape shape, long currentTick) {
        CacheKey key = new CacheKey(shape.origin(), axis);
        this.cache.put(key, new CachedEntry(shape, currentTick));
        // The start position is indexed too, so a repeat click on the same block resolves even
        // when it is not one of the shape's portal blocks.
        this.interiorIndex.put(startPos.asLong(), key);
        shape.portalBlocks().forEach(interior -> this.interiorIndex.put(interior.asLong(), key));
    }

    public void invalidateNear(BlockPos changedPos) {
        // Only the origin is measured against the changed block, so a very large frame broken more
        // than 24 blocks from its origin keeps its entry until it times out.
        this.cache.entrySet().removeIf(e -> {
            if (e.getKey().origin().distSqr(changedPos) <= INVALIDATE_RADIUS_SQ) {
                // Runs inside removeIf, so only interiorIndex is modified here, never the cache
                // map being iterated.
                removeFromIndex(e.getValue().shape());
                return true;
            }
            return false;
        });
    }

    private CachedEntry findEntry(BlockPos pos, Direction.Axis axis) {
        // A direct hit only happens when the lookup position equals the shape's origin; any other
        // block goes through the interior index below.
        CachedEntry hit = this.cache.get(new CacheKey(pos, axis));
        if (hit != null) return hit;
        CacheKey originKey = this.interiorIndex.get(pos.asLong());
        // The interior index is keyed by position alone, so a block indexed for one axis must not
        // answer a lookup on another axis.
        if (originKey != null && originKey.axis() == axis) {
            return this.cache.get(originKey);
        }
        return null;
    }

    /**
     * Remove a stale entry discovered via {@link #get}. Tries direct key hit first;
     * if that misses (the lookup was an interior click), walks the reverse
     * index to find and remove the owning entry too so stale state doesn't linger.
     */
    private void evict(BlockPos lookupPos, Direction.Axis axis) {
        CachedEntry entry = this.cache.remove(new CacheKey(lookupPos, axis));
        if (entry == null) {
            CacheKey originKey = this.interiorIndex.get(lookupPos.asLong());
            // Nothing owns this position, so there is nothing to evict.
            if (originKey == null) return;
            entry = this.cache.remove(originKey);
        }
        if (entry != null) { removeFromIndex(entry.shape()); }
    }

    /**
     * Strip every interior-index entry owned by {@code shape}. Run on eviction (miss)
     * and invalidation (explicit removal) — both paths must drop the backing reverse-map
     * or subsequent lookups of those interior blocks would resolve to a key that the
     * forward {@link #cache} no longer holds.
     */
    private void removeFromIndex(NetherPortalShape shape) {
        // Only the shape's portal blocks are removed; a start-position mapping outside that set
        // stays behind and points to a key the cache no longer holds, which findEntry then treats
        // as a miss.
        shape.portalBlocks().forEach(interior -> this.interiorIndex.remove(interior.asLong()));
    }

    /**
     * Equality is the same as the record default: same origin position and same axis.
     */
    private record CacheKey(BlockPos origin, Direction.Axis axis) {

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CacheKey ck)) return false;
            return Objects.equals(this.origin, ck.origin()) && this.axis == ck.axis();
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.origin, this.axis);
        }
    }

    private record CachedEntry(NetherPortalShape shape, long timestamp) {
    }
}
