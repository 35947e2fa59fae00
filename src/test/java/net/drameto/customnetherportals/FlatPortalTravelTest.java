/*
 * Checks the flat portal block and the trips it starts. It covers the lit block's light and
 * client-side effects, the move from the overworld to the Nether after 80 ticks of standing in it,
 * which exit the entity lands on, and when the entity stays where it is. Each test gets a fresh
 * server with an overworld and a Nether from GameTest. standIn puts a flat portal block under an
 * entity's feet, and tick calls Entity.tick the given number of times. The last test calls
 * PortalTeleporter's search and portal building without any entity.
 */
package net.drameto.customnetherportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.Optional;

import net.drameto.customnetherportals.portal.block.HorizontalNetherPortalBlock;
import net.drameto.customnetherportals.portal.block.ModBlocks;
import net.drameto.customnetherportals.portal.teleport.PortalTeleporter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.DimensionTransition;

import org.junit.jupiter.api.Test;

class FlatPortalTravelTest extends GameTest {

    @Test
    void litFlatBlockGivesLightAndPlaysItsAmbienceOnTheClient() {
        HorizontalNetherPortalBlock block = ModBlocks.HORIZONTAL_NETHER_PORTAL.get();
        BlockState lit = block.defaultBlockState();
        // The default state counts as lit and emits light level 11; the same state with LIT set to
        // false emits 0.
        assertEquals(11, lit.getLightEmission());
        assertEquals(0, lit.setValue(HorizontalNetherPortalBlock.LIT, false).getLightEmission());

        // The second argument marks the level as client-side, where animateTick's particles and
        // sounds are expected; they are collected in the level's played list.
        Level client = new Level(Level.OVERWORLD, true);
        // A fixed seed keeps the draws repeatable, so the counts below stay the same from run to
        // run.
        RandomSource random = new RandomSource(7);
        for (int i = 0; i < 500; i++) block.animateTick(lit, client, ORIGIN, random);
        // 2000 particles over 500 calls is exactly four per call, every call; the ambient sound
        // depends on the random draws, so only a range of 1 to 19 is accepted.
        assertEquals(2000, Collections.frequency(client.played, ParticleTypes.PORTAL));
        int sounds = Collections.frequency(client.played, SoundEvents.PORTAL_AMBIENT);
        assertTrue(sounds > 0 && sounds < 20, "ambient sounds: " + sounds);
    }

    @Test
    void entityArrivesOnTheNearestFlatPortalInTheNetherAfter80Ticks() {
        // Overworld x 80 divided by 8 is Nether x 10, so the scaled target here is (10, 64, 0).
        Entity entity = standIn(overworld, new BlockPos(80, 64, 0), new Entity(overworld));
        // Three flat exits: (13,64,0) is 3 blocks from the target, while (10,66,0) and (10,62,0)
        // are 2 each. The expected arrival (10,63,0) is one block above (10,62,0), so of the two
        // equally near blocks the lower one is used, with the entity placed on top of it.
        nether.setBlock(new BlockPos(13, 64, 0), flatPortal(), 2);
        nether.setBlock(new BlockPos(10, 66, 0), flatPortal(), 2);
        nether.setBlock(new BlockPos(10, 62, 0), flatPortal(), 2);
        // 79 ticks are not enough; the move happens on the 80th tick spent in the portal.
        tick(entity, 79);
        assertSame(overworld, entity.level());
        tick(entity, 1);
        assertSame(nether, entity.level());
        assertEquals(new BlockPos(10, 63, 0), entity.blockPosition());

        // Placed 40 blocks south so it stands on a portal block of its own; a creative player
        // crosses after one tick instead of 80.
        ServerPlayer creative = standIn(overworld, new BlockPos(80, 64, 40), new ServerPlayer(overworld));
        creative.getAbilities().instabuild = true;
        tick(creative, 1);
        assertSame(nether, creative.level());
    }

    @Test
    void withoutAFlatExitEntityArrivesAtAVanillaPortalElseAtOneTheForcerBuilds() {
        // The only Nether exit is a vanilla portal block near the scaled target (10,64,0). With no
        // flat portal around, the entity lands in that block itself rather than one block above
        // it.
        nether.setBlock(new BlockPos(12, 70, 3), Blocks.NETHER_PORTAL.defaultBlockState(), 2);
        Entity entity = standIn(overworld, new BlockPos(80, 64, 0), new Entity(overworld));
        tick(entity, 80);
        assertEquals(new BlockPos(12, 70, 3), entity.blockPosition());

        // (800,64,800) scales to (100,64,100), where no portal exists, so one is built there, with
        // a portal block at the arrival position and obsidian under it.
        Entity far = standIn(overworld, new BlockPos(800, 64, 800), new Entity(overworld));
        tick(far, 80);
        assertSame(nether, far.level());
        assertEquals(new BlockPos(100, 64, 100), far.blockPosition());
        assertTrue(nether.getBlockState(far.blockPosition()).is(Blocks.NETHER_PORTAL));
        assertTrue(nether.getBlockState(far.blockPosition().below()).is(Blocks.OBSIDIAN));
    }

