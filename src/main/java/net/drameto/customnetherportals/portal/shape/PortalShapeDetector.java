package net.drameto.customnetherportals.portal.shape;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.drameto.customnetherportals.portal.PortalConstants;
import net.drameto.customnetherportals.portal.block.ModBlocks;

/**
 * Gateway detector: from a single clicked block, flood-fills outward in the planar
 * directions of the detected axis and returns the interior blocks that were
 * contiguously reachable.
 *
 * <p>Any contiguous area of air, fire, or existing portal blocks is accepted, provided
 * it is enclosed by obsidian. Reaching any other block aborts detection. The teleport
 * trigger zone is always just the interior.
 */
public final class PortalShapeDetector {

    private PortalShapeDetector() {}

    /**
     * Tries to detect the portal interior containing the clicked block. Returns an
     * empty {@link Optional} when the clicked block is not an interior block, when the
     * interior touches a non-obsidian block, or when it grows beyond 256 blocks.
     *
     * @param level    level to inspect
     * @param startPos the block the player right-clicked (an air/fire block inside the frame)
     * @param axis     primary horizontal axis: {@link Direction.Axis#X} or {@link Direction.Axis#Z}, or
     *                 {@link Direction.Axis#Y} for a horizontal portal
     */
    public static Optional<NetherPortalShape> detect(LevelAccessor level, BlockPos startPos, Direction.Axis axis) {
        BlockState clickedState = level.getBlockState(startPos);
        // Clicking on obsidian or any solid block yields empty at once, before any fill is done.
        if (!isInterior(clickedState)) return Optional.empty();

        Direction[] planar = getPlanarDirections(axis);

        Set<BlockPos> interior = new LinkedHashSet<>();
        Queue<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();

        queue.add(startPos.immutable());
        visited.add(startPos.immutable());

        while (!queue.isEmpty()) {
            BlockPos current = queue.poll();
            BlockState state = level.getBlockState(current);
            // Obsidian neighbours are polled but neither added nor expanded, so the fill stops at
            // the frame; any other solid block fails the whole detection.
            if (isInterior(state)) {
                interior.add(current);
                // The cap is checked as each interior block is added, so an open area stops at the
                // 257th block instead of filling the whole reachable air.
                if (interior.size() > PortalConstants.MAX_BLOCKS) return Optional.empty(); // too large / escaped frame
                for (Direction dir : planar) {
                    BlockPos next = current.relative(dir).immutable();
                    // Marking positions as visited when queued rather than when polled keeps a
                    // block from entering the queue twice through two neighbours.
                    if (!visited.contains(next)) {
                        visited.add(next);
                        queue.add(next);
                    }
                }
            } else if (!state.is(Blocks.OBSIDIAN)) {
                // The interior must be enclosed by obsidian only.
                return Optional.empty();
            }
        }

        // The start block was checked to be interior, so this only guards the empty case
        // defensively.
        if (interior.isEmpty()) return Optional.empty();

        // The shape's frame is recomputed here from the interior, not from the obsidian blocks
        // seen during the fill.
        NetherPortalShape shape = buildShape(interior, axis, planar);
        return shape.isValid() ? Optional.of(shape) : Optional.empty();
    }

    /**
     * Infers the portal axis for a player right-click from the clicked face, falling
     * back to the obsidian around {@code airPos}.
     *
     * <ul>
     *   <li>North/South face → {@link Direction.Axis#Z}</li>
     *   <li>East/West face → {@link Direction.Axis#X}</li>
     *   <li>Top/Bottom face → derived from the surrounding obsidian</li>
     * </ul>
     */
    public static Direction.Axis inferAxis(Direction clickedFace, LevelAccessor level, BlockPos airPos) {
        return switch (clickedFace) {
            case NORTH, SOUTH -> Direction.Axis.Z;
            case EAST, WEST -> Direction.Axis.X;
            // UP and DOWN faces carry no plane information, so the surrounding obsidian decides.
            default -> detectAxisFromSurroundings(level, airPos);
        };
    }

    // ------------------------------------------------------------------
    // Internal helpers
    // ------------------------------------------------------------------

