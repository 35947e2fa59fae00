// Stand-in for the game's point-of-interest manager: every record of a level, always loaded.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.LevelReader;

public class PoiManager {
    private final Map<BlockPos, PoiRecord> records = new HashMap<>();

    public void add(BlockPos pos, Holder<PoiType> type) {
        records.put(pos, new PoiRecord(pos, type));
    }

    public void remove(BlockPos pos) {
        records.remove(pos);
    }

    /** Nothing is unloaded here, so there is nothing to load. */
    public void ensureLoadedAndValid(LevelReader level, BlockPos pos, int radius) {
    }

    /**
     * Both searches ignore the occupancy argument, where the game filters records by it; ANY
     * accepts all of them anyway.
     */
    public Stream<PoiRecord> getInSquare(Predicate<Holder<PoiType>> type, BlockPos pos, int radius, Occupancy occupancy) {
        return records.values().stream().filter(r -> type.test(r.getPoiType())
                && Math.abs(r.getPos().getX() - pos.getX()) <= radius
                && Math.abs(r.getPos().getZ() - pos.getZ()) <= radius);
    }

    public Optional<BlockPos> findClosest(Predicate<Holder<PoiType>> type, BlockPos pos, int radius, Occupancy occupancy) {
        return records.values().stream()
                .filter(r -> type.test(r.getPoiType()) && r.getPos().distSqr(pos) <= (double) radius * radius)
                .map(PoiRecord::getPos)
                .min(Comparator.comparingDouble(p -> p.distSqr(pos)));
    }

    public enum Occupancy { ANY }
}
