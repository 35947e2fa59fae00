/*
 * Checks the per-level shape cache on its own. An entry stored for one axis at game time 1000
 * answers lookups of its portal blocks on that axis through time 1100, and misses afterwards.
 */
package net.drameto.customnetherportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;
import java.util.Set;

import net.drameto.customnetherportals.portal.cache.PortalShapeCache;
import net.drameto.customnetherportals.portal.shape.NetherPortalShape;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;

class PortalShapeCacheTest extends GameTest {

    @Test
    void entriesAnswerOnlyTheirAxisAndExpireAfter100Ticks() {
        BlockPos top = ORIGIN.above();
        // A two-block shape: ORIGIN and the block above are its portal blocks, with no frame
        // blocks, axis X, width 1 and height 2.
        NetherPortalShape shape = new NetherPortalShape(Set.of(ORIGIN, top), Set.of(), ORIGIN, Direction.Axis.X, 1, 2);
        PortalShapeCache cache = PortalShapeCache.forLevel(overworld);
        cache.put(ORIGIN, Direction.Axis.X, shape, 1000);

        // A different axis misses, even at the time the entry was stored.
        assertTrue(cache.get(top, Direction.Axis.Z, 1000).isEmpty());
        // 1100 is exactly 100 ticks after 1000 and still hits; 1101 misses.
        assertEquals(Optional.of(shape), cache.get(top, Direction.Axis.X, 1100));
        assertTrue(cache.get(top, Direction.Axis.X, 1101).isEmpty());
        // Asked after the expired lookup, ORIGIN misses even at time 1000, so the entry does not
        // come back once a lookup found it expired.
        assertTrue(cache.get(ORIGIN, Direction.Axis.X, 1000).isEmpty());
    }
}
