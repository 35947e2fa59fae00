/*
 * Checks how a right click with an igniting item lights portal frames. A standing frame of any
 * shape fills with vanilla Nether portal blocks, a flat frame fills with the mod's horizontal
 * portal, and a refused click changes nothing. The tests also cover item costs, creative mode,
 * which axis a click tries first, repeat clicks after a frame changed, and the per-level shape
 * cache, which keeps a detected shape until a frame block breaks or the server stops. Worlds,
 * player and the build, hold and click helpers come from GameTest; cavity and breakFrameQuietly
 * add two setups of their own.
 */
package net.drameto.customnetherportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.drameto.customnetherportals.portal.block.HorizontalNetherPortalBlock;
import net.drameto.customnetherportals.portal.block.ModBlocks;
import net.drameto.customnetherportals.portal.cache.PortalShapeCache;
import net.drameto.nightlib.api.NightlibAPI;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;

class PortalLightingTest extends GameTest {

    @Test
    void loaderStartsTheMod() {
        // Loading the mod registers its support address and profiler with NightlibAPI, its block
        // under its id in the block registry, and a point of interest for the block's default
        // state.
        assertEquals(Customnetherportals.SUPPORT_URL, NightlibAPI.getSupportUrl(Customnetherportals.MOD_ID));
        assertSame(NightlibAPI.getProfiler(Customnetherportals.MOD_ID), Customnetherportals.PROFILER);
        assertSame(ModBlocks.HORIZONTAL_NETHER_PORTAL.get(),
                BuiltInRegistries.BLOCK.get("customnetherportals:horizontal_nether_portal"));
        assertTrue(PoiTypes.forState(ModBlocks.HORIZONTAL_NETHER_PORTAL.get().defaultBlockState()).isPresent());
    }

    @Test
    void flintAndSteelLightsAStandingFrameOfAnyShape() {
        List<BlockPos> interior = build(overworld, ORIGIN, Direction.Axis.X, STEPPED);
        ItemStack flintAndSteel = hold(Items.FLINT_AND_STEEL);

        // The top face of bottom frame block (1,0,0) faces the opening; click returns true only
        // when the event was interrupted, meaning the click was handled.
        assertTrue(click(ORIGIN.offset(1, 0, 0), Direction.UP));
        assertTrue(all(overworld, interior, Blocks.NETHER_PORTAL));
        // A frame built on axis X yields portal blocks whose HORIZONTAL_AXIS is also X.
        assertEquals(Direction.Axis.X, overworld.getBlockState(interior.get(0)).getValue(BlockStateProperties.HORIZONTAL_AXIS));
        // Lighting once costs one point of durability.
        assertEquals(1, flintAndSteel.getDamageValue());
        assertTrue(overworld.played.contains(SoundEvents.FLINTANDSTEEL_USE));
    }

    @Test
    void fireChargeIsUsedUpWhileCreativePlayersKeepTheirItems() {
        BlockPos cavity = cavity();
        ItemStack fireCharge = hold(Items.FIRE_CHARGE);
        // The fire charge is used up: its count goes from 1 to 0.
        assertTrue(click(cavity.south(), Direction.NORTH));
        assertEquals(0, fireCharge.getCount());

        // In creative mode neither item is spent: flint and steel keeps damage 0 and the new fire
        // charge keeps its count of 1.
        player.getAbilities().instabuild = true;
        ItemStack flintAndSteel = hold(Items.FLINT_AND_STEEL);
        assertTrue(click(cavity.south(), Direction.NORTH));
        fireCharge = hold(Items.FIRE_CHARGE);
        assertTrue(click(cavity.south(), Direction.NORTH));
        assertEquals(0, flintAndSteel.getDamageValue());
        assertEquals(1, fireCharge.getCount());
    }

    @Test
    void clickedFaceDecidesWhichAxisIsTriedFirst() {
        BlockPos cavity = cavity();
        hold(Items.FLINT_AND_STEEL);
        // The cavity has obsidian on every side, so every axis fits and the clicked face alone
        // decides. A north face gives Z, an east face gives X, and a top face gives the flat
        // block; each later click replaces the earlier portal.
        click(cavity.south(), Direction.NORTH);
        assertEquals(Direction.Axis.Z, overworld.getBlockState(cavity).getValue(BlockStateProperties.HORIZONTAL_AXIS));
        click(cavity.west(), Direction.EAST);
        assertEquals(Direction.Axis.X, overworld.getBlockState(cavity).getValue(BlockStateProperties.HORIZONTAL_AXIS));
        click(cavity.below(), Direction.UP);
        assertTrue(overworld.getBlockState(cavity).is(ModBlocks.HORIZONTAL_NETHER_PORTAL.get()));
    }

    @Test
    void flatFrameLightsFromAClickIntoTheGapAndFromTheTopOfItsFrame() {
        hold(Items.FLINT_AND_STEEL);
        List<BlockPos> gapClicked = build(overworld, ORIGIN, Direction.Axis.Y, FLAT_L);
        // Clicking the east face of frame block (0,0,2) points into the opening at (1,0,2), which
        // is enough to light the whole L.
        assertTrue(click(ORIGIN.offset(0, 0, 2), Direction.EAST));
        assertTrue(all(overworld, gapClicked, ModBlocks.HORIZONTAL_NETHER_PORTAL.get()));
        // Blocks placed by lighting carry LIT as true.
        assertTrue(overworld.getBlockState(gapClicked.get(0)).getValue(HorizontalNetherPortalBlock.LIT));

        // A second copy 40 blocks east is lit from the top face of frame block (42,0,3) in its
        // south row, which is not an opening block.
        List<BlockPos> frameClicked = build(overworld, ORIGIN.offset(40, 0, 0), Direction.Axis.Y, FLAT_L);
        assertTrue(click(ORIGIN.offset(42, 0, 3), Direction.UP));
        assertTrue(all(overworld, frameClicked, ModBlocks.HORIZONTAL_NETHER_PORTAL.get()));
    }

