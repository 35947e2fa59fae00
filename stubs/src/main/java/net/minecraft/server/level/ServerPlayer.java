// Stand-in for the game's ServerPlayer: the destroy-block action.
package net.minecraft.server.level;

import dev.architectury.event.events.common.BlockEvent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayer extends Player {

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    /** Fires the break event, then removes the block unless a listener interrupted. */
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        if (BlockEvent.BREAK.invoker().breakBlock(level(), pos, state, this, null).interruptsFurtherEvaluation()) {
            return false;
        }
        return level().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }
}
