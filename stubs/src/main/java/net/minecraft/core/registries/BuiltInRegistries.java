// Stand-in for the game's built-in registries; only the block registry is needed.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    /**
     * An unknown id gives null here, while the game's block registry gives air instead.
     */
    public static final Registry<Block> BLOCK = new Registry<>();

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> get(ResourceKey<Registry<T>> key) {
        if (key.equals(Registries.BLOCK)) return (Registry<T>) BLOCK;
        throw new IllegalArgumentException("No registry " + key);
    }
}
