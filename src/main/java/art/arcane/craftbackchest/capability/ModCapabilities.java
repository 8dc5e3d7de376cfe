/*
 * Holds the craft ledger capability handle and the identifier it is attached under, as constants
 * in a class that cannot be instantiated.
 */
package art.arcane.craftbackchest.capability;

import net.minecraft.resources.Identifier;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public final class ModCapabilities {
    /**
     * CapabilityManager resolves the handle from the anonymous token's type argument.
     */
    public static final Capability<ForgeCraftLedgerCapability> CRAFT_LEDGER =
            CapabilityManager.get(new CapabilityToken<>() {
            });

    public static final Identifier CRAFT_LEDGER_ID = Identifier.parse("craftback_chest:craft_ledger");

    private ModCapabilities() {
    }
}
