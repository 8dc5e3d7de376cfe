/*
 * Exposes four settings through the CraftbackChestConfigAccess interface as one enum instance,
 * each method reading the value from CraftbackChestFileConfig on every call rather than caching
 * it, so callers see whatever that class returns at that moment.
 */
package art.arcane.craftbackchest.platform.fabric1201;

import art.arcane.craftbackchest.config.CraftbackChestFileConfig;
import art.arcane.craftbackchest.platform.CraftbackChestConfigAccess;

public enum Fabric1201ConfigAccess implements CraftbackChestConfigAccess {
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
