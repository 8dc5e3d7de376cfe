// Stand-in for the game's start: runs the loader's entrypoints, starts the server and client, and reads player actions and commands from standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Collectors;

import art.arcane.craftbackchest.block.entity.CommonUncraftingChestBlockEntity;
import art.arcane.craftbackchest.block.entity.SlotUncraftStatus;
import art.arcane.craftbackchest.platform.CraftbackChestServices;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class Main {
    private static final StringBuilder REPORT = new StringBuilder();
    private static boolean loaded;
    private static MinecraftServer server;

    private Main() {
    }

    /**
     * The game's server Main parses launch options and runs a dedicated server. This one starts a
     * server and client and prints what start-up reported. It then passes each line of standard
     * input that is neither blank nor starting with # to run until input ends. Finally it stops
     * the server, which saves players and block entities.
     */
    public static void main(String[] args) throws IOException {
        start();
        System.out.print(drainReport());
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (!line.isBlank() && !line.startsWith("#")) {
                System.out.println("> " + line);
                System.out.print(run(line));
            }
        }
        server.stop();
    }

    /**
     * The first call loads the game and the mod (entrypoints main, then client); every call
     * starts a fresh server and client.
     */
    public static synchronized MinecraftServer start() {
        if (!loaded) {
            try {
                MethodHandles.lookup().ensureInitialized(Items.class);
            } catch (IllegalAccessException exception) {
                throw new IllegalStateException(exception);
            }
            FabricLoader.getInstance().invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
            FabricLoader.getInstance().invokeEntrypoints("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
            loaded = true;
        }
        server = new MinecraftServer();
        server.client().start();
        server.start();
        return server;
    }

    public static synchronized void report(String line) {
        REPORT.append(line).append('\n');
    }

    private static synchronized String drainReport() {
        String text = REPORT.toString();
        REPORT.setLength(0);
        return text;
    }

    /**
     * Runs one console line and returns what it did.
     */
    public static String run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            // The game's Main reads no console lines. Here the first word picks the action, and
            // any other first word is run as a command from the console source. Any
            // RuntimeException, such as a missing word or a bad number, becomes a "failed:" line
            // instead of ending the program.
            switch (words[0]) {
                case "join" -> report(server.getPlayerList().placeNewPlayer(words[1], words.length > 2 && words[2].equals("op")).getName().getString() + " joined");
                case "leave" -> {
                    server.getPlayerList().remove(player(words[1]));
                    report(words[1] + " left");
                }
                case "give" -> give(player(words[1]), item(words[2]), Integer.parseInt(words[3]), Arrays.copyOfRange(words, 4, words.length));
                case "craft" -> craft(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
                case "place" -> place(player(words[1]), pos(words, 2), words.length > 5 ? Direction.valueOf(words[5].toUpperCase()) : Direction.NORTH);
                case "use" -> use(player(words[1]), pos(words, 2));
                case "move" -> move(player(words[1]), Integer.parseInt(words[2]));
                case "close" -> player(words[1]).closeContainer();
                case "tick" -> {
                    int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                    for (int tick = 0; tick < ticks; tick++) {
                        server.tick();
                        server.client().tick();
                    }
                    report("ticked " + ticks);
                }
                case "chest" -> chest(pos(words, 1));
                case "inv" -> inventory(player(words[1]));
                case "break" -> server.overworld().destroyBlock(pos(words, 1));
                case "die" -> die(player(words[1]));
                case "restart" -> {
                    server.restart();
                    report("server restarted");
                }
                case "screen" -> report("text drawn: " + server.client().drawScreen(player(words[1]), Path.of(words[2]),
                        words.length > 4 ? Integer.parseInt(words[3]) : 0, words.length > 4 ? Integer.parseInt(words[4]) : 0));
                case "render" -> server.client().renderBlockEntity(pos(words, 1));
                case "creative" -> report("Functional Blocks: " + CreativeModeTabs.functionalBlocksContents());
                case "as" -> server.runCommand(line.trim().split("\\s+", 3)[2], server.createCommandSourceStack(player(words[1])));
                default -> server.runCommand(line.trim(), server.createCommandSourceStack());
            }
            server.syncMenus();
        } catch (RuntimeException exception) {
            report("failed: " + exception.getMessage());
        }
        return drainReport();
    }

    private static ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.getOptional(Identifier.parse(id)).orElseThrow(() -> new IllegalArgumentException("unknown item " + id));
    }

    private static BlockPos pos(String[] words, int first) {
        return new BlockPos(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
    }

    private static void give(ServerPlayer player, Item item, int count, String[] options) {
        ItemStack stack = new ItemStack(item, count);
        for (String option : options) {
            if (option.startsWith("damage=")) {
                stack.set(DataComponents.DAMAGE, Integer.parseInt(option.substring(7)));
            } else if (option.startsWith("custom=")) {
                CompoundTag tag = new CompoundTag();
                tag.putString("text", option.substring(7));
                stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            }
        }
        report("gave " + stack + " to " + player.getName().getString());
        player.getInventory().add(stack);
    }

    /**
     * One of each named item goes from the inventory into the grid slots in order, the result is
     * taken once, and what is left in the grid goes back to the inventory.
     */
    private static void craft(ServerPlayer player, String[] names) {
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < names.length && slot < 9; slot++) {
            if (names[slot].equals("-")) {
                continue;
            }
            Item item = item(names[slot]);
            int from = 0;
            while (from < inventory.getContainerSize() && inventory.getItem(from).getItem() != item) {
                from++;
            }
            if (from == inventory.getContainerSize()) {
                returnGrid(player);
                throw new IllegalArgumentException(player.getName().getString() + " has no " + names[slot]);
            }
            player.craftSlots.setItem(slot, inventory.removeItem(from, 1));
        }
        ServerLevel level = player.level();
        Optional<RecipeHolder<CraftingRecipe>> recipe = level.recipeAccess().getRecipeFor(RecipeType.CRAFTING, player.craftSlots.asCraftInput(), level);
        player.resultSlots.setRecipeUsed(recipe.orElse(null));
        player.resultSlots.setItem(0, recipe.map(holder -> holder.value().assemble(player.craftSlots.asCraftInput())).orElse(ItemStack.EMPTY));
        if (player.resultSlot.hasItem()) {
            ItemStack taken = player.resultSlot.remove(player.resultSlot.getItem().getCount());
            player.resultSlot.onTake(player, taken);
            report(player.getName().getString() + " crafted " + taken + " (" + recipe.get().id() + ")");
            inventory.add(taken);
        } else {
            report("no recipe matches the grid");
        }
        returnGrid(player);
    }

    private static void returnGrid(ServerPlayer player) {
        for (int slot = 0; slot < player.craftSlots.getContainerSize(); slot++) {
            player.getInventory().add(player.craftSlots.removeItemNoUpdate(slot));
        }
    }

    private static void place(ServerPlayer player, BlockPos pos, Direction looking) {
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (inventory.getItem(slot).getItem() instanceof BlockItem blockItem) {
                if (blockItem.place(new BlockPlaceContext(player, pos, looking), inventory.getItem(slot))) {
                    report("placed " + server.overworld().getBlockState(pos) + " at " + pos);
                } else {
                    report("there is already a block at " + pos);
                }
                return;
            }
        }
        report(player.getName().getString() + " has no block to place");
    }

    private static void use(ServerPlayer player, BlockPos pos) {
        BlockState state = server.overworld().getBlockState(pos);
        if (state == null) {
            report("no block at " + pos);
            return;
        }
        report("use " + state + ": " + state.useWithoutItem(server.overworld(), player, new BlockHitResult(pos)));
    }

    /**
     * A shift-click, repeated while the slot still holds the same item, as the game does.
     */
    private static void move(ServerPlayer player, int slot) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null) {
            report(player.getName().getString() + " has no menu open");
            return;
        }
        ItemStack moved = menu.quickMoveStack(player, slot);
        while (!moved.isEmpty() && menu.getSlot(slot).getItem().getItem() == moved.getItem()) {
            moved = menu.quickMoveStack(player, slot);
        }
        report("slot " + slot + " now holds " + menu.getSlot(slot).getItem());
    }

    private static void chest(BlockPos pos) {
        if (!(server.overworld().getBlockEntity(pos) instanceof CommonUncraftingChestBlockEntity chest)) {
            report("no uncrafting chest at " + pos);
            return;
        }
        for (int slot = 0; slot < chest.getSlots(); slot++) {
            if (!chest.getStackInSlot(slot).isEmpty() || chest.getSlotStatusId(slot) != SlotUncraftStatus.NONE.id()) {
                report("slot " + slot + ": " + chest.getStackInSlot(slot) + " [" + SlotUncraftStatus.fromId(chest.getSlotStatusId(slot)) + "]");
            }
        }
        report("fail reason: " + chest.getLastFailReason());
    }

    private static void inventory(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (!inventory.getItem(slot).isEmpty()) {
                report("slot " + slot + ": " + inventory.getItem(slot));
            }
        }
        report("ledger entries: " + CraftbackChestServices.platform().getLedger(player).map(ledger -> ledger.getEntries().size()).orElse(0)
                + ", known recipes: " + player.knownRecipes().stream().map(Object::toString).collect(Collectors.joining(", ")));
    }

    private static void die(ServerPlayer player) {
        player.closeContainer();
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (!inventory.getItem(slot).isEmpty()) {
                server.overworld().dropItem(0, 64, 0, inventory.removeItemNoUpdate(slot));
            }
        }
        server.getPlayerList().respawn(player);
        report(player.getName().getString() + " died and respawned");
    }
}
