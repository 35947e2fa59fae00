// Stand-in for the game's loot parameters; nothing here reads them.
package net.minecraft.world.level.storage.loot;

public class LootParams {
    public static class Builder {
    }
}
