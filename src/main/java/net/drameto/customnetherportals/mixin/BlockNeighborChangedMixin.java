/*
 * Hooks the start of every block's neighbor update so that a vanilla Nether portal block, on the
 * server only, reacts when a face-adjacent neighbor in its own plane stops being obsidian or
 * portal. It clears cached portal shapes near the changed position, re-runs shape detection, and
 * destroys the portal block only if no valid shape remains.
 */
package net.drameto.customnetherportals.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.drameto.customnetherportals.portal.block.ModBlocks;
import net.drameto.customnetherportals.portal.cache.PortalShapeCache;
import net.drameto.customnetherportals.portal.shape.PortalShapeDetector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockBehaviour.class)
public class BlockNeighborChangedMixin {

    @Inject(method = "neighborChanged(Lnet/minecraft/world/level/block/state/BlockState;" +
            "Lnet/minecraft/world/level/Level;" +
            "Lnet/minecraft/core/BlockPos;" +
            "Lnet/minecraft/world/level/block/Block;" +
            "Lnet/minecraft/core/BlockPos;Z)V",
            at = @At("HEAD"))
    private void onNeighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block changedBlock, BlockPos fromPos,
                                   boolean isMoving, CallbackInfo ci) {
        if (!state.is(Blocks.NETHER_PORTAL)) return;
        if (level.isClientSide()) return;

        Direction.Axis portalAxis = state.getValue(BlockStateProperties.HORIZONTAL_AXIS);

        int dx = Math.abs(fromPos.getX() - pos.getX());
        int dy = Math.abs(fromPos.getY() - pos.getY());
        int dz = Math.abs(fromPos.getZ() - pos.getZ());

        // Only face neighbors pass: fromPos directly above gives 0+1+0 = 1, while a diagonal gives
        // 2 and returns.
        if (dx + dy + dz != 1) return;

        // An X-axis portal spans X and Y, so neighbors offset in Z (in front or behind) are
        // ignored; Z-axis portals likewise ignore X offsets.
        if (portalAxis == Direction.Axis.X && dz != 0) return;
        if (portalAxis == Direction.Axis.Z && dx != 0) return;

        BlockState fromState = level.getBlockState(fromPos);
        if (fromState.is(Blocks.OBSIDIAN) ||
                fromState.is(Blocks.NETHER_PORTAL) ||
                fromState.is(ModBlocks.HORIZONTAL_NETHER_PORTAL.get())) {
            return;
        }

        if (level instanceof ServerLevel sl) {
            PortalShapeCache.forLevel(sl).invalidateNear(fromPos);
        }

        if (PortalShapeDetector.detect(level, pos, portalAxis).isEmpty()) {
            // Plays the break effect for this portal state, then sets air with flag 3, which
            // updates neighbors and clients, so adjacent portal blocks re-run this check in turn.
            level.levelEvent(2001, pos, Block.getId(state));
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
    }
}
