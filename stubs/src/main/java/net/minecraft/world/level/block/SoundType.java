// Stand-in for the game's block sound types.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType GLASS = new SoundType();
}
