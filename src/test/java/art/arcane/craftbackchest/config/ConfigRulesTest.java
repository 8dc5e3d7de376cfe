/*
 * Writes craftback_chest.properties text into a JUnit temporary directory, reloads
 * CraftbackChestFileConfig from it and then reads the static getters. Each load therefore replaces
 * the values of the one before. The tests cover clamping to each number's range, fallback to
 * defaults for unparsable or blank values, and the file of defaults written when none exists.
 */
package art.arcane.craftbackchest.config;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * How the properties file is read: clamping, fallbacks and the rewritten file.
 */
class ConfigRulesTest {
    /**
     * JUnit gives every test a fresh, empty directory here, so no properties file carries over
     * from one test to the next.
     */
    @TempDir
    Path configDir;

    private void load(String text) throws Exception {
        Files.writeString(configDir.resolve("craftback_chest.properties"), text);
        CraftbackChestFileConfig.load(configDir);
    }

    @Test
    void numbersAreTrimmedAndClampedToTheirRange() throws Exception {
        // Numbers are trimmed before parsing, so " 0 " reads as 0 and is clamped up to the minimum
        // of 1, while -3 is clamped up to 0.
        load("wakeupTicks=-3\nuncraftTicks= 0 \n");
        assertEquals(0, CraftbackChestFileConfig.wakeupTicks());
        assertEquals(1, CraftbackChestFileConfig.uncraftTicks());
        // 99999 is clamped down to the maximum of 1200.
        load("wakeupTicks= 7\nuncraftTicks=99999\n");
        assertEquals(7, CraftbackChestFileConfig.wakeupTicks());
        assertEquals(1200, CraftbackChestFileConfig.uncraftTicks());
    }

    @Test
    void badOrBlankValuesFallBackToDefaults() throws Exception {
        // 1.5 is not an integer and uncraftTicks is blank, so both fall back (40 and 8). TRUE is
        // accepted without regard to case, and "no" leaves sharedLedgers at its default of true.
        load("wakeupTicks=1.5\nuncraftTicks=\ndebugLogging=TRUE\nsharedLedgers=no\n");
        assertEquals(40, CraftbackChestFileConfig.wakeupTicks());
        assertEquals(8, CraftbackChestFileConfig.uncraftTicks());
        assertTrue(CraftbackChestFileConfig.debugLogging());
        assertTrue(CraftbackChestFileConfig.sharedLedgers());
        // Unlike the numbers, "true " with a trailing space reads as false, and the true from the
        // previous load does not carry over.
        load("debugLogging=true \n");
        assertFalse(CraftbackChestFileConfig.debugLogging());
    }

    @Test
    void missingFileIsWrittenWithDefaults() throws Exception {
        // The "new" subdirectory does not exist yet; after load it holds a file with every default
        // written out.
        CraftbackChestFileConfig.load(configDir.resolve("new"));
        String written = Files.readString(configDir.resolve("new/craftback_chest.properties"));
        assertTrue(written.contains("wakeupTicks=40") && written.contains("uncraftTicks=8")
                && written.contains("debugLogging=false") && written.contains("sharedLedgers=true"), written);
    }
}
