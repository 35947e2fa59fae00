package net.drameto.customnetherportals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the game stand-in with the mod loaded through the loader, and stops the server after each
 * test so that the mod drops its cached shapes.
 */
abstract class GameTest {
    static final BlockPos ORIGIN = new BlockPos(0, 64, 0);
    /** A standing frame whose opening is stepped; rows run from top to bottom. */
    static final String[] STEPPED = {"OOO ", "O.OO", "O..O", "O..O", "OOOO"};
    /** A flat frame around an L-shaped opening; rows run from north to south. */
    static final String[] FLAT_L = {"OOO  ", "O.OOO", "O...O", "OOOOO"};

    MinecraftServer server;
    ServerLevel overworld;
    ServerLevel nether;
    ServerPlayer player;

    @BeforeEach
    void startGame() throws Exception {
        // The mod is loaded before the server and its levels are made. Each test then gets a fresh
        // overworld and Nether.
        ModLoader.loadMods();
        server = new MinecraftServer(Level.OVERWORLD, Level.NETHER);
        overworld = server.getLevel(Level.OVERWORLD);
        nether = server.getLevel(Level.NETHER);
        player = new ServerPlayer(overworld);
    }

    @AfterEach
    void stopGame() {
        server.stopServer();
    }

    /** Places obsidian at each 'O' and returns the positions of each '.', in the plane of the axis. */
    static List<BlockPos> build(Level level, BlockPos origin, Direction.Axis axis, String... rows) {
        List<BlockPos> interior = new ArrayList<>();
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length(); c++) {
                // Row 0 is the top, so with five rows it sits 4 above origin.
                int up = rows.length - 1 - r;
                BlockPos pos = switch (axis) {
                    case X -> origin.offset(c, up, 0);
                    case Z -> origin.offset(0, up, c);
                    // Flat frames lie at origin's height. Columns run east along x and rows run
                    // south along z.
                    case Y -> origin.offset(c, 0, r);
                };
                // Flag 3 updates neighbours. Any character other than 'O' or '.', such as a space,
                // leaves the block as it is.
                if (rows[r].charAt(c) == 'O') level.setBlock(pos, Blocks.OBSIDIAN.defaultBlockState(), 3);
                if (rows[r].charAt(c) == '.') interior.add(pos);
            }
        }
        return interior;
    }

    static boolean all(Level level, List<BlockPos> positions, Block block) {
        return positions.stream().allMatch(p -> level.getBlockState(p).is(block));
    }

    ItemStack hold(Item item) {
        ItemStack stack = new ItemStack(item);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    boolean click(BlockPos pos, Direction face) {
        // True means a listener handled the click and stopped further evaluation.
        return player.useItemOn(InteractionHand.MAIN_HAND, pos, face).interruptsFurtherEvaluation();
    }
}
