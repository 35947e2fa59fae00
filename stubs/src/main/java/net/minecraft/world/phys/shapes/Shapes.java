// Stand-in for the game's Shapes, written from what the mod calls.
package net.minecraft.world.phys.shapes;

public final class Shapes {

    public static VoxelShape empty() {
        return new VoxelShape(0, 0, 0, 0, 0, 0);
    }

    public static VoxelShape block() {
        return new VoxelShape(0, 0, 0, 1, 1, 1);
    }
}
