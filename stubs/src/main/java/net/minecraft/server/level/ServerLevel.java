// Stand-in for the game's ServerLevel: its server, game time, points of interest, border and portal forcer.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.portal.PortalForcer;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final PoiManager poiManager = new PoiManager();
    private final WorldBorder worldBorder = new WorldBorder();
    private final PortalForcer portalForcer = new PortalForcer(this);
    private long gameTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public long getGameTime() { return gameTime; }

    public void tick() { gameTime++; }

    public PoiManager getPoiManager() { return poiManager; }

    public WorldBorder getWorldBorder() { return worldBorder; }

    public PortalForcer getPortalForcer() { return portalForcer; }

    /** Keeps the point-of-interest records in step with the blocks. */
    @Override
    public void onBlockStateChange(BlockPos pos, BlockState oldState, BlockState newState) {
        // Updates the records at once on every change, where the game skips changes that keep the
        // same type and queues the update on the server.
        poiManager.remove(pos);
        PoiTypes.forState(newState).ifPresent(type -> poiManager.add(pos, type));
    }
}
