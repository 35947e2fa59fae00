/*
 * Checks that a player breaking one obsidian block of a lit frame empties the whole portal,
 * standing or flat, while a block placed next to the portal's open side leaves it lit.
 */
package net.drameto.customnetherportals;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.drameto.customnetherportals.portal.block.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class PortalBreakTest extends GameTest {

    @Test
    void breakingAStandingFrameClearsThePortalButAChangeInFrontDoesNot() {
        List<BlockPos> interior = build(overworld, ORIGIN, Direction.Axis.X, STEPPED);
        hold(Items.FLINT_AND_STEEL);
        // The top face of bottom frame block (1,0,0) faces the stepped opening, so this click
        // fills it with Nether portal blocks.
        click(ORIGIN.offset(1, 0, 0), Direction.UP);

        // Stone on the south side of the first portal block sits in front of the X-axis portal,
        // not in its frame.
        overworld.setBlock(interior.get(0).south(), Blocks.STONE.defaultBlockState(), 3);
        assertTrue(all(overworld, interior, Blocks.NETHER_PORTAL));

        // (3,1,0) is the east 'O' of the row "O..O" second from the bottom of STEPPED.
        player.destroyBlock(ORIGIN.offset(3, 1, 0));
        assertTrue(all(overworld, interior, Blocks.AIR));
        assertTrue(overworld.played.contains(2001));
    }

    @Test
    void breakingAFlatFrameClearsTheSheetButABlockAboveDoesNot() {
        List<BlockPos> interior = build(overworld, ORIGIN, Direction.Axis.Y, FLAT_L);
        hold(Items.FLINT_AND_STEEL);
        // (2,0,3) lies in FLAT_L's south row; clicking its top face lights the L-shaped opening.
        click(ORIGIN.offset(2, 0, 3), Direction.UP);

        // Stone above a flat portal block lies outside the flat frame.
        overworld.setBlock(interior.get(0).above(), Blocks.STONE.defaultBlockState(), 3);
        assertTrue(all(overworld, interior, ModBlocks.HORIZONTAL_NETHER_PORTAL.get()));

        // (4,0,2) is the east 'O' of FLAT_L's row "O...O".
        player.destroyBlock(ORIGIN.offset(4, 0, 2));
        assertTrue(all(overworld, interior, Blocks.AIR));
    }
}
