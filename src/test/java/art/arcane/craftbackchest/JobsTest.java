/*
 * End-to-end tests that drive a freshly started game with console lines. They cover registration,
 * config handling, how the ledger records crafts, the chest's lifecycle, uncrafting timing, the
 * screen, operator commands, rendering and the creative tab. Most checks look for substrings in
 * the text the console prints. Others read ledgers and chest slots straight from the running
 * server, and one reads the client's copy of the chest.
 */
package art.arcane.craftbackchest;

import art.arcane.craftbackchest.block.CommonUncraftingChestBlock;
import art.arcane.craftbackchest.block.entity.CommonUncraftingChestBlockEntity;
import art.arcane.craftbackchest.block.entity.UncraftFailReason;
import art.arcane.craftbackchest.ledger.CraftSignature;
import art.arcane.craftbackchest.ledger.IngredientStack;
import art.arcane.craftbackchest.platform.CraftbackChestServices;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * One test a job of shared/JOBS.md, driven through the console as a player and an operator would.
 */
class JobsTest extends GameTestBase {
    /**
     * A ledger key for one stick craft, turning 2 oak planks into 4 sticks. Each matching craft
     * adds one unit under this key.
     */
    private static final CraftSignature STICKS = new CraftSignature(null, "minecraft:stick", 4, List.of(new IngredientStack("minecraft:oak_planks", 2)));

    @Test
    void modLoads() throws Exception {
        // The block, item, block entity type and menu must all be registered under the single id
        // UNCRAFTING_CHEST_ID.
        assertInstanceOf(CommonUncraftingChestBlock.class, BuiltInRegistries.BLOCK.getOptional(CraftbackChestMod.UNCRAFTING_CHEST_ID).orElseThrow());
        assertEquals(CraftbackChestMod.UNCRAFTING_CHEST_ITEM, BuiltInRegistries.ITEM.getOptional(CraftbackChestMod.UNCRAFTING_CHEST_ID).orElseThrow());
        assertEquals(CraftbackChestMod.UNCRAFTING_CHEST_ID, BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(CraftbackChestMod.UNCRAFTING_CHEST_BLOCK_ENTITY));
        assertEquals(CraftbackChestMod.UNCRAFTING_CHEST_ID, BuiltInRegistries.MENU.getKey(CraftbackChestMod.UNCRAFTING_CHEST_MENU));
        // With no config file at startup, a default file is written, and uncraftTicks reads as 8.
        assertTrue(Files.readString(CONFIG_FILE).contains("wakeupTicks=40"));
        assertEquals(8, CraftbackChestServices.config().uncraftTicks());
        // The bare command with no subcommand is rejected.
        assertTrue(run("craftback").contains("Unknown or incomplete command"));
    }

    @Test
    void clientLoads() {
        // The startup output must not report anything missing.
        assertFalse(startOutput.contains("missing"), startOutput);
        assertTrue(steveWithSticksAndOpenChest().contains("Steve sees the screen 'Uncrafting Chest' with 90 slots"));
        // Rendering the chest submits a ChestModel.
        assertTrue(run("render 0 64 0").contains("submitted ChestModel"));
    }

    @Test
    void configIsClampedRewrittenAndReadOnEveryStart() throws Exception {
        // Each line tests one rule: 5000 is clamped to 1200, "abc" falls back to 8, "yes" is
        // rewritten as false, and "FALSE" is read as false.
        Files.writeString(CONFIG_FILE, "wakeupTicks=5000\nuncraftTicks=abc\ndebugLogging=yes\nsharedLedgers=FALSE\n");
        run("restart");
        assertEquals(1200, CraftbackChestServices.config().wakeupTicks());
        assertEquals(8, CraftbackChestServices.config().uncraftTicks());
        assertFalse(CraftbackChestServices.config().sharedLedgers());
        String written = Files.readString(CONFIG_FILE);
        // The file is rewritten with the repaired values, not left as it was typed.
        assertTrue(written.contains("wakeupTicks=1200") && written.contains("uncraftTicks=8") && written.contains("debugLogging=false"), written);
    }

