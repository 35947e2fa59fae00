package net.drameto.customnetherportals.portal.event;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.utils.value.IntValue;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.drameto.customnetherportals.Customnetherportals;
import net.drameto.customnetherportals.portal.block.HorizontalNetherPortalBlock;
import net.drameto.customnetherportals.portal.block.ModBlocks;
import net.drameto.customnetherportals.portal.cache.PortalShapeCache;
import net.drameto.customnetherportals.portal.shape.NetherPortalShape;
import net.drameto.customnetherportals.portal.shape.PortalShapeDetector;
import net.drameto.nightlib.api.ProfiledSection;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listens for flint-and-steel / fire-charge right-clicks. If the click lands next to
 * a valid (custom) portal interior, we convert the interior to portal blocks,
 * consume the ignition item, and play the ignite sound.
 *
 * <p>The order in which axes are tried depends on which face was clicked:
 * <ul>
 *   <li>Clicked a NORTH/SOUTH face → {@code Z} first, then {@code Y}, then {@code X}</li>
 *   <li>Clicked an EAST/WEST face → {@code X} first, then {@code Y}, then {@code Z}</li>
 *   <li>Clicked the TOP or BOTTOM → {@code Y} first, then {@code X}, then {@code Z}</li>
 * </ul>
 *
 * <p>If none of those match and the TOP or BOTTOM of an obsidian block was clicked,
 * a horizontal neighbour gap is tried with {@link Direction.Axis#Y} detection.
 */
public final class PortalIgniteHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger("CustomNetherPortals");

    private PortalIgniteHandler() {
    }

    public static void register() {
        InteractionEvent.RIGHT_CLICK_BLOCK.register(PortalIgniteHandler::onRightClickBlock);
        // onBlockBreak invalidation: evict nearby portal entries when frame broken.
        BlockEvent.BREAK.register(PortalIgniteHandler::onBlockBreak);
        // Server-stop cleanup: drop the cache registry.
        LifecycleEvent.SERVER_STOPPED.register(server -> PortalShapeCache.clearAll());
    }

    private static EventResult onRightClickBlock(Player player, InteractionHand hand, BlockPos clickedPos, Direction face) {
        ItemStack stack = player.getItemInHand(hand);
        // Client-side filter first: treat client ignition as pass so server gets authoritative click.
        if (player.level().isClientSide()) return EventResult.pass();

        // Only care about ignition items.
        boolean isFlintAndSteel = stack.is(Items.FLINT_AND_STEEL);
        boolean isFireCharge = stack.is(Items.FIRE_CHARGE);
        if (!isFlintAndSteel && !isFireCharge) return EventResult.pass();

        Level level = player.level();
        try {
            // STEP 1: the player aimed INTO a frame slot. The clicked face
            // hints at which axis to try first.
            BlockPos primaryAirPos = clickedPos.relative(face);
            // The block in front of the clicked face must be a fillable gap; otherwise this step
            // is skipped entirely and only the top/bottom fallback may apply.
            if (isIgnitionInterior(level.getBlockState(primaryAirPos))) {
                Direction.Axis[] axesToCheck;
                // The clicked face's own axis is tried first, matching the order in the class
                // comment; the first axis that yields a shape wins.
                if (face == Direction.UP || face == Direction.DOWN) {
                    axesToCheck = new Direction.Axis[]{Direction.Axis.Y, Direction.Axis.X, Direction.Axis.Z};
                } else if (face == Direction.NORTH || face == Direction.SOUTH) {
                    axesToCheck = new Direction.Axis[]{Direction.Axis.Z, Direction.Axis.Y, Direction.Axis.X};
                } else {
                    axesToCheck = new Direction.Axis[]{Direction.Axis.X, Direction.Axis.Y, Direction.Axis.Z};
                }

                for (Direction.Axis axis : axesToCheck) {
                    Optional<NetherPortalShape> shapeOpt = tryDetect(level, primaryAirPos, axis);
                    if (shapeOpt.isPresent()) {
                        ignite(level, shapeOpt.get(), axis, player, hand, stack, isFlintAndSteel, primaryAirPos);
                        // Interrupting stops other handlers and vanilla use of the item, so the
                        // ignition item is not also used for placing fire.
                        return EventResult.interruptTrue();
                    }
                }
            }

            // STEP 2: fallback — clicked a TOP/BOTTOM face of obsidian in a
            // horizontal frame; look for an interior gap beside it.
            if (face == Direction.UP || face == Direction.DOWN) {
                // The fallback needs the clicked block itself to be obsidian, a frame block, since
                // the block above or below it was not an interior.
                if (level.getBlockState(clickedPos).is(Blocks.OBSIDIAN)) {
                    BlockPos horizInterior = findHorizontalInterior(level, clickedPos);
                    if (horizInterior != null) {
                        Optional<NetherPortalShape> shapeOpt = tryDetect(level, horizInterior, Direction.Axis.Y);
                        if (shapeOpt.isPresent()) {
                            ignite(level, shapeOpt.get(), Direction.Axis.Y, player, hand, stack, isFlintAndSteel, horizInterior);
                            return EventResult.interruptTrue();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is reported and logged, then the click falls through to pass so normal
            // item use still happens.
            Customnetherportals.PROFILER.reportError("ignite", e);
            LOGGER.error("Failed to ignite custom portal at {}", clickedPos, e);
        }
        return EventResult.pass();
    }

    /**
     * Detection wrapper that goes through {@link PortalShapeCache} and is profiled.
     */
    private static Optional<NetherPortalShape> tryDetect(Level level, BlockPos airPos, Direction.Axis axis) {
        if (!level.isClientSide() && level instanceof ServerLevel serverLevel) {
            PortalShapeCache cache = PortalShapeCache.forLevel(serverLevel);
            long tick = serverLevel.getGameTime();
            Optional<NetherPortalShape> cached = cache.get(airPos, axis, tick);
            // A cached shape is reused only while its interior is open and its frame is obsidian:
            // placed blocks and changes made without a player fire no break event to evict it.
            if (cached.isPresent() && cached.get().portalBlocks().stream().allMatch(p -> isIgnitionInterior(level.getBlockState(p)))
                    && cached.get().frameBlocks().stream().allMatch(p -> level.getBlockState(p).is(Blocks.OBSIDIAN))) return cached;
            Optional<NetherPortalShape> detected = detect(level, airPos, axis);
            // The shape is cached under its own origin, not the clicked position; interior clicks
            // then resolve through the cache's interior index.
            detected.ifPresent(s -> cache.put(s.origin(), axis, s, tick));
            return detected;
        }
        return detect(level, airPos, axis);
    }

    private static Optional<NetherPortalShape> detect(Level level, BlockPos airPos, Direction.Axis axis) {
        try (ProfiledSection ignored = Customnetherportals.PROFILER.start("portal_detect")) {
            return PortalShapeDetector.detect(level, airPos, axis);
        }
    }

    /**
     * Find an air/fire/portal gap horizontally adjacent to an obsidian block — used when the player
     * right-clicked the TOP or BOTTOM of a horizontal portal's frame.
     */
    private static @Nullable BlockPos findHorizontalInterior(Level level, BlockPos obsidianPos) {
        // Only the first matching neighbour in N, S, E, W order is tried, even if another side
        // would form a valid portal.
        for (Direction dir : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST}) {
            // immutable() guards against relative() handing back a mutable position that would be
            // wrong once stored or reused.
            BlockPos candidate = obsidianPos.relative(dir).immutable();
            if (isIgnitionInterior(level.getBlockState(candidate))) {
                return candidate;
            }
        }
        return null;
    }

    private static boolean isIgnitionInterior(BlockState state) {
        // Already-lit portal blocks and fire count as interior, so re-igniting an existing portal
        // is accepted.
        return state.isAir()
                || state.is(Blocks.FIRE)
                || state.is(Blocks.SOUL_FIRE)
                || state.is(Blocks.NETHER_PORTAL)
                || state.is(ModBlocks.HORIZONTAL_NETHER_PORTAL.get());
    }

    private static void ignite(Level level, NetherPortalShape shape, Direction.Axis axis, Player player, InteractionHand hand, ItemStack stack, boolean isFlintAndSteel, BlockPos soundPos) {
        // Horizontal shapes use the mod's lit horizontal portal; vertical ones use vanilla portal blocks on the given axis.
        if (shape.isHorizontal()) {
            BlockState horizontalState = ModBlocks.HORIZONTAL_NETHER_PORTAL.get()
                    .defaultBlockState()
                    .setValue(HorizontalNetherPortalBlock.LIT, true);
            // Flag 3 sends the change to clients and notifies neighbours.
            shape.portalBlocks().forEach(pos -> level.setBlock(pos, horizontalState, 3));
        } else {
            // Vanilla portal blocks accept only X or Z here, so a vertical shape must come with
            // one of those axes.
            BlockState verticalState = Blocks.NETHER_PORTAL.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_AXIS, axis);
            shape.portalBlocks().forEach(pos -> level.setBlock(pos, verticalState, 3));
        }
        consumeItem(player, hand, stack, isFlintAndSteel);
        // Pitch is random in the range 0.8 to 1.2; a null player plays the sound to everyone
        // nearby, including the igniter.
        level.playSound(null, soundPos, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 1.0F, level.getRandom().nextFloat() * 0.4F + 0.8F);
    }

    private static void consumeItem(Player player, InteractionHand hand, ItemStack stack, boolean isFlintAndSteel) {
        // Creative players keep their item undamaged and unconsumed.
        if (player.isCreative()) return;
        if (isFlintAndSteel) {
            // Flint and steel loses durability in the hand that used it; a fire charge is used up
            // instead.
            stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            return;
        }
        stack.shrink(1);
    }

    /**
     * Invalidate nearby cache entries whenever obsidian or a portal block is broken.
     */
    private static EventResult onBlockBreak(Level level, BlockPos pos, BlockState state, ServerPlayer player, @Nullable IntValue xp) {
        if (!level.isClientSide() && level instanceof ServerLevel sl) {
            // Only frame and portal blocks invalidate; breaking anything else leaves cached shapes
            // alone until they time out.
            if (state.is(Blocks.OBSIDIAN)
                    || state.is(Blocks.NETHER_PORTAL)
                    || state.is(ModBlocks.HORIZONTAL_NETHER_PORTAL.get())) {
                PortalShapeCache.forLevel(sl).invalidateNear(pos);
            }
        }
        return EventResult.pass();
    }
}
