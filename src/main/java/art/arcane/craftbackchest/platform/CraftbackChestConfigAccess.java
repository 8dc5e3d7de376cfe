package art.arcane.craftbackchest.platform;

/**
 * Platform-neutral access to CraftbackChest's runtime config flags.
 */
public interface CraftbackChestConfigAccess {
    /**
     * Returns the wakeup tick count.
     *
     * @return wakeup tick count
     */
    int wakeupTicks();

    /**
     * Returns the uncraft tick count.
     *
     * @return uncraft tick count
     */
    int uncraftTicks();

    /**
     * Returns whether debug logging is enabled.
     *
     * @return {@code true} when debug logging is enabled
     */
    boolean debugLogging();

    /**
     * Returns whether shared ledgers are enabled.
     *
     * @return {@code true} when shared ledgers are enabled
     */
    boolean sharedLedgers();
}
