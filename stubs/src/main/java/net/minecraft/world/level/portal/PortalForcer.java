// Stand-in for the game's PortalForcer: finds a vanilla portal through the points of interest, or builds one.
package net.minecraft.world.level.portal;

import java.util.Comparator;
import java.util.Optional;

import net.minecraft.BlockUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiRecord;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.border.WorldBorder;

public class PortalForcer {
    private final ServerLevel level;

    public PortalForcer(ServerLevel level) {
        this.level = level;
    }

    /** The nearest vanilla portal block within 16 blocks in the Nether and 128 elsewhere; ties go to the lowest. */
    public Optional<BlockPos> findClosestPortalPosition(BlockPos pos, boolean isNether, WorldBorder border) {
        return level.getPoiManager()
                .getInSquare(type -> type.is(PoiTypes.NETHER_PORTAL), pos, isNether ? 16 : 128, PoiManager.Occupancy.ANY)
                .map(PoiRecord::getPos)
                .filter(border::isWithinBounds)
                .filter(p -> level.getBlockState(p).is(Blocks.NETHER_PORTAL))
                .min(Comparator.<BlockPos>comparingDouble(p -> p.distSqr(pos)).thenComparingInt(Vec3i::getY));
    }

    /** Builds a 2-wide, 3-tall portal in an obsidian frame with its lowest interior block at pos. */
    public Optional<BlockUtil.FoundRectangle> createPortal(BlockPos pos, Direction.Axis axis) {
        BlockState portal = Blocks.NETHER_PORTAL.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_AXIS, axis);
        // Always builds right at pos; the game's createPortal first searches nearby for room.
        for (int w = -1; w <= 2; w++) {
            for (int h = -1; h <= 3; h++) {
                boolean frame = w < 0 || w > 1 || h < 0 || h > 2;
                BlockPos at = axis == Direction.Axis.X ? pos.offset(w, h, 0) : pos.offset(0, h, w);
                level.setBlock(at, frame ? Blocks.OBSIDIAN.defaultBlockState() : portal, 3);
            }
        }
        return Optional.of(new BlockUtil.FoundRectangle(pos));
    }
}
