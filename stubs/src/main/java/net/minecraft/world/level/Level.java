// Stand-in for the game's Level: block states in a map (unset is air), neighbour updates, and a
// record of the sounds, particles and level events played.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>("dimension", "minecraft:overworld");
    public static final ResourceKey<Level> NETHER = new ResourceKey<>("dimension", "minecraft:the_nether");

    /** Sound events, particle types and level-event ids, in the order they were played. */
    public final List<Object> played = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final RandomSource random = new RandomSource();
    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;

    public Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public boolean isClientSide() { return isClientSide; }

    public RandomSource getRandom() { return random; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Flag 1 tells the six neighbours' blocks that this position changed. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Every call counts as a change and returns true, where the game returns false when the
        // state is unchanged or the position is outside the build height.
        BlockState old = state.isAir() ? blocks.remove(pos) : blocks.put(pos, state);
        onBlockStateChange(pos, old == null ? Blocks.AIR.defaultBlockState() : old, state);
        if ((flags & 1) != 0) {
            // Neighbours are told in DOWN, UP, NORTH, SOUTH, WEST, EAST order, not the game's
            // WEST, EAST, DOWN, UP, NORTH, SOUTH.
            for (Direction direction : Direction.values()) {
                BlockPos neighbour = pos.relative(direction);
                BlockState neighbourState = getBlockState(neighbour);
                neighbourState.getBlock().neighborChanged(neighbourState, this, neighbour, state.getBlock(), pos, false);
            }
        }
        return true;
    }

    public void onBlockStateChange(BlockPos pos, BlockState oldState, BlockState newState) {
    }

    public void levelEvent(int type, BlockPos pos, int data) {
        played.add(type);
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        played.add(sound);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source,
                               float volume, float pitch, boolean distanceDelay) {
        played.add(sound);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) {
        played.add(particle);
    }
}
