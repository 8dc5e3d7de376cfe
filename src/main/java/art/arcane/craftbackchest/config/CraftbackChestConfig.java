/*
 * Builds the mod's Forge config spec: a wakeup delay and an uncraft interval in ticks, plus
 * switches for debug logging and shared ledgers. Every value is defined on one static builder in
 * declaration order, and SPEC is built from it last. The static accessors read the current values
 * and clamp the tick counts to their lower bounds.
 */
package art.arcane.craftbackchest.config;

import art.arcane.craftbackchest.CraftbackChestDefaults;

import net.minecraftforge.common.ForgeConfigSpec;

public final class CraftbackChestConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.IntValue WAKEUP_TICKS = BUILDER
            .comment("Ticks to wait after chest wakes up before first uncraft attempt. Minimum 0.")
            .defineInRange("wakeupTicks", CraftbackChestDefaults.DEFAULT_WAKEUP_TICKS, 0, 1200);

    public static final ForgeConfigSpec.IntValue UNCRAFT_TICKS = BUILDER
            .comment("Ticks between uncraft attempts per chest. Minimum 1.")
            .defineInRange("uncraftTicks", CraftbackChestDefaults.DEFAULT_UNCRAFT_TICKS, 1, 1200);

    public static final ForgeConfigSpec.BooleanValue DEBUG_LOGGING = BUILDER
            .comment("Enable debug logging for ledger craft logging and uncrafting actions.")
            .define("debugLogging", CraftbackChestDefaults.DEFAULT_DEBUG_LOGGING);

    public static final ForgeConfigSpec.BooleanValue SHARED_LEDGERS = BUILDER
            .comment(
                    "Allow this chest to use receipts from every player who has ever opened it, "
                            + "instead of only the last player."
            )
            .define("sharedLedgers", CraftbackChestDefaults.DEFAULT_SHARED_LEDGERS);

    /**
     * Must stay below every define, because a value defined after build would not be part of the
     * spec.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private CraftbackChestConfig() {
    }

    public static int uncraftTicks() {
        // Clamps to at least one tick, so a read value of 0 returns 1 and the interval is never
        // zero.
        return Math.max(1, UNCRAFT_TICKS.get());
    }

    public static int wakeupTicks() {
        // A negative read value returns 0, meaning no wakeup delay.
        return Math.max(0, WAKEUP_TICKS.get());
    }

    public static boolean debugLogging() {
        return DEBUG_LOGGING.get();
    }

    public static boolean sharedLedgers() {
        return SHARED_LEDGERS.get();
    }
}
