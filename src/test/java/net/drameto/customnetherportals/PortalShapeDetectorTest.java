/*
 * Checks PortalShapeDetector directly: the size limit on a flat opening, the bounding box and
 * frame reported for an irregular one, and how inferAxis picks an axis from the clicked face and
 * nearby obsidian.
 */
package net.drameto.customnetherportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.drameto.customnetherportals.portal.shape.NetherPortalShape;
import net.drameto.customnetherportals.portal.shape.PortalShapeDetector;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class PortalShapeDetectorTest extends GameTest {

    @Test
    void interiorOfUpTo256BlocksIsAcceptedAndOneMoreIsRefused() {
        // An 18-by-18 flat frame leaves a 16-by-16 opening of exactly 256 blocks, which is
        // accepted.
        String wall = "O".repeat(18);
        String row = "O" + ".".repeat(16) + "O";
        List<BlockPos> interior = build(overworld, ORIGIN, Direction.Axis.Y, wall, row, row, row, row, row, row, row, row,
                row, row, row, row, row, row, row, row, wall);
        assertEquals(256, PortalShapeDetector.detect(overworld, interior.get(0), Direction.Axis.Y).orElseThrow().portalBlocks().size());

        // Clearing east-wall block (17,0,8) joins the opening to a pocket at (18,0,8), closed by
        // three new obsidian blocks. The opening then grows past 256 and detection gives nothing.
        overworld.setBlock(ORIGIN.offset(17, 0, 8), Blocks.AIR.defaultBlockState(), 2);
        overworld.setBlock(ORIGIN.offset(18, 0, 7), Blocks.OBSIDIAN.defaultBlockState(), 2);
        overworld.setBlock(ORIGIN.offset(18, 0, 9), Blocks.OBSIDIAN.defaultBlockState(), 2);
        overworld.setBlock(ORIGIN.offset(19, 0, 8), Blocks.OBSIDIAN.defaultBlockState(), 2);
        assertTrue(PortalShapeDetector.detect(overworld, interior.get(0), Direction.Axis.Y).isEmpty());
    }

    @Test
    void nonRectangularInteriorReportsItsBoundingBox() {
        // On axis Z the rows run upward and the columns along z, so the opening blocks are
        // (0,2,1), (0,1,1) and (0,1,2).
        List<BlockPos> interior = build(overworld, ORIGIN, Direction.Axis.Z, "OOO ", "O.OO", "O..O", "OOOO");
        NetherPortalShape shape = PortalShapeDetector.detect(overworld, interior.get(0), Direction.Axis.Z).orElseThrow();
        assertEquals(3, shape.portalBlocks().size());
        // Their box starts at the lowest corner (0,1,1) and spans z 1 to 2 and y 1 to 2, so it is
        // 2 wide and 2 high.
        assertEquals(ORIGIN.offset(0, 1, 1), shape.origin());
        assertEquals(2, shape.width());
        assertEquals(2, shape.height());
        // Only the 7 obsidian blocks that share a face with an opening block count; the other 5 of
        // the 12 placed, such as the corners, do not.
        assertEquals(7, shape.frameBlocks().size());
    }

    @Test
    void topAndBottomClicksTakeTheAxisFromSurroundingObsidian() {
        build(overworld, ORIGIN, Direction.Axis.X, "OOOOO", "O...O", "O...O", "OOOOO");
        // (2,1,0) is in the bottom row of the X-axis frame's opening.
        assertEquals(Direction.Axis.X, PortalShapeDetector.inferAxis(Direction.UP, overworld, ORIGIN.offset(2, 1, 0)));
        // A lone air block with obsidian only to its north gives Z for a vertical face; adding
        // obsidian to its east gives X. The horizontal face SOUTH gives Z even with both present.
        BlockPos air = ORIGIN.offset(0, 5, 0);
        overworld.setBlock(air.north(), Blocks.OBSIDIAN.defaultBlockState(), 2);
        assertEquals(Direction.Axis.Z, PortalShapeDetector.inferAxis(Direction.DOWN, overworld, air));
        overworld.setBlock(air.east(), Blocks.OBSIDIAN.defaultBlockState(), 2);
        assertEquals(Direction.Axis.X, PortalShapeDetector.inferAxis(Direction.UP, overworld, air));
        assertEquals(Direction.Axis.Z, PortalShapeDetector.inferAxis(Direction.SOUTH, overworld, air));
    }
}
