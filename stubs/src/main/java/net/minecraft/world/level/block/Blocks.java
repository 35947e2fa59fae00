// Stand-in for the game's blocks, written from what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class Blocks {
    public static final Block AIR = new Block(Properties.of());
    public static final Block STONE = new Block(Properties.of());
    public static final Block OBSIDIAN = new Block(Properties.of());
    public static final Block FIRE = new Block(Properties.of());
    public static final Block SOUL_FIRE = new Block(Properties.of());
    /**
     * A plain Block here; the game's portal is a NetherPortalBlock with its own entry and shape
     * behaviour.
     */
    public static final Block NETHER_PORTAL = new Block(Properties.of().noCollission().lightLevel(s -> 11)) {
        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(BlockStateProperties.HORIZONTAL_AXIS);
        }
    };
}
