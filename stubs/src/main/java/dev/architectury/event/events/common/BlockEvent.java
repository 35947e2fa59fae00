// Replacement for the Architectury API's BlockEvent; the game stand-in's player fires it.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;
import dev.architectury.utils.value.IntValue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockEvent {
    /**
     * Only BREAK is declared in this stub; Architectury's BlockEvent also declares PLACE.
     */
    Event<Break> BREAK = new Event<>(listeners -> (level, pos, state, player, xp) ->
            Event.untilResult(listeners, l -> l.breakBlock(level, pos, state, player, xp)));

    interface Break {
        EventResult breakBlock(Level level, BlockPos pos, BlockState state, ServerPlayer player, IntValue xp);
    }
}
