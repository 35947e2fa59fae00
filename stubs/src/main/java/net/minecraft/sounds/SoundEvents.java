// Stand-in for the game's sound events, written from what the mod calls.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent FLINTANDSTEEL_USE = new SoundEvent("minecraft:item.flintandsteel.use");
    public static final SoundEvent PORTAL_AMBIENT = new SoundEvent("minecraft:block.portal.ambient");
}
