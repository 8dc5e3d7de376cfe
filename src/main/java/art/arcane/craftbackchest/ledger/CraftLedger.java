/*
 * Counts craft units per craft signature in a hash map, and saves to and restores from NBT.
 * Entries exist only with positive counts: adds ignore non-positive amounts, removals drop an
 * entry at zero, and loading skips malformed or non-positive entries. Signatures compare without
 * their recipe id, so crafts with the same output and ingredients share one entry.
 */
package art.arcane.craftbackchest.ledger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;

public class CraftLedger implements ICraftLedger {
    private static final String ENTRIES_TAG = "Entries";
    private static final String SIGNATURE_TAG = "Signature";
    private static final String CRAFT_UNITS_TAG = "CraftUnits";

    /**
     * Invariant: every stored value is greater than zero; a signature with no units is absent,
     * never mapped to 0.
     */
    private final Map<CraftSignature, Integer> craftUnitsBySignature = new HashMap<>();

    @Override
    public void addCraftUnits(CraftSignature signature, int craftUnits) {
        if (craftUnits <= 0) {
            return;
        }
        craftUnitsBySignature.merge(signature, craftUnits, Integer::sum);
    }

    @Override
    public boolean removeCraftUnits(CraftSignature signature, int craftUnits) {
        if (craftUnits <= 0) {
            return false;
        }

        int existingUnits = craftUnitsBySignature.getOrDefault(signature, 0);
        if (existingUnits < craftUnits) {
            return false;
        }

        int updated = existingUnits - craftUnits;
        if (updated == 0) {
            craftUnitsBySignature.remove(signature);
        } else {
            craftUnitsBySignature.put(signature, updated);
        }
        return true;
    }

    @Override
    public int getCraftUnits(CraftSignature signature) {
        return craftUnitsBySignature.getOrDefault(signature, 0);
    }

    @Override
    public Map<CraftSignature, Integer> getEntries() {
        // Read-only view over the live map, so it reflects later adds and removals.
        return Collections.unmodifiableMap(craftUnitsBySignature);
    }

    /**
     * Returns the number of distinct signatures removed, not the sum of their units.
     */
    @Override
    public int clearAll() {
        int removed = craftUnitsBySignature.size();
        craftUnitsBySignature.clear();
        return removed;
    }

    /**
     * Removes every signature whose output id matches, through the iterator so the map can be
     * changed during the walk, and returns how many were removed.
     */
    @Override
    public int clearOutput(String outputItemId) {
        int removed = 0;
        Iterator<Map.Entry<CraftSignature, Integer>> iterator = craftUnitsBySignature.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<CraftSignature, Integer> entry = iterator.next();
            if (outputItemId.equals(entry.getKey().outputItemId())) {
                iterator.remove();
                removed++;
            }
        }
        return removed;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        ListTag entries = new ListTag();

        for (Map.Entry<CraftSignature, Integer> entry : craftUnitsBySignature.entrySet()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.put(SIGNATURE_TAG, entry.getKey().toTag());
            entryTag.putInt(CRAFT_UNITS_TAG, entry.getValue());
            entries.add(entryTag);
        }

        tag.put(ENTRIES_TAG, entries);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        // Cleared first so loading replaces the ledger instead of merging into it; a tag without
        // an Entries list leaves it empty.
        craftUnitsBySignature.clear();

        Tag entriesTag = tag.get(ENTRIES_TAG);
        if (!(entriesTag instanceof ListTag entries)) {
            return;
        }

        for (Tag rawEntry : entries) {
            if (!(rawEntry instanceof CompoundTag entryTag)) {
                continue;
            }

            Tag signatureTag = entryTag.get(SIGNATURE_TAG);
            if (!(signatureTag instanceof CompoundTag signatureCompoundTag)) {
                continue;
            }

            CraftSignature signature = CraftSignature.fromTag(signatureCompoundTag);
            int craftUnits = readNumericTagAsInt(entryTag.get(CRAFT_UNITS_TAG));
            if (signature == null || craftUnits <= 0) {
                continue;
            }

            // Merged rather than put because two stored entries can decode to equal signatures,
            // for example ones differing only in recipe id.
            craftUnitsBySignature.merge(signature, craftUnits, Integer::sum);
        }
    }

    /**
     * A missing or non-numeric tag reads as 0, which makes the caller skip the entry.
     */
    private static int readNumericTagAsInt(Tag tag) {
        if (!(tag instanceof NumericTag numericTag)) {
            return 0;
        }

        return numericTag.intValue();
    }
}
