package net.drameto.customnetherportals.portal.shape;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.drameto.customnetherportals.portal.PortalConstants;

/**
 * Immutable description of a detected portal from a single player right-click.
 *
 * <p>The interior is bounded by obsidian; see {@link PortalShapeDetector}.
 *
 * @param portalBlocks the interior air/fire positions (the teleport trigger zone)
 * @param frameBlocks  in-plane neighbours of the interior that are not part of it
 * @param origin       minimum corner (lowest X, Y, Z) of the interior bounding box
 * @param axis         portal axis; {@link Direction.Axis#Y} means horizontal portal
 * @param width        interior width in blocks (planar dimension 1)
 * @param height       interior height in blocks (vertical or second planar dimension)
 */
public record NetherPortalShape(
        Set<BlockPos> portalBlocks,
        Set<BlockPos> frameBlocks,
        BlockPos origin,
        Direction.Axis axis,
        int width,
        int height
) {
    /**
     * Returns {@code true} if this shape has a non-empty interior of at most 256 blocks
     * and a positive width and height.
     */
    public boolean isValid() {
        // A null or empty interior never forms a portal; detect already rejects an empty interior
        // before building a shape.
        if (portalBlocks == null || portalBlocks.isEmpty()) return false;
        // Guard against runaway flood-fills from passing through gaps.
        if (portalBlocks.size() > PortalConstants.MAX_BLOCKS) return false;
        // A single interior block is enough (e.g. a 1×1×1 frame portal).
        return axis == Direction.Axis.Y
                ? width >= PortalConstants.MIN_HORIZONTAL_SIZE && height >= PortalConstants.MIN_HORIZONTAL_SIZE
                : width >= PortalConstants.MIN_WIDTH && height >= PortalConstants.MIN_HEIGHT;
    }

    /** @see #axis — {@link Direction.Axis#Y} means horizontal portal. */
    public boolean isHorizontal() {
        // Only Y counts as horizontal; X and Z both describe vertical portals standing in
        // different planes.
        return axis == Direction.Axis.Y;
    }
}
