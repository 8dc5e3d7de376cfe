/*
 * Marks the craft ledger contract as a Forge capability, which the annotation registers
 * automatically.
 */
package art.arcane.craftbackchest.capability;

import art.arcane.craftbackchest.ledger.ICraftLedger;

import net.minecraftforge.common.capabilities.AutoRegisterCapability;

@AutoRegisterCapability
public interface ForgeCraftLedgerCapability extends ICraftLedger {
}
