/*
 * Copies one player's ledger into another by serializing the source to NBT and loading it into the
 * target, replacing the target's entries; nothing happens if either player has no ledger.
 */
package art.arcane.craftbackchest.common;

import art.arcane.craftbackchest.platform.CraftbackChestServices;

import net.minecraft.world.entity.player.Player;

public final class CraftbackPlayerHooks {
    private CraftbackPlayerHooks() {}

    public static void copyLedger(Player source, Player target) {
        CraftbackChestServices.platform().getLedger(source).ifPresent(oldLedger -> CraftbackChestServices.platform().getLedger(target).ifPresent(newLedger -> newLedger.deserializeNBT(oldLedger.serializeNBT())));
    }
}
