/*
 * Writes one info log line after a config reload, listing the current wakeup and uncraft tick
 * settings, the debug logging flag and the shared-ledgers flag.
 */
package art.arcane.craftbackchest.common;

import art.arcane.craftbackchest.platform.CraftbackChestServices;

import com.mojang.logging.LogUtils;

import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;

public final class CraftbackConfigHooks {

    private static final Logger LOGGER = LogUtils.getLogger();

    private CraftbackConfigHooks() {
    }

    public static void onConfigReload(MinecraftServer server) {
        // Each value is read again from the config service at call time, so the log shows the
        // state after the reload.
        LOGGER.info(
                "Craftback Chest config reloaded: wakeupTicks={}, uncraftTicks={}, debugLogging={}, sharedLedgers={}",
                CraftbackChestServices.config().wakeupTicks(),
                CraftbackChestServices.config().uncraftTicks(),
                CraftbackChestServices.config().debugLogging(),
                CraftbackChestServices.config().sharedLedgers()
        );
    }
}
