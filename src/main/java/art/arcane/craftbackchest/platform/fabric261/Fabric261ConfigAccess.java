package art.arcane.craftbackchest.platform.fabric261;

import art.arcane.craftbackchest.config.CraftbackChestFileConfig;
import art.arcane.craftbackchest.platform.CraftbackChestConfigAccess;

/**
 * Fabric 26.1 config bridge backed by Fabric-local file config storage.
 */
public enum Fabric261ConfigAccess implements CraftbackChestConfigAccess {
    /**
     * Shared instance for the Fabric 26.1 config bridge.
     */
    INSTANCE;

    /**
     * Reads the file-backed config on every call; nothing is cached here, so the values returned
     * follow CraftbackChestFileConfig.
     */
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
