// Stand-in for the game's Mth, written from what the mod calls.
package net.minecraft.util;

public final class Mth {

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
