package art.arcane.craftbackchest.platform;

import java.util.Objects;

/**
 * Process-local bootstrap holder for platform-neutral CraftbackChest services.
 */
public final class CraftbackChestServices {
    /**
     * Both fields stay null until bootstrap runs, and the accessors below throw until then.
     */
    private static CraftbackChestPlatform platform;
    private static CraftbackChestConfigAccess config;

    private CraftbackChestServices() {
    }

    /**
     * Registers shared platform and config services.
     *
     * @param platform platform behavior bridge
     * @param config configuration bridge
     */
    public static void bootstrap(CraftbackChestPlatform platform, CraftbackChestConfigAccess config) {
        // Platform is assigned before config is checked. A null config therefore throws after
        // platform is already replaced. A later call replaces both services.
        CraftbackChestServices.platform = Objects.requireNonNull(platform, "platform");
        CraftbackChestServices.config = Objects.requireNonNull(config, "config");
    }

    /**
     * Returns registered platform behavior.
     *
     * @return registered platform
     */
    public static CraftbackChestPlatform platform() {
        // Fails fast instead of returning null to callers.
        if (platform == null) {
            throw new IllegalStateException("CraftbackChest platform services have not been bootstrapped yet.");
        }

        return platform;
    }

    /**
     * Returns registered config bridge.
     *
     * @return registered config access
     */
    public static CraftbackChestConfigAccess config() {
        if (config == null) {
            throw new IllegalStateException("CraftbackChest config services have not been bootstrapped yet.");
        }

        return config;
    }
}