    /** The four in-plane expansion directions for the given axis. */
    static Direction[] getPlanarDirections(Direction.Axis axis) {
        // The switch covers all three axes, so every axis gets exactly four directions.
        return switch (axis) {
            // For Axis.X the portal plane is XY, so expand along X and Y.
            case X -> new Direction[]{Direction.EAST, Direction.WEST,
                    Direction.UP, Direction.DOWN};
            // For Axis.Z the portal plane is ZY, so expand along Z and Y.
            case Z -> new Direction[]{Direction.NORTH, Direction.SOUTH,
                    Direction.UP, Direction.DOWN};
            // For a horizontal portal (lies in the XZ plane at a fixed Y) expand X and Z.
            case Y -> new Direction[]{Direction.NORTH, Direction.SOUTH,
                    Direction.EAST, Direction.WEST};
        };
    }

    private static boolean isInterior(BlockState state) {
        return state.isAir()
                || state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE)
                || state.is(Blocks.NETHER_PORTAL)
                || state.is(ModBlocks.HORIZONTAL_NETHER_PORTAL.get());
    }

    private static NetherPortalShape buildShape(Set<BlockPos> interior, Direction.Axis axis, Direction[] planar) {
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        Set<BlockPos> frame = new LinkedHashSet<>();

        for (BlockPos pos : interior) {
            int x = pos.getX(), y = pos.getY(), z = pos.getZ();
            // Bounds cover every interior block, so a non-rectangular interior still reports the
            // full bounding box, e.g. an L of three blocks gives width 2 and height 2.
            if (x < minX) minX = x; if (y < minY) minY = y; if (z < minZ) minZ = z;
            if (x > maxX) maxX = x; if (y > maxY) maxY = y; if (z > maxZ) maxZ = z;
            for (Direction dir : planar) {
                BlockPos neighbour = pos.relative(dir).immutable();
                // Each block outside the interior is recorded once even when several interior
                // blocks touch it, because frame is a set.
                if (!interior.contains(neighbour)) frame.add(neighbour);
            }
        }

        BlockPos origin = new BlockPos(minX, minY, minZ);
        int width, height;
        if (axis == Direction.Axis.Y) {
            // Horizontal portal: width = X range, height = Z range.
            width = maxX - minX + 1;
            height = maxZ - minZ + 1;
        } else if (axis == Direction.Axis.X) {
            // Vertical portal in the XY plane: width = X range, height = Y range.
            width = maxX - minX + 1;
            height = maxY - minY + 1;
        } else {
            // Vertical portal in the ZY plane: width = Z range, height = Y range.
            width = maxZ - minZ + 1;
            height = maxY - minY + 1;
        }
        return new NetherPortalShape(
                Collections.unmodifiableSet(interior),
                Collections.unmodifiableSet(frame),
                origin, axis, width, height);
    }

    private static Direction.Axis detectAxisFromSurroundings(LevelAccessor level, BlockPos airPos) {
        boolean obsNorthSouth = level.getBlockState(airPos.north()).is(Blocks.OBSIDIAN)
                || level.getBlockState(airPos.south()).is(Blocks.OBSIDIAN);
        boolean obsEastWest  = level.getBlockState(airPos.east()).is(Blocks.OBSIDIAN)
                || level.getBlockState(airPos.west()).is(Blocks.OBSIDIAN);
        boolean obsAboveBelow = level.getBlockState(airPos.above()).is(Blocks.OBSIDIAN)
                || level.getBlockState(airPos.below()).is(Blocks.OBSIDIAN);

        // Obsidian only above or below is a vertical frame's top or bottom row, which does not show
        // the frame's plane, so like the ambiguous case it falls back to X.
        if (obsAboveBelow && !obsNorthSouth && !obsEastWest) return Direction.Axis.X;
        if (obsNorthSouth && !obsEastWest) return Direction.Axis.Z;
        if (obsEastWest   && !obsNorthSouth) return Direction.Axis.X;
        // Obsidian on both horizontal axes, or on none, falls back to X.
        return Direction.Axis.X; // ambiguous — default to X
    }
}
