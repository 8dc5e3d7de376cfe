/*
 * A stateless singleton that answers each of the four queries of CraftbackChestConfigAccess. It
 * does so by forwarding the call to the matching static getter of CraftbackChestFileConfig. It
 * keeps no fields, so nothing is cached here and each value is fetched at call time.
 */
package art.arcane.craftbackchest.platform.fabric12111;

import art.arcane.craftbackchest.config.CraftbackChestFileConfig;
import art.arcane.craftbackchest.platform.CraftbackChestConfigAccess;

public enum Fabric12111ConfigAccess implements CraftbackChestConfigAccess {
    INSTANCE;

    @Override
    public int wakeupTicks() {
        return CraftbackChestFileConfig.wakeupTicks();
    }

    @Override
    public int uncraftTicks() {
        return CraftbackChestFileConfig.uncraftTicks();
    }

    @Override
    public boolean debugLogging() {
        return CraftbackChestFileConfig.debugLogging();
    }

    @Override
    public boolean sharedLedgers() {
        return CraftbackChestFileConfig.sharedLedgers();
    }
}
