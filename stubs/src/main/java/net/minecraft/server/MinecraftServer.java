// Stand-in for the game's server: its levels, its tick and its stop.
package net.minecraft.server;

import dev.architectury.event.events.common.LifecycleEvent;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    @SafeVarargs
    public MinecraftServer(ResourceKey<Level>... dimensions) {
        for (ResourceKey<Level> dimension : dimensions) levels.put(dimension, new ServerLevel(this, dimension));
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public void tickServer() {
        levels.values().forEach(ServerLevel::tick);
    }

    /**
     * Only fires the stopped event; the game first saves and closes every level.
     */
    public void stopServer() {
        LifecycleEvent.SERVER_STOPPED.invoker().stateChanged(this);
    }
}
