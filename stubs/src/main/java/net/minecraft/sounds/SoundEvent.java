// Stand-in for the game's SoundEvent.
package net.minecraft.sounds;

public record SoundEvent(String location) {
}
