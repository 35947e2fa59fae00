// Stand-in for the game's Player: hands, abilities and the use-item-on-block action.
package net.minecraft.world.entity.player;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.InteractionEvent;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private final Abilities abilities = new Abilities();

    public Player(Level level) {
        super(level);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public Abilities getAbilities() { return abilities; }

    public boolean isCreative() { return abilities.instabuild; }

    /** Right-clicks the face of a block with the item in the hand; an interrupting result ends the use. */
    public EventResult useItemOn(InteractionHand hand, BlockPos pos, Direction face) {
        return InteractionEvent.RIGHT_CLICK_BLOCK.invoker().click(this, hand, pos, face);
    }

    public static class Abilities {
        public boolean instabuild;
    }
}
