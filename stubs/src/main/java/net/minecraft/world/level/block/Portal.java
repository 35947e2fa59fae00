// Stand-in for the game's Portal interface, as 1.21.1 has it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.DimensionTransition;

public interface Portal {
    int getPortalTransitionTime(ServerLevel level, Entity entity);

    DimensionTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos pos);
}
