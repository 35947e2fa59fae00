// Stand-in for the game's particle types, written from what the mod calls.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions PORTAL = new ParticleOptions("minecraft:portal");
}