    @Test
    void craftingRecordsReceiptsAndUnlocksTheRecipe() {
        // Four planks are enough for two stick crafts, one with a blank cell between the planks.
        // Both are recorded, giving 2 units of STICKS.
        String output = run("join Steve", "give Steve minecraft:oak_planks 4", "craft Steve minecraft:oak_planks - minecraft:oak_planks",
                "craft Steve minecraft:oak_planks minecraft:oak_planks");
        assertEquals(Map.of(STICKS, 2), ledger("Steve").getEntries());
        assertTrue(output.contains("Steve unlocked recipe craftback_chest:uncrafting_chest"));
        // The take that follows a shift-click's quick craft passes the leftover with nothing removed.
        player("Steve").craftSlots.setItem(0, new ItemStack(Items.OAK_PLANKS));
        player("Steve").craftSlots.setItem(1, new ItemStack(Items.OAK_PLANKS));
        player("Steve").resultSlot.onTake(player("Steve"), new ItemStack(Items.STICK, 4));
        assertEquals(Map.of(STICKS, 2), ledger("Steve").getEntries());
        // Planks that carry custom data and a cake recipe both craft, but neither adds a ledger
        // entry.
        run("give Steve minecraft:oak_planks 2 custom=gift", "craft Steve minecraft:oak_planks minecraft:oak_planks",
                "give Steve minecraft:milk_bucket 3", "give Steve minecraft:sugar 2", "give Steve minecraft:egg 1", "give Steve minecraft:wheat 3",
                "craft Steve minecraft:milk_bucket minecraft:milk_bucket minecraft:milk_bucket minecraft:sugar minecraft:sugar minecraft:egg minecraft:wheat minecraft:wheat minecraft:wheat");
        assertEquals(Map.of(STICKS, 2), ledger("Steve").getEntries());
        assertTrue(run("inv Steve").contains("1 minecraft:cake"));
    }

    @Test
    void ledgerSurvivesLeavingDeathAndRestart() {
        // One receipt has to outlast leaving and rejoining, a death and a server restart, and the
        // unlocked recipe stays known as well.
        run("join Steve", "give Steve minecraft:oak_planks 2", "craft Steve minecraft:oak_planks minecraft:oak_planks");
        run("leave Steve", "join Steve", "die Steve", "restart");
        assertEquals(Map.of(STICKS, 1), ledger("Steve").getEntries());
        assertTrue(run("inv Steve").contains("known recipes: craftback_chest:uncrafting_chest"));
    }

    @Test
    void chestIsCraftedPlacedOpenedFilledSavedAndBroken() {
        // The uncrafting chest is crafted from a vanilla chest and a crafting table. Five sticks
        // are given to test moving items later.
        String crafted = run("join Steve op", "join Alex", "give Steve minecraft:chest 1", "give Steve minecraft:crafting_table 1",
                "craft Steve minecraft:chest minecraft:crafting_table", "give Steve minecraft:stick 5");
        assertTrue(crafted.contains("crafted 1 craftback_chest:uncrafting_chest"));
        // Placed while facing east, the chest faces west, toward the placer.
        assertTrue(run("place Steve 0 64 0 east").contains("uncrafting_chest[facing=west]"));
        String opened = run("use Steve 0 64 0");
        assertTrue(opened.contains("sound minecraft:block.chest.open") && opened.contains("with 90 slots"), opened);
        // Moves the five sticks from Steve's side of the menu into the chest's first slot.
        run("move Steve 82");
        assertEquals(5, chest().getStackInSlot(0).getCount());
        // Opening while another player is viewing, and closing while one still views, plays no
        // sound. Only the last close plays the close sound.
        assertFalse(run("use Alex 0 64 0", "close Steve").contains("sound"));
        assertTrue(run("close Alex").contains("sound minecraft:block.chest.close"));
        // After a restart the sticks are still in the chest, and moving them out puts them in
        // Steve's inventory index 8.
        run("restart", "use Steve 0 64 0", "move Steve 0");
        assertEquals(5, player("Steve").getInventory().getItem(8).getCount());
        run("move Steve 89", "close Steve", "restart");
        // The last interacting player is saved and survives a restart.
        assertEquals(player("Steve").getUUID(), chest().getLastInteractingPlayer());
        String broken = run("break 0 64 0");
        // Breaking the chest drops its contents and the chest item.
        assertTrue(broken.contains("dropped 5 minecraft:stick") && broken.contains("dropped 1 craftback_chest:uncrafting_chest"), broken);
    }

    @Test
    void chestWaitsThenUncraftsOneCraftAtATime() {
        steveWithSticksAndOpenChest();
        // Steve's 8 sticks go into the chest before closing. After 40 ticks the chest is still
        // waiting for its wakeup.
        run("move Steve 83", "close Steve", "tick 40");
        assertEquals(UncraftFailReason.WAITING_WAKEUP, chest().getLastFailReason());
        assertEquals(8, chest().getStackInSlot(0).getCount());
        // On the next tick one craft is undone: 8 sticks become 4 plus 2 planks in slot 1, and the
        // ledger drops from 2 units to 1.
        run("tick 1");
        assertEquals(4, chest().getStackInSlot(0).getCount());
        assertEquals(2, chest().getStackInSlot(1).getCount());
        assertEquals(1, ledger("Steve").getCraftUnits(STICKS));
        // The client's copy of the chest already shows 4 sticks, so the change was synced.
        CommonUncraftingChestBlockEntity clientChest = (CommonUncraftingChestBlockEntity) server.client().level().getBlockEntity(chest().getBlockPos());
        assertEquals(4, clientChest.getStackInSlot(0).getCount());
        // After the 8-tick uncraft interval the second receipt is spent. Slot 0 is emptied and
        // then holds the new planks.
        run("tick 8");
        assertEquals("2 minecraft:oak_planks", chest().getStackInSlot(0).toString());
        assertEquals("2 minecraft:oak_planks", chest().getStackInSlot(1).toString());
        run("tick 20");
        // With no receipts left the chest reports NO_RECEIPT, and the ledger is empty.
        assertEquals(UncraftFailReason.NO_RECEIPT, chest().getLastFailReason());
        assertTrue(ledger("Steve").getEntries().isEmpty());
    }

