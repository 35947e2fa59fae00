package net.drameto.customnetherportals.portal.teleport;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.drameto.customnetherportals.Customnetherportals;
import net.drameto.customnetherportals.portal.PortalConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Finds the nearest valid destination portal in the target dimension, or
 * creates a minimal one if none exists.
 * <p>
 * Scaling is vanilla-like: overworld ↔ nether uses an 8× coordinate divisor.
 */
public final class PortalTeleporter {

    private static final Logger LOGGER = LoggerFactory.getLogger("CustomNetherPortals");

    private PortalTeleporter() {}

    /**
     * Searches {@code destLevel} for a nether portal point of interest within
     * 128 blocks of the scaled destination position.
     *
     * @return the position of the nearest portal block, or empty if none found.
     */
    public static Optional<BlockPos> findNearestPortal(
            ServerLevel destLevel,
            BlockPos sourcePos,
            boolean toNether) {

        BlockPos scaled = scalePosition(sourcePos, toNether);
        // The search radius is measured around the scaled position, not the source position.
        return destLevel.getPoiManager().findClosest(
                holder -> holder.is(PoiTypes.NETHER_PORTAL),
                scaled, PortalConstants.SEARCH_RADIUS, PoiManager.Occupancy.ANY);
    }

    /**
     * Returns the nearest exit portal in {@code destLevel} for a teleport
     * triggered at {@code sourcePos}.  If none exists, builds one at the
     * scaled position and returns that.
     *
     * @param destLevel destination level
     * @param sourcePos position of the source portal block (in source dimension)
     * @param toNether  true when teleporting INTO the Nether
     * @return position of the exit portal in the destination level
     */
    public static BlockPos findOrCreatePortal(
            ServerLevel destLevel,
            BlockPos sourcePos,
            boolean toNether) {

        try (var section = Customnetherportals.PROFILER.start("portal_search")) {
            return findNearestPortal(destLevel, sourcePos, toNether).orElseGet(() -> {
                // No portal found — build a minimal one at the scaled position.
                BlockPos scaled = scalePosition(sourcePos, toNether);
                LOGGER.info("[CNP] No exit portal found near {}; creating one at {}", sourcePos, scaled);
                // The new portal is built at the scaled position without checking what blocks are
                // already there, overwriting them.
                return createMinimalPortal(destLevel, scaled);
            });
        }
    }

    // -------------------------------------------------------------------------
    // Internals
    // -------------------------------------------------------------------------

    private static BlockPos scalePosition(BlockPos pos, boolean toNether) {
        // Standard Minecraft nether scale: /8 overworld → nether, *8 nether → overworld
        if (toNether) {
            return new BlockPos(
                    Math.floorDiv(pos.getX(), PortalConstants.NETHER_SCALE),
                    Mth.clamp(pos.getY(), 10, 110), // clamp to nether safe range
                    Math.floorDiv(pos.getZ(), PortalConstants.NETHER_SCALE));
        } else {
            return new BlockPos(
                    pos.getX() * PortalConstants.NETHER_SCALE,
                    Mth.clamp(pos.getY(), 10, 250), // clamp to overworld safe range
                    pos.getZ() * PortalConstants.NETHER_SCALE);
        }
    }

    /**
     * Builds a simple 2×3 vertical Nether Portal with an obsidian frame at
     * {@code pos}, returning {@code pos}, the lowest corner of the portal interior.
     */
    private static BlockPos createMinimalPortal(ServerLevel level, BlockPos pos) {
        int x = pos.getX(), y = pos.getY(), z = pos.getZ();

        // Frame: 4 wide × 5 tall (inner 2×3)
        for (int dx = -1; dx <= 2; ++dx) {
            // Bottom and top rows span dx -1 to 2, covering the corners; the side columns only
            // span the three interior rows.
            setObsidian(level, x + dx, y - 1, z);
            setObsidian(level, x + dx, y + 3, z);
        }
        for (int dy = 0; dy < 3; ++dy) {
            setObsidian(level, x - 1, y + dy, z);
            setObsidian(level, x + 2, y + dy, z);
        }

        // Fill inner as portal blocks
        BlockState portal = Blocks.NETHER_PORTAL.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_AXIS, Direction.Axis.X);
        for (int dx = 0; dx < 2; ++dx) {
            for (int dy = 0; dy < 3; ++dy) {
                // Flag 3 notifies neighbours and sends the change to clients.
                level.setBlock(new BlockPos(x + dx, y + dy, z), portal, 3);
            }
        }

        // The returned position is the lower interior block at dx 0, not a frame block.
        return pos;
    }

    private static void setObsidian(ServerLevel level, int x, int y, int z) {
        level.setBlock(new BlockPos(x, y, z), Blocks.OBSIDIAN.defaultBlockState(), 3);
    }
}
