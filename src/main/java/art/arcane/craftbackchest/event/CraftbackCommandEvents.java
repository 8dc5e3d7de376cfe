/*
 * Hands the server command dispatcher to the shared registrar each time Forge fires the command
 * registration event.
 */
package art.arcane.craftbackchest.event;

import art.arcane.craftbackchest.common.CraftbackCommandRegistrar;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Uses the Forge game bus, not the mod bus, because command registration is a game event.
 */
@Mod.EventBusSubscriber(modid = "craftback_chest", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CraftbackCommandEvents {
    private CraftbackCommandEvents() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(final RegisterCommandsEvent event) {
        CraftbackCommandRegistrar.register(event.getDispatcher());
    }
}
