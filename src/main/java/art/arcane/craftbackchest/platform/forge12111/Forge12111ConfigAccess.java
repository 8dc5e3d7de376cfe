/*
 * Routes each config query from the platform-neutral interface to CraftbackChestConfig's static
 * accessors. Shared code therefore gets the clamped tick values without touching Forge config
 * types, and the single enum constant is the only instance.
 */
package art.arcane.craftbackchest.platform.forge12111;

import art.arcane.craftbackchest.config.CraftbackChestConfig;
import art.arcane.craftbackchest.platform.CraftbackChestConfigAccess;

/**
 * Forge 1.21.11 backend for shared configuration.
 */
public enum Forge12111ConfigAccess implements CraftbackChestConfigAccess {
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
