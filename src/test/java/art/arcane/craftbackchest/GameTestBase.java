package art.arcane.craftbackchest;

import art.arcane.craftbackchest.block.entity.CommonUncraftingChestBlockEntity;
import art.arcane.craftbackchest.ledger.ICraftLedger;
import art.arcane.craftbackchest.platform.CraftbackChestServices;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the game the way the console does: the loader's entrypoints once, then a fresh server and
 * client for every test, in a temporary game folder with the default config.
 */
public abstract class GameTestBase {
    protected static final Path GAME_DIR;
    protected static final Path CONFIG_FILE;

    static {
        try {
            GAME_DIR = Files.createTempDirectory("craftback-game");
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        System.setProperty("fabric.gameDir", GAME_DIR.toString());
        CONFIG_FILE = GAME_DIR.resolve("config/craftback_chest.properties");
    }

    protected MinecraftServer server;
    /**
     * What the game reported while starting.
     */
    protected String startOutput;

    @BeforeEach
    void startGame() throws IOException {
        Files.deleteIfExists(CONFIG_FILE);
        server = Main.start();
        startOutput = Main.run("tick 0");
    }

    protected static String run(String... lines) {
        StringBuilder output = new StringBuilder();
        for (String line : lines) {
            output.append(Main.run(line));
        }
        return output.toString();
    }

    protected ServerPlayer player(String name) {
        return server.getPlayerList().getPlayerByName(name);
    }

    protected ICraftLedger ledger(String name) {
        return CraftbackChestServices.platform().getLedger(player(name)).orElseThrow();
    }

    protected CommonUncraftingChestBlockEntity chest() {
        return (CommonUncraftingChestBlockEntity) server.overworld().getBlockEntity(new BlockPos(0, 64, 0));
    }

    /**
     * Steve (an operator) crafts sticks twice, then places the chest at 0 64 0 and opens it.
     */
    protected static String steveWithSticksAndOpenChest() {
        return run("join Steve op", "give Steve minecraft:oak_planks 8", "give Steve craftback_chest:uncrafting_chest 1",
                "craft Steve minecraft:oak_planks minecraft:oak_planks", "craft Steve minecraft:oak_planks minecraft:oak_planks",
                "place Steve 0 64 0", "use Steve 0 64 0");
    }
}
