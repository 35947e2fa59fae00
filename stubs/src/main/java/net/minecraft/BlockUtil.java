// Stand-in for the game's BlockUtil, written from what the mod calls.
package net.minecraft;

import net.minecraft.core.BlockPos;

public final class BlockUtil {

    public static class FoundRectangle {
        public final BlockPos minCorner;

        public FoundRectangle(BlockPos minCorner) {
            this.minCorner = minCorner;
        }
    }
}
