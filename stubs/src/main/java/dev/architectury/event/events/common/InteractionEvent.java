// Replacement for the Architectury API's InteractionEvent; the game stand-in's player fires it.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

public interface InteractionEvent {
    /**
     * Only RIGHT_CLICK_BLOCK exists in this stub; Architectury's InteractionEvent also has
     * LEFT_CLICK_BLOCK.
     */
    Event<RightClickBlock> RIGHT_CLICK_BLOCK = new Event<>(listeners -> (player, hand, pos, face) ->
            Event.untilResult(listeners, l -> l.click(player, hand, pos, face)));

    interface RightClickBlock {
        EventResult click(Player player, InteractionHand hand, BlockPos pos, Direction face);
    }
}
