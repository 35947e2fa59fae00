// Stand-in for the game's point-of-interest types and the block states that each one covers.
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class PoiTypes {
    public static final ResourceKey<PoiType> NETHER_PORTAL = new ResourceKey<>("point_of_interest_type", "minecraft:nether_portal");
    private static final Map<BlockState, Holder<PoiType>> TYPE_BY_STATE = new HashMap<>();

    static {
        registerBlockStates(new Holder<>(NETHER_PORTAL, new PoiType()),
                Set.copyOf(Blocks.NETHER_PORTAL.getStateDefinition().getPossibleStates()));
    }

    public static Optional<Holder<PoiType>> forState(BlockState state) {
        return Optional.ofNullable(TYPE_BY_STATE.get(state));
    }

    /** Private in the game; the mod's access transformer makes it public. */
    public static void registerBlockStates(Holder<PoiType> poi, Set<BlockState> states) {
        // A state that is already mapped is overwritten here, while the game throws.
        states.forEach(state -> TYPE_BY_STATE.put(state, poi));
    }
}
