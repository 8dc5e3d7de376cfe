/*
 * Runs commands and crafting hooks against players joined through GameTestBase's run helper, then
 * checks each player's ledger. The first test fills Steve's ledger directly with addCraftUnits and
 * reads it back from the text that run returns for "craftback ledger inspect". The second test
 * passes TransientCraftingContainer grids to CraftbackLedgerHooks.onItemCrafted and checks which
 * calls add entries. Each test joins Steve before it asks for his player or ledger.
 */
package art.arcane.craftbackchest.common;

import art.arcane.craftbackchest.GameTestBase;
import art.arcane.craftbackchest.ledger.CraftSignature;
import art.arcane.craftbackchest.ledger.ICraftLedger;
import art.arcane.craftbackchest.ledger.IngredientStack;

import java.util.List;

import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The ledger command's paging and order, and which crafts the ledger hook records.
 */
class CommandAndHookRulesTest extends GameTestBase {
    /**
     * Item_05 holds 1 unit and the other sixteen hold 2, so sorting by units descending and then
     * by id puts item_01–04 and item_06–09 on page 1. Item_09 therefore appears on that page and
     * item_10 does not. Page 3 holds only the 17th entry, item_05, so its output is the header
     * plus one line.
     */
    @Test
    void inspectSortsByUnitsThenIdAndPagesByEight() {
        run("join Steve op");
        ICraftLedger ledger = ledger("Steve");
        for (int entry = 1; entry <= 17; entry++) {
            // %02d pads the number to two digits, so the ids also sort in numeric order as text:
            // item_09 comes before item_10.
            String id = String.format("minecraft:item_%02d", entry);
            ledger.addCraftUnits(new CraftSignature(null, id, 1, List.of(new IngredientStack("minecraft:stick", 1))), entry == 5 ? 1 : 2);
        }
        String first = run("craftback ledger inspect Steve");
        assertTrue(first.contains("(page 1/3, entries 17)"), first);
        assertTrue(first.indexOf("minecraft:item_01") < first.indexOf("minecraft:item_02"));
        assertTrue(first.contains("minecraft:item_09") && !first.contains("minecraft:item_10"), first);
        String last = run("craftback ledger inspect Steve 3");
        assertTrue(last.contains("(page 3/3, entries 17)") && last.contains("1x minecraft:item_05 <- 1x minecraft:stick (units: 1)"), last);
        assertEquals(2, last.split("\n").length);
        // Page 0 fails the page argument's lower bound of 1 and is rejected while parsing, with
        // the bound in the message.
        assertTrue(run("craftback ledger inspect Steve 0").contains("Integer must not be less than 1, found 0"));
        assertTrue(run("craftback ledger inspect Nobody").contains("No player was found"));
    }

    /**
     * The grid holds oak planks in slots 0 and 4, and each call below either adds an entry or
     * leaves the ledger as it was.
     */
    @Test
    void onlyWholeCraftsOfAPlainGridAreRecorded() {
        run("join Steve");
        TransientCraftingContainer grid = new TransientCraftingContainer(3, 3);
        grid.setItem(0, new ItemStack(Items.OAK_PLANKS));
        grid.setItem(4, new ItemStack(Items.OAK_PLANKS));
        // The overload that takes a count and a null last argument leaves the ledger empty for
        // this grid.
        CraftbackLedgerHooks.onItemCrafted(player("Steve"), grid, 6, null);
        assertTrue(ledger("Steve").getEntries().isEmpty());
        CraftbackLedgerHooks.onItemCrafted(player("Steve"), grid, new ItemStack(Items.STICK, 12));
        // Twelve sticks come to 3 units, which matches four sticks per craft (12 / 4 = 3).
        assertEquals(List.of(3), List.copyOf(ledger("Steve").getEntries().values()));
        grid.setItem(4, new ItemStack(Items.STICK));
        CraftbackLedgerHooks.onItemCrafted(player("Steve"), grid, 4, null);
        // After slot 4 changes to a stick, this call adds nothing, so only the single stick entry
        // remains.
        assertEquals(1, ledger("Steve").getEntries().size());
    }
}
