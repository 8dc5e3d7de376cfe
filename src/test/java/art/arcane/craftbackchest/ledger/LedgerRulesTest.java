/*
 * Tests CraftLedger and CraftSignature on their own, without a running game. They cover unit
 * counts per signature, clearing by output id, signature equality and constructor validation, and
 * the CompoundTag round trip through serializeNBT, deserializeNBT, toTag and fromTag. The shared
 * constants supply two signatures: four sticks from two oak planks with no recipe id, and a wooden
 * sword from a stick and planks that has a recipe id.
 */
package art.arcane.craftbackchest.ledger;

import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Ledger units, signature identity and their saved tags.
 */
class LedgerRulesTest {
    private static final IngredientStack PLANKS = new IngredientStack("minecraft:oak_planks", 2);
    private static final IngredientStack STICK = new IngredientStack("minecraft:stick", 1);
    /**
     * STICKS has no recipe id while SWORD has one; the equality test shows that the id does not
     * take part in comparisons.
     */
    private static final CraftSignature STICKS = new CraftSignature(null, "minecraft:stick", 4, List.of(PLANKS));
    private static final CraftSignature SWORD = new CraftSignature("minecraft:wooden_sword", "minecraft:wooden_sword", 1, List.of(STICK, PLANKS));

    @Test
    void unitsAreAddedPositiveAndRemovedAllOrNothing() {
        CraftLedger ledger = new CraftLedger();
        ledger.addCraftUnits(STICKS, 3);
        // Adding 0 units changes nothing, so the count stays at 3.
        ledger.addCraftUnits(STICKS, 0);
        // Removing 5 when only 3 are held fails and removes nothing, and removing 0 also returns
        // false.
        assertFalse(ledger.removeCraftUnits(STICKS, 5));
        assertFalse(ledger.removeCraftUnits(STICKS, 0));
        assertEquals(3, ledger.getCraftUnits(STICKS));
        assertTrue(ledger.removeCraftUnits(STICKS, 3));
        // Removing the last 3 units drops the entry entirely rather than leaving it at zero.
        assertTrue(ledger.getEntries().isEmpty());
    }

    @Test
    void clearingCountsSignaturesOfOneOutputOrAll() {
        CraftLedger ledger = new CraftLedger();
        ledger.addCraftUnits(STICKS, 3);
        ledger.addCraftUnits(new CraftSignature(null, "minecraft:stick", 4, List.of(new IngredientStack("minecraft:birch_planks", 2))), 1);
        ledger.addCraftUnits(SWORD, 2);
        // The result counts signatures, not units: the oak and birch stick signatures give 2,
        // although they hold 4 units between them.
        assertEquals(2, ledger.clearOutput("minecraft:stick"));
        assertEquals(0, ledger.clearOutput("minecraft:stick"));
        // Only SWORD is left after clearing the sticks, so clearAll returns 1.
        assertEquals(1, ledger.clearAll());
    }

    @Test
    void signaturesCompareWithoutRecipeIdOrIngredientOrder() {
        CraftSignature reordered = new CraftSignature(null, "minecraft:wooden_sword", 1, List.of(PLANKS, STICK));
        // The reordered copy has no recipe id and lists its ingredients the other way round, yet
        // it is equal to SWORD and hashes the same.
        assertEquals(SWORD, reordered);
        assertEquals(SWORD.hashCode(), reordered.hashCode());
        // The output count does take part: four sticks and two sticks from the same planks are
        // different signatures.
        assertFalse(STICKS.equals(new CraftSignature(null, "minecraft:stick", 2, List.of(PLANKS))));
        // A blank output id, an output count of 0 and an empty ingredient list are each rejected
        // when the signature is constructed.
        assertThrows(IllegalArgumentException.class, () -> new CraftSignature(null, " ", 1, List.of(PLANKS)));
        assertThrows(IllegalArgumentException.class, () -> new CraftSignature(null, "minecraft:stick", 0, List.of(PLANKS)));
        assertThrows(IllegalArgumentException.class, () -> new CraftSignature(null, "minecraft:stick", 1, List.of()));
    }

    @Test
    void savedLedgerLoadsBackSummingRepeatsAndSkippingBadEntries() {
        CraftLedger ledger = new CraftLedger();
        ledger.addCraftUnits(SWORD, 2);
        CompoundTag tag = ledger.serializeNBT();
        // The repeat entry must be read for the total to reach 5, so entries added to this list
        // end up in tag itself.
        ListTag entries = tag.getListOrEmpty("Entries");
        CompoundTag repeat = new CompoundTag();
        // This signature equals SWORD, so its 3 units add to the saved 2, giving 5.
        repeat.put("Signature", new CraftSignature(null, "minecraft:wooden_sword", 1, List.of(PLANKS, STICK)).toTag());
        repeat.putInt("CraftUnits", 3);
        CompoundTag noUnits = new CompoundTag();
        noUnits.put("Signature", STICKS.toTag());
        // CraftUnits stored as a string is not an int, so the whole entry is skipped, as is the
        // bare "junk" string below.
        noUnits.putString("CraftUnits", "5");
        entries.add(repeat);
        entries.add(noUnits);
        entries.add(StringTag.valueOf("junk"));
        CraftLedger loaded = new CraftLedger();
        // These 7 STICKS units are absent from the result, so deserializing replaces the ledger's
        // contents instead of merging into them.
        loaded.addCraftUnits(STICKS, 7);
        loaded.deserializeNBT(tag);
        assertEquals(Map.of(SWORD, 5), loaded.getEntries());
        // A tag round trip keeps the recipe id, even though the id plays no part in equality.
        assertEquals("minecraft:wooden_sword", CraftSignature.fromTag(SWORD.toTag()).recipeId());
    }

    @Test
    void badSignatureTagsReadAsNothing() {
        CompoundTag tag = STICKS.toTag();
        CompoundTag badIngredient = new CompoundTag();
        badIngredient.putString("ItemId", "minecraft:oak_planks");
        badIngredient.putInt("Count", 0);
        ListTag ingredients = new ListTag();
        ingredients.add(badIngredient);
        tag.put("Ingredients", ingredients);
        // An ingredient with a count of 0 makes the whole signature read as null.
        assertNull(CraftSignature.fromTag(tag));
        tag.put("Ingredients", new ListTag());
        // An empty ingredient list also reads as null.
        assertNull(CraftSignature.fromTag(tag));
        tag.putString("OutputItemId", "");
        assertNull(CraftSignature.fromTag(tag));
        CompoundTag noCount = STICKS.toTag();
        noCount.putInt("OutputCount", 0);
        // An output count of 0 throws IllegalArgumentException instead of giving null, the same
        // exception the constructor gives for 0.
        assertThrows(IllegalArgumentException.class, () -> CraftSignature.fromTag(noCount));
    }
}