    @Test
    void screenShowsStatusLineTintsAndTooltips(@TempDir Path dir) throws Exception {
        steveWithSticksAndOpenChest();
        // Eggs were never crafted, so they have no receipt, and after 60 ticks the status and
        // tooltips say so.
        run("give Steve minecraft:egg 3", "move Steve 82", "tick 60");
        String slot = run("screen Steve " + dir.resolve("slot.png") + " 78 40");
        assertTrue(slot.contains("No craft ledger receipt ...") && slot.contains("Egg, , No receipt in any linked ledger"), slot);
        assertTrue(Files.size(dir.resolve("slot.png")) > 0);
        String status = run("screen Steve " + dir.resolve("status.png") + " 140 5");
        assertTrue(status.contains("No craft ledger receipt for these items]"), status);
        int tint = javax.imageio.ImageIO.read(dir.resolve("status.png").toFile()).getRGB((62 + 8 + 4) * 2, (14 + 18 + 1) * 2);
        // The sampled pixel's red channel is larger than its green, which shows the red tint.
        assertTrue((tint >> 16 & 0xFF) > (tint >> 8 & 0xFF), Integer.toHexString(tint));
    }

    @Test
    void ledgerInspectPagesForOperatorsOnly() {
        run("join Steve op", "join Alex", "give Alex minecraft:oak_planks 2");
        // Inspecting from the console works, and an empty ledger is reported as such.
        assertTrue(run("craftback ledger inspect Alex").contains("Craftback ledger for Alex is empty."));
        run("craft Alex minecraft:oak_planks minecraft:oak_planks");
        // Page 7 of a single-page ledger comes back as page 1/1. The reply goes to Steve, who ran
        // the command.
        String inspected = run("as Steve craftback ledger inspect Alex 7");
        assertTrue(inspected.contains("Steve <- Craftback ledger for Alex (page 1/1, entries 1)"), inspected);
        assertTrue(inspected.contains("Steve <- 4x minecraft:stick <- 2x minecraft:oak_planks (units: 1)"), inspected);
        // Alex is not an operator, so the command is unknown to him.
        assertTrue(run("as Alex craftback ledger inspect Alex").contains("Alex <- (error) Unknown command"));
    }

    @Test
    void ledgerResetClearsOneOutputOrAllAndTellsOperators() {
        // Two different crafts leave two ledger entries.
        run("join Steve op", "join Alex op", "give Steve minecraft:oak_planks 6", "craft Steve minecraft:oak_planks minecraft:oak_planks",
                "craft Steve minecraft:oak_planks minecraft:oak_planks minecraft:oak_planks minecraft:oak_planks");
        // An unknown item id is rejected, and nothing is removed.
        assertTrue(run("craftback ledger reset Steve minecraft:nothing").contains("Unknown item id: minecraft:nothing"));
        assertEquals(2, ledger("Steve").getEntries().size());
        String reset = run("as Steve craftback ledger reset Steve minecraft:stick");
        // Alex is another operator and is told about the reset Steve made.
        assertTrue(reset.contains("Alex <- [Steve: Removed 1 ledger entry for output minecraft:stick from Steve.]"), reset);
        assertEquals(1, ledger("Steve").getEntries().size());
        // With no output given, every remaining entry is cleared, which here is 1.
        assertTrue(run("craftback ledger reset Steve").contains("Cleared 1 Craftback ledger entry for Steve."));
        assertTrue(ledger("Steve").getEntries().isEmpty());
    }

    @Test
    void rendererSubmitsTheTurnedChestWithItsSpriteAndEasedLid() {
        // The chest is placed facing west and opened, and 6 ticks pass while the lid eases open.
        run("join Steve", "give Steve craftback_chest:uncrafting_chest 1", "place Steve 0 64 0 east", "use Steve 0 64 0", "tick 6");
        String rendered = run("render 0 64 0");
        assertTrue(rendered.contains("state 0.875"), rendered);
        assertTrue(rendered.contains("sprite craftback_chest:entity/chest/normal (texture present)"), rendered);
        assertTrue(rendered.contains("model front turned to yaw -90 corner at 1,0,0"), rendered);
    }

    @Test
    void creativeTabListsTheChest() {
        // The chest appears in the creative listing right after the vanilla chest.
        assertTrue(run("creative").contains("minecraft:chest, craftback_chest:uncrafting_chest]"));
    }
}
