// Stand-in for the game's point-of-interest type.
package net.minecraft.world.entity.ai.village.poi;

public final class PoiType {
}