    @Test
    void passengersAndEntitiesWithNoDestinationLevelStay() {
        // Mount and rider share one portal block; once riding starts, 100 ticks move neither of
        // them.
        Entity mount = standIn(overworld, new BlockPos(80, 64, 0), new Entity(overworld));
        Entity rider = standIn(overworld, new BlockPos(80, 64, 0), new Entity(overworld));
        rider.startRiding(mount);
        tick(mount, 100);
        tick(rider, 100);
        assertSame(overworld, mount.level());
        assertSame(overworld, rider.level());

        // A server with only an overworld, so the Nether key finds no level. The entity stays, and
        // getPortalDestination returns a transition into the same level, one block above the
        // portal.
        ServerLevel alone = new MinecraftServer(Level.OVERWORLD).getLevel(Level.OVERWORLD);
        Entity entity = standIn(alone, ORIGIN, new Entity(alone));
        tick(entity, 100);
        assertSame(alone, entity.level());
        DimensionTransition stay = ModBlocks.HORIZONTAL_NETHER_PORTAL.get().getPortalDestination(alone, entity, ORIGIN);
        assertSame(alone, stay.newLevel());
        // BlockPos.containing rounds the double position down to its block so it can be compared
        // with ORIGIN.above().
        assertEquals(ORIGIN.above(), BlockPos.containing(stay.pos().x, stay.pos().y, stay.pos().z));
    }

    @Test
    void teleporterFindsTheNearestPortalNearTheScaledPositionElseBuildsOne() {
        // Entering from (-800,300,0) targets Nether x -100. The portal at x -20 is 80 blocks away
        // and the one at x -200 is 100 blocks away, so the nearer one is returned.
        nether.setBlock(new BlockPos(-20, 64, 0), Blocks.NETHER_PORTAL.defaultBlockState(), 2);
        nether.setBlock(new BlockPos(-200, 64, 0), Blocks.NETHER_PORTAL.defaultBlockState(), 2);
        assertEquals(new BlockPos(-20, 64, 0), PortalTeleporter.findOrCreatePortal(nether, new BlockPos(-800, 300, 0), true));
        // With the flag false and the overworld as level, the search from x 10 still reaches the
        // portal at x 200, which is 190 blocks away along x.
        overworld.setBlock(new BlockPos(200, 64, 0), Blocks.NETHER_PORTAL.defaultBlockState(), 2);
        assertEquals(Optional.of(new BlockPos(200, 64, 0)), PortalTeleporter.findNearestPortal(overworld, new BlockPos(10, 64, 0), false));

        // (8000,5,8000) scales to x and z 1000 with no portal nearby, so a portal is built; the
        // returned position has y 10, not the 5 passed in.
        BlockPos built = PortalTeleporter.findOrCreatePortal(nether, new BlockPos(8000, 5, 8000), true);
        assertEquals(new BlockPos(1000, 10, 1000), built);
        // Relative to the returned position, the new frame puts a portal block at (1,2,0) and
        // obsidian at (-1,0,0) and (2,3,0).
        assertTrue(nether.getBlockState(built.offset(1, 2, 0)).is(Blocks.NETHER_PORTAL));
        assertTrue(nether.getBlockState(built.offset(-1, 0, 0)).is(Blocks.OBSIDIAN));
        assertTrue(nether.getBlockState(built.offset(2, 3, 0)).is(Blocks.OBSIDIAN));
    }

    private static BlockState flatPortal() {
        return ModBlocks.HORIZONTAL_NETHER_PORTAL.get().defaultBlockState();
    }

    /** Places a lit flat portal block at pos and stands the entity in it. */
    private static <E extends Entity> E standIn(ServerLevel level, BlockPos pos, E entity) {
        level.setBlock(pos, flatPortal(), 2);
        // Adding 0.5 centres the entity on the block in x and z; y is the block's base, so
        // blockPosition() gives pos back.
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        return entity;
    }

    private static void tick(Entity entity, int ticks) {
        for (int i = 0; i < ticks; i++) entity.tick();
    }
}
