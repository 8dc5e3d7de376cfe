/*
 * On the client only, binds the uncrafting chest menu type to its screen and the uncrafting chest
 * block entity type to its renderer during client setup. Both registrations go through
 * enqueueWork, so they run on the main thread after the parallel setup phase instead of on the
 * event's worker thread.
 */
package art.arcane.craftbackchest.client;

import art.arcane.craftbackchest.CraftbackChestMod;
import art.arcane.craftbackchest.client.renderer.UncraftingChestRenderer;
import art.arcane.craftbackchest.client.screen.UncraftingChestScreen;
import art.arcane.craftbackchest.menu.UncraftingChestMenu;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Listens on the mod bus and is loaded only on the client distribution, so screen and renderer
 * classes are never reached on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "craftback_chest", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CraftbackChestForgeClient {
    private CraftbackChestForgeClient() {
    }

    @SubscribeEvent
    public static void onClientSetup(final FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            // The screen factory builds a new screen from the menu, player inventory and title
            // each time the menu opens.
            MenuScreens.register(
                    (MenuType<UncraftingChestMenu>) CraftbackChestMod.UNCRAFTING_CHEST_MENU.get(),
                    (menu, inventory, title) -> new UncraftingChestScreen<>(menu, inventory, title)
            );
            // Each block entity of this type is drawn by an UncraftingChestRenderer created from
            // the renderer provider context.
            BlockEntityRenderers.register(
                    (BlockEntityType) CraftbackChestMod.UNCRAFTING_CHEST_BLOCK_ENTITY.get(),
                    UncraftingChestRenderer::new
            );
        });
    }
}
