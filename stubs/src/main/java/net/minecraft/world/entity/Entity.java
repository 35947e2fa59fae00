// Stand-in for the game's Entity: its position, riding and the portal wait, with no physics.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private Portal portal;
    private BlockPos portalEntrancePos;
    private int portalTime;
    private boolean insidePortalThisTick;

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() { return level; }

    public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    public boolean isPassenger() { return vehicle != null; }

    public boolean isVehicle() { return !passengers.isEmpty(); }

    public void startRiding(Entity vehicle) {
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
    }

    public boolean canChangeDimensions(Level from, Level to) { return true; }

    /**
     * No portal cooldown is checked here, unlike the game.
     */
    public void setAsInsidePortal(Portal portal, BlockPos pos) {
        if (portal != this.portal) portalTime = 0;
        this.portal = portal;
        this.portalEntrancePos = pos;
        this.insidePortalThisTick = true;
    }

    /** Touches the block it stands in, then counts the portal wait and travels once it is over. */
    public void tick() {
        BlockPos pos = blockPosition();
        BlockState state = level.getBlockState(pos);
        // Touches only the block at its feet, where the game does this for every block its
        // bounding box overlaps.
        state.getBlock().entityInside(state, level, pos, this);
        // Leaving resets the wait to zero at once, where the game's wait shrinks by four each tick
        // outside.
        if (!insidePortalThisTick) {
            portal = null;
            portalTime = 0;
            return;
        }
        insidePortalThisTick = false;
        if (level instanceof ServerLevel serverLevel && ++portalTime >= portal.getPortalTransitionTime(serverLevel, this)) {
            DimensionTransition transition = portal.getPortalDestination(serverLevel, this, portalEntrancePos);
            portal = null;
            portalTime = 0;
            if (transition == null) return;
            level = transition.newLevel();
            position = transition.pos();
            deltaMovement = transition.speed();
            yRot = transition.yRot();
            xRot = transition.xRot();
            transition.postDimensionTransition().onTransition(this);
        }
    }
}
