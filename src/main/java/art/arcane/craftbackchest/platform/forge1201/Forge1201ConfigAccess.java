/*
 * Serves the platform config interface as a single enum instance. Each of the four settings is
 * forwarded straight to the static getters of CraftbackChestConfig, so callers always read
 * whatever that class currently returns.
 */
package art.arcane.craftbackchest.platform.forge1201;

import art.arcane.craftbackchest.config.CraftbackChestConfig;
import art.arcane.craftbackchest.platform.CraftbackChestConfigAccess;

public enum Forge1201ConfigAccess implements CraftbackChestConfigAccess {
    INSTANCE;

    @Override
    public int wakeupTicks() {
        return CraftbackChestConfig.wakeupTicks();
    }

    @Override
    public int uncraftTicks() {
        return CraftbackChestConfig.uncraftTicks();
    }

    @Override
    public boolean debugLogging() {
        return CraftbackChestConfig.debugLogging();
    }

    @Override
    public boolean sharedLedgers() {
        return CraftbackChestConfig.sharedLedgers();
    }
}
