package net.drameto.customnetherportals.portal.block;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.drameto.customnetherportals.Customnetherportals;

public final class ModBlocks {
    private ModBlocks() {}

    private static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Customnetherportals.MOD_ID, Registries.BLOCK);

    // Non-solid horizontal portal block, counterpart to vanilla Blocks.NETHER_PORTAL
    // without collision.
    public static final RegistrySupplier<HorizontalNetherPortalBlock> HORIZONTAL_NETHER_PORTAL =
            BLOCKS.register("horizontal_nether_portal", HorizontalNetherPortalBlock::new);

    /**
     * Until this runs, HORIZONTAL_NETHER_PORTAL holds no block, and the other classes that call
     * get() on it depend on that.
     */
    public static void init() {
        BLOCKS.register();
        // The flat portal's states count as Nether portal points of interest, so that travel can
        // find a flat exit portal.
        PoiTypes.registerBlockStates(PoiTypes.forState(Blocks.NETHER_PORTAL.defaultBlockState()).orElseThrow(),
                Set.copyOf(HORIZONTAL_NETHER_PORTAL.get().getStateDefinition().getPossibleStates()));
    }
}
