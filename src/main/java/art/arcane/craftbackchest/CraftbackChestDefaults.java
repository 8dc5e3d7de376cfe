/*
 * Default setting values as constants: wakeup and uncraft tick counts, debug logging disabled and
 * shared ledgers enabled.
 */
package art.arcane.craftbackchest;

public final class CraftbackChestDefaults {
    public static final int DEFAULT_WAKEUP_TICKS = 40;
    public static final int DEFAULT_UNCRAFT_TICKS = 8;
    public static final boolean DEFAULT_DEBUG_LOGGING = false;
    public static final boolean DEFAULT_SHARED_LEDGERS = true;

    private CraftbackChestDefaults() {
    }
}
