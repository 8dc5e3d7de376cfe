package art.arcane.craftbackchest.platform;

import art.arcane.craftbackchest.ledger.ICraftLedger;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

/**
 * Shared player-ledger storage contract for players that carry a ledger.
 */
public interface PlayerLedgerHolder {
    /**
     * Key under the player root tag. Save and load must use the same key or saved ledgers will not
     * be found.
     */
    String LEDGER_TAG = "CraftbackChestLedger";

    /**
     * Returns the live ledger stored on the implementing player.
     *
     * @return mutable ledger instance
     */
    ICraftLedger craftbackChest$getLedger();

    /**
     * Replaces this player ledger from another ledger holder.
     *
     * @param other source holder
     */
    default void craftbackChest$copyLedgerFrom(PlayerLedgerHolder other) {
        // Round-trips through NBT, so this holder keeps its own ledger instance and only its
        // contents are replaced.
        this.craftbackChest$getLedger().deserializeNBT(other.craftbackChest$getLedger().serializeNBT());
    }

    /**
     * Serializes stored ledger data into player-root NBT.
     *
     * @param rootTag player root save tag
     */
    default void craftbackChest$saveLedger(CompoundTag rootTag) {
        // Overwrites any existing entry under the ledger key.
        rootTag.put(LEDGER_TAG, this.craftbackChest$getLedger().serializeNBT());
    }

    /**
     * Deserializes ledger data from player-root NBT.
     *
     * <p>The root lookup is reflective because {@code CompoundTag.getCompound} may return
     * either a tag or an {@link Optional} of a tag; both are handled, and an empty tag is
     * used when neither resolves.</p>
     *
     * @param rootTag player root save tag
     */
    default void craftbackChest$loadLedger(CompoundTag rootTag) {
        Object result;
        try {
            // Any reflective failure, including the method being absent or throwing, resets the
            // ledger to an empty tag.
            result = CompoundTag.class.getMethod("getCompound", String.class).invoke(rootTag, LEDGER_TAG);
        } catch (ReflectiveOperationException exception) {
            this.craftbackChest$getLedger().deserializeNBT(new CompoundTag());
            return;
        }

        if (result instanceof CompoundTag compoundTag) {
            this.craftbackChest$getLedger().deserializeNBT(compoundTag);
            return;
        }

        // An empty Optional, or one holding something other than a tag, falls through to the
        // empty-tag reset below.
        if (result instanceof Optional<?> optional && optional.orElse(null) instanceof CompoundTag compoundTag) {
            this.craftbackChest$getLedger().deserializeNBT(compoundTag);
            return;
        }

        // An unexpected return type clears the ledger rather than keeping its previous contents.
        this.craftbackChest$getLedger().deserializeNBT(new CompoundTag());
    }
}
