package net.drameto.customnetherportals.portal.block;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiRecord;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.level.portal.PortalForcer;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.drameto.customnetherportals.portal.PortalConstants;

/**
 * Custom non-solid portal block for horizontal portals.
 *
 * Rendered with a block model.
 *
 * Similar to the vanilla Nether portal:
 *   - no collision
 *   - LIT property
 *   - entityInside triggers Portal interface for teleportation
 *   - portal ambient sound + particles on animateTick
 */
public class HorizontalNetherPortalBlock extends Block implements Portal {

    /**
     * Gives light level 11 when true and 0 when false. New blocks start lit.
     */
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    /**
     * Thin horizontal slab.
     * Y: 6/16..10/16 (4 pixels tall).
     */
    private static final VoxelShape SHAPE = Block.box(0.0, 6.0, 0.0, 16.0, 10.0, 16.0);

    public HorizontalNetherPortalBlock() {
        // Strength -1 makes it unbreakable by hand, and PushReaction.BLOCK stops pistons from
        // moving it.
        super(BlockBehaviour.Properties.of()
                .noCollission()
                .strength(-1F)
                .lightLevel(s -> s.getValue(LIT) ? 11 : 0)
                .sound(SoundType.GLASS)
                .pushReaction(PushReaction.BLOCK)
                .noLootTable());

        registerDefaultState(stateDefinition.any().setValue(LIT, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Empty collision lets entities pass through, while SHAPE still serves as the outline.
        return Shapes.empty();
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    /** No drops */
    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        return List.of();
    }

    /** Removes this block when a horizontally adjacent neighbor is no longer obsidian or portal */
    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos,
                                Block block, BlockPos fromPos, boolean isMoving) {
        if (level.isClientSide()) return;
        int dx = Math.abs(fromPos.getX() - pos.getX());
        int dy = Math.abs(fromPos.getY() - pos.getY());
        int dz = Math.abs(fromPos.getZ() - pos.getZ());
        // Changes above or below are ignored. Only the four side neighbours in the same layer
        // count as frame.
        if (dy != 0 || dx + dz != 1) return;

        BlockState fromState = level.getBlockState(fromPos);
        if (fromState.is(Blocks.OBSIDIAN) || fromState.is(ModBlocks.HORIZONTAL_NETHER_PORTAL.get())) return;
        level.levelEvent(2001, pos, Block.getId(state));
        // Flag 3 notifies neighbours, so adjacent horizontal portal blocks then see air and remove
        // themselves, which clears the whole sheet.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** Portal ambient sound + purple particles */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Ambient sound on about 1 tick in 100, with pitch between 0.8 and 1.2.
        if (random.nextInt(100) == 0) {
            level.playLocalSound(
                    pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D,
                    SoundEvents.PORTAL_AMBIENT, SoundSource.BLOCKS, 0.5F,
                    random.nextFloat() * 0.4F + 0.8F, false);
        }
        for (int i = 0; i < 4; ++i) {
            double x = pos.getX() + random.nextDouble();
            // Particles stay within 0.05 of the block's mid-height, which matches the thin slab.
            double y = pos.getY() + 0.5D + (random.nextDouble() - 0.5D) * 0.1D;
            double z = pos.getZ() + random.nextDouble();
            level.addParticle(ParticleTypes.PORTAL, x, y, z, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Marks the entity as inside this portal.
     */
    @Override
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level.isClientSide()) return;
        // Riders and mounts are skipped, so neither part of a stacked pair travels alone.
        if (entity.isPassenger() || entity.isVehicle()) return;

        // Only allow travel if the destination level exists and the entity may enter it
        if (level instanceof ServerLevel serverLevel) {
            // Any dimension other than the Nether leads to the Nether, the End included.
            ResourceKey<Level> destKey = serverLevel.dimension() == Level.NETHER ? Level.OVERWORLD : Level.NETHER;
            ServerLevel destination = serverLevel.getServer().getLevel(destKey);
            if (destination == null || !entity.canChangeDimensions(level, destination)) return;
        }

        entity.setAsInsidePortal(this, pos);
    }

    // --- Portal interface: teleportation destination ---
    //
    // Strategy:
    //
    // 1. Scale coordinates to destination dimension.
    // 2. Search POI manager. Accept a result ONLY if it is an HORIZONTAL_NETHER_PORTAL
    //    block within the search radius (16 in the Nether, 128 elsewhere) of the scaled pos.
    // 3. Otherwise reuse the closest vanilla portal, if any.
    // 4. Otherwise create a new vanilla portal with PortalForcer.createPortal().

    @Override
    public DimensionTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos pos) {
        ResourceKey<Level> destKey = level.dimension() == Level.NETHER ? Level.OVERWORLD : Level.NETHER;
        ServerLevel destination = level.getServer().getLevel(destKey);

        if (destination == null) {
            // With no destination level the entity stays in this level, one block above the
            // portal's centre.
            return new DimensionTransition(level, Vec3.atCenterOf(pos).add(0, 1, 0),
                    entity.getDeltaMovement(), entity.getYRot(), entity.getXRot(),
                    DimensionTransition.DO_NOTHING);
        }

        // Y is not scaled. For example, x=800 in the Overworld becomes 100 in the Nether, and
        // x=100 in the Nether becomes 800.
        double scale = level.dimension() == Level.NETHER ? PortalConstants.NETHER_SCALE : 1.0 / PortalConstants.NETHER_SCALE;
        // containing floors the values, so x=-1 times 0.125 gives -0.125, which becomes -1.
        BlockPos scaledPos = BlockPos.containing(pos.getX() * scale, pos.getY(), pos.getZ() * scale);

        // The area searched is a square of this half-width around scaledPos, not a circle.
        int radius = destination.dimension() == Level.NETHER ? 16 : PortalConstants.SEARCH_RADIUS;

        PoiManager poiManager = destination.getPoiManager();

        // Ensure POI data is loaded
        poiManager.ensureLoadedAndValid(destination, scaledPos, radius);

        // Nearest horizontal portal block among Nether portal POIs
        Optional<BlockPos> horizontalExit = poiManager
                .getInSquare(holder -> holder.is(PoiTypes.NETHER_PORTAL), scaledPos, radius, PoiManager.Occupancy.ANY)
                .map(PoiRecord::getPos)
                .filter(destination.getWorldBorder()::isWithinBounds)
                .filter(c -> destination.getBlockState(c).is(ModBlocks.HORIZONTAL_NETHER_PORTAL.get()))
                .min(Comparator.<BlockPos>comparingDouble(p -> p.distSqr(scaledPos))
                        .thenComparingInt(Vec3i::getY));

        // The nearest block wins, with ties going to the lowest Y. The entity lands on top of the
        // portal block with no vertical speed.
        if (horizontalExit.isPresent()) {
            BlockPos exitPos = horizontalExit.get();
            return new DimensionTransition(destination,
                    Vec3.atBottomCenterOf(exitPos.above()),
                    new Vec3(entity.getDeltaMovement().x, 0, entity.getDeltaMovement().z),
                    entity.getYRot(), entity.getXRot(), DimensionTransition.DO_NOTHING);
        }

        // --- Nothing found: fall back to vanilla portals ---
        PortalForcer forcer = destination.getPortalForcer();

        // Step 1: search for any vanilla portal to reuse
        Optional<BlockPos> vanillaExit = forcer.findClosestPortalPosition(
                scaledPos, destination.dimension() == Level.NETHER, destination.getWorldBorder());

        // The second argument tells the forcer whether the destination is the Nether.
        if (vanillaExit.isPresent()) {
            return new DimensionTransition(destination,
                    Vec3.atBottomCenterOf(vanillaExit.get()),
                    new Vec3(entity.getDeltaMovement().x, 0, entity.getDeltaMovement().z),
                    entity.getYRot(), entity.getXRot(), DimensionTransition.DO_NOTHING);
        }

        // Step 2: create a new vanilla portal along the X axis
        BlockPos createdPos = forcer.createPortal(scaledPos, Direction.Axis.X)
                .map(rect -> rect.minCorner)
                .orElse(scaledPos);

        // If no portal could be created, the entity still arrives at the scaled position, and its
        // full velocity is kept.
        return new DimensionTransition(destination, Vec3.atBottomCenterOf(createdPos),
                entity.getDeltaMovement(), entity.getYRot(), entity.getXRot(),
                DimensionTransition.DO_NOTHING);
    }



    /** How many ticks an entity must stand in portal before teleporting */
    @Override
    public int getPortalTransitionTime(ServerLevel level, Entity entity) {
        // Creative players cross after 1 tick. Everyone else needs 80 ticks, which is 4 seconds.
        return entity instanceof Player player && player.getAbilities().instabuild ? 1 : 80;
    }
}