    @Test
    void refusalsPassTheEventAndLeaveWorldAndItemAlone() {
        List<BlockPos> interior = build(overworld, ORIGIN, Direction.Axis.X, STEPPED);
        BlockPos bottom = ORIGIN.offset(1, 0, 0);
        // A stick does not ignite, so the click passes.
        hold(Items.STICK);
        assertFalse(click(bottom, Direction.UP));

        // A client-side level with the same frame and a flint and steel: here the click passes
        // too.
        Level client = new Level(Level.OVERWORLD, true);
        build(client, ORIGIN, Direction.Axis.X, STEPPED);
        Player clientPlayer = new Player(client);
        clientPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FLINT_AND_STEEL));
        assertFalse(clientPlayer.useItemOn(InteractionHand.MAIN_HAND, bottom, Direction.UP).interruptsFurtherEvaluation());

        ItemStack flintAndSteel = hold(Items.FLINT_AND_STEEL);
        // Stone at (3,1,0) replaces one obsidian block of the frame, so the click is refused; a
        // click at (100,0,0) finds no frame at all.
        overworld.setBlock(ORIGIN.offset(3, 1, 0), Blocks.STONE.defaultBlockState(), 3);
        assertFalse(click(bottom, Direction.UP));
        assertFalse(click(ORIGIN.offset(100, 0, 0), Direction.UP));
        // After the refusals the opening is still air, the item has no damage and no ignition
        // sound was played.
        assertTrue(interior.stream().allMatch(p -> overworld.getBlockState(p).isAir()));
        assertEquals(0, flintAndSteel.getDamageValue());
        assertFalse(overworld.played.contains(SoundEvents.FLINTANDSTEEL_USE));
    }

    @Test
    void repeatClickDetectsAgainOnceTheFrameOrInteriorChanged() {
        List<BlockPos> interior = build(overworld, ORIGIN, Direction.Axis.X, STEPPED);
        ItemStack flintAndSteel = hold(Items.FLINT_AND_STEEL);
        click(ORIGIN.offset(1, 0, 0), Direction.UP);
        // The frame changes without a player breaking anything, so the shape cached by the first
        // click is not dropped. The next click must still find the frame broken and refuse.
        breakFrameQuietly(interior);
        assertFalse(click(ORIGIN.offset(1, 0, 0), Direction.UP));
        assertTrue(all(overworld, interior, Blocks.AIR));

        // With the obsidian back but stone in the opening, the click is refused again. Damage
        // stays at 1, from the first lighting only.
        overworld.setBlock(ORIGIN.offset(3, 1, 0), Blocks.OBSIDIAN.defaultBlockState(), 2);
        overworld.setBlock(interior.get(0), Blocks.STONE.defaultBlockState(), 2);
        assertFalse(click(ORIGIN.offset(1, 0, 0), Direction.UP));
        assertTrue(overworld.getBlockState(interior.get(0)).is(Blocks.STONE));
        assertEquals(1, flintAndSteel.getDamageValue());
    }

    @Test
    void shapesStayCachedUntilAFrameBlockBreaksOrTheServerStops() {
        List<BlockPos> interior = build(overworld, ORIGIN, Direction.Axis.X, STEPPED);
        hold(Items.FLINT_AND_STEEL);
        click(ORIGIN.offset(1, 0, 0), Direction.UP);
        // Looked up at the current game time, so the entry is still fresh.
        assertTrue(PortalShapeCache.forLevel(overworld).get(interior.get(0), Direction.Axis.X, overworld.getGameTime()).isPresent());
        // (0,1,0) is the west 'O' of the bottom row "O..O"; a player breaking it removes the
        // cached shape.
        player.destroyBlock(ORIGIN.offset(0, 1, 0));
        assertTrue(PortalShapeCache.forLevel(overworld).get(interior.get(0), Direction.Axis.X, overworld.getGameTime()).isEmpty());

        overworld.setBlock(ORIGIN.offset(0, 1, 0), Blocks.OBSIDIAN.defaultBlockState(), 2);
        // Relit with the frame restored, the shape is cached again; stopping the server empties
        // the cache for the level.
        assertTrue(click(ORIGIN.offset(1, 0, 0), Direction.UP));
        server.stopServer();
        assertTrue(PortalShapeCache.forLevel(overworld).get(interior.get(0), Direction.Axis.X, overworld.getGameTime()).isEmpty());
    }

    /** An air block with obsidian on all six sides: every axis finds a portal there. */
    private BlockPos cavity() {
        BlockPos cavity = ORIGIN.offset(0, 5, 0);
        for (Direction direction : Direction.values()) {
            // Flag 3 places each block with neighbour updates as well as a client update.
            overworld.setBlock(cavity.relative(direction), Blocks.OBSIDIAN.defaultBlockState(), 3);
        }
        return cavity;
    }

    /** Empties the portal and swaps one frame block for stone without any event or neighbour update. */
    private void breakFrameQuietly(List<BlockPos> interior) {
        interior.forEach(p -> overworld.setBlock(p, Blocks.AIR.defaultBlockState(), 2));
        overworld.setBlock(ORIGIN.offset(3, 1, 0), Blocks.STONE.defaultBlockState(), 2);
    }
}
