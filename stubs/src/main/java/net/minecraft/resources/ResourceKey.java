// Stand-in for the game's ResourceKey: a registry name and a "namespace:path" location.
package net.minecraft.resources;

public record ResourceKey<T>(String registry, String location) {
}
