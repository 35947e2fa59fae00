// The example start, not part of the mod: starts the game stand-in, loads the mod through the
// loader stand-in, and plays a player's part once, printing what happened.
package example;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.fml.ModLoader;

public final class Example {

    public static void main(String[] args) throws Exception {
        ModLoader.loadMods();
        MinecraftServer server = new MinecraftServer(Level.OVERWORLD, Level.NETHER);
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        ServerPlayer player = new ServerPlayer(overworld);
        ItemStack flintAndSteel = new ItemStack(Items.FLINT_AND_STEEL);
        player.setItemInHand(InteractionHand.MAIN_HAND, flintAndSteel);

        List<BlockPos> standing = build(overworld, new BlockPos(0, 64, 0), false,
                "OOO ",
                "O.OO",
                "O..O",
                "O..O",
                "OOOO");
        player.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(1, 64, 0), Direction.UP);
        report("Standing frame with a stepped opening", overworld, standing);

        List<BlockPos> flat = build(overworld, new BlockPos(10, 64, 0), true,
                "OOO  ",
                "O.OOO",
                "O...O",
                "OOOOO");
        player.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(12, 64, 3), Direction.UP);
        report("Flat L-shaped frame", overworld, flat);
        System.out.println("Flint and steel: damage " + flintAndSteel.getDamageValue() + ", count " + flintAndSteel.getCount());

        player.destroyBlock(new BlockPos(0, 66, 0));
        report("After breaking one block of the standing frame", overworld, standing);

        Entity traveller = new Entity(overworld);
        traveller.setPos(11.5, 64, 1.5);
        for (int tick = 0; tick < 80; tick++) traveller.tick();
        System.out.println("After 80 ticks in the flat portal the traveller is in "
                + traveller.level().dimension().location() + " at " + traveller.blockPosition()
                + ", standing in " + (traveller.level().getBlockState(traveller.blockPosition()).is(Blocks.NETHER_PORTAL)
                ? "a Nether portal" : "no portal"));
        server.stopServer();
    }

    /** Places obsidian at each 'O' and returns the positions of each '.'; rows run top to bottom (north to south when flat). */
    private static List<BlockPos> build(ServerLevel level, BlockPos origin, boolean flat, String... rows) {
        List<BlockPos> interior = new ArrayList<>();
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length(); c++) {
                BlockPos pos = flat ? origin.offset(c, 0, r) : origin.offset(c, rows.length - 1 - r, 0);
                if (rows[r].charAt(c) == 'O') level.setBlock(pos, Blocks.OBSIDIAN.defaultBlockState(), 3);
                if (rows[r].charAt(c) == '.') interior.add(pos);
            }
        }
        return interior;
    }

    private static void report(String what, ServerLevel level, List<BlockPos> interior) {
        long lit = interior.stream().filter(p -> !level.getBlockState(p).isAir()).count();
        BlockState first = level.getBlockState(interior.get(0));
        String kind = first.is(Blocks.NETHER_PORTAL) ? "Nether portal blocks on axis " + first.getValue(BlockStateProperties.HORIZONTAL_AXIS)
                : first.isAir() ? "air" : "lit horizontal portal blocks";
        System.out.println(what + ": " + lit + " of " + interior.size() + " interior blocks lit; " + kind);
    }
}
