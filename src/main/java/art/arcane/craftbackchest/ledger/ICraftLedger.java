/*
 * Contract for a ledger of craft-unit counts keyed by craft signature, with removal, bulk
 * clearing, and saving and loading through NBT.
 */
package art.arcane.craftbackchest.ledger;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;

public interface ICraftLedger {
    void addCraftUnits(CraftSignature signature, int craftUnits);

    boolean removeCraftUnits(CraftSignature signature, int craftUnits);

    int getCraftUnits(CraftSignature signature);

    Map<CraftSignature, Integer> getEntries();

    int clearAll();

    int clearOutput(String outputItemId);

    CompoundTag serializeNBT();

    void deserializeNBT(CompoundTag tag);
}
