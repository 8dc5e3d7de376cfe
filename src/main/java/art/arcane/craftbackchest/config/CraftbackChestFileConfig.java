/*
 * Loads the mod's settings from a properties file in the given directory and clamps or defaults
 * each value. It publishes the values as one immutable snapshot and rewrites the file in
 * normalized form. The static getters read the volatile snapshot, so a reader sees either the old
 * set or the new set whole, and sees the defaults before load runs. A missing file yields all
 * defaults, which are then written out.
 */
package art.arcane.craftbackchest.config;

import art.arcane.craftbackchest.CraftbackChestDefaults;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.slf4j.Logger;

public final class CraftbackChestFileConfig {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String FILE_NAME = "craftback_chest.properties";
    /**
     * Inclusive clamp bounds: wakeupTicks may be 0 to 1200, uncraftTicks 1 to 1200.
     */
    private static final int MIN_WAKEUP_TICKS = 0;
    private static final int MAX_WAKEUP_TICKS = 1200;
    private static final int MIN_UNCRAFT_TICKS = 1;
    private static final int MAX_UNCRAFT_TICKS = 1200;
    /**
     * One volatile reference to an immutable record, swapped in a single assignment by load.
     */
    private static volatile State state = new State(
            CraftbackChestDefaults.DEFAULT_WAKEUP_TICKS,
            CraftbackChestDefaults.DEFAULT_UNCRAFT_TICKS,
            CraftbackChestDefaults.DEFAULT_DEBUG_LOGGING,
            CraftbackChestDefaults.DEFAULT_SHARED_LEDGERS
    );

    private CraftbackChestFileConfig() {}

    /**
     * Synchronized so two loads cannot interleave their snapshot swap and file write.
     */
    public static synchronized void load(Path configDirectory) {
        Path configPath = configDirectory.resolve(FILE_NAME);
        Properties properties = new Properties();

        if (Files.exists(configPath)) {
            try (Reader reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
                properties.load(reader);
            } catch (IOException exception) {
                // On a read failure the warning is logged and parsing continues; keys that were
                // not read fall back to their defaults.
                LOGGER.warn("Failed to read Craftback Chest Fabric config at {}", configPath, exception);
            }
        }

        int wakeupTicks = parseInt(properties, "wakeupTicks", CraftbackChestDefaults.DEFAULT_WAKEUP_TICKS, MIN_WAKEUP_TICKS, MAX_WAKEUP_TICKS);
        int uncraftTicks = parseInt(properties, "uncraftTicks", CraftbackChestDefaults.DEFAULT_UNCRAFT_TICKS, MIN_UNCRAFT_TICKS, MAX_UNCRAFT_TICKS);
        boolean debugLogging = parseBoolean(properties, "debugLogging", CraftbackChestDefaults.DEFAULT_DEBUG_LOGGING);
        boolean sharedLedgers = parseBoolean(properties, "sharedLedgers", CraftbackChestDefaults.DEFAULT_SHARED_LEDGERS);
        state = new State(wakeupTicks, uncraftTicks, debugLogging, sharedLedgers);
        // The file is rewritten on every load with the clamped values, so unknown keys and invalid
        // entries are dropped from it.
        writeNormalizedConfig(configPath, state);
    }

    public static int wakeupTicks() {
        return state.wakeupTicks();
    }

    public static int uncraftTicks() {
        return state.uncraftTicks();
    }

    public static boolean debugLogging() {
        return state.debugLogging();
    }

    public static boolean sharedLedgers() {
        return state.sharedLedgers();
    }

    /**
     * Out-of-range numbers are clamped silently, while non-numbers warn and use the fallback: for
     * uncraftTicks, "5000" gives 1200, "-3" gives 1, and "abc" gives the default.
     */
    private static int parseInt(Properties properties, String key, int fallback, int min, int max) {
        String rawValue = properties.getProperty(key);
        if (rawValue == null || rawValue.isBlank()) {
            return fallback;
        }

        try {
            int parsedValue = Integer.parseInt(rawValue.trim());
            return Math.max(min, Math.min(max, parsedValue));
        } catch (NumberFormatException exception) {
            LOGGER.warn("Invalid Craftback Chest Fabric config value for {}: {}", key, rawValue);
            return fallback;
        }
    }

    /**
     * Accepts only true or false in any letter case; unlike parseInt the value is not trimmed, so
     * trailing spaces make it invalid and it falls back with a warning.
     */
    private static boolean parseBoolean(Properties properties, String key, boolean fallback) {
        String rawValue = properties.getProperty(key);
        if (rawValue == null || rawValue.isBlank()) {
            return fallback;
        }
        if ("true".equalsIgnoreCase(rawValue)) {
            return true;
        }
        if ("false".equalsIgnoreCase(rawValue)) {
            return false;
        }
        LOGGER.warn("Invalid Craftback Chest Fabric config value for {}: {}", key, rawValue);
        return fallback;
    }

    private static void writeNormalizedConfig(Path configPath, State normalizedState) {
        Properties properties = new Properties();
        properties.setProperty("wakeupTicks", Integer.toString(normalizedState.wakeupTicks()));
        properties.setProperty("uncraftTicks", Integer.toString(normalizedState.uncraftTicks()));
        properties.setProperty("debugLogging", Boolean.toString(normalizedState.debugLogging()));
        properties.setProperty("sharedLedgers", Boolean.toString(normalizedState.sharedLedgers()));

        try {
            // configPath was resolved from a directory, so its parent exists as a path and is
            // created if absent.
            Files.createDirectories(configPath.getParent());
            try (Writer writer = Files.newBufferedWriter(configPath, StandardCharsets.UTF_8)) {
                properties.store(writer,
                        """
                        Craftback Chest Fabric config
                        wakeupTicks: ticks to wait after wake-up before first uncraft attempt
                        uncraftTicks: ticks between uncraft attempts
                        debugLogging: enable verbose ledger and uncraft logs
                        sharedLedgers: allow one chest to use receipts from every player who has opened it
                        """
                );
            }
        } catch (IOException exception) {
            LOGGER.warn("Failed to write Craftback Chest Fabric config at {}", configPath, exception);
        }
    }

    /**
     * Immutable snapshot of all four settings, replaced as a unit so the getters never mix old and
     * new values.
     */
    private record State(int wakeupTicks, int uncraftTicks, boolean debugLogging, boolean sharedLedgers) {}
}
