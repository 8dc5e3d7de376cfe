/*
 * Client-side startup: binds the chest's menu type to its screen, so a chest menu opened on the
 * client is shown with that screen, and binds the chest's block entity type to the renderer that
 * draws placed chests.
 */
package art.arcane.craftbackchest;

import art.arcane.craftbackchest.client.renderer.UncraftingChestRenderer;
import art.arcane.craftbackchest.client.screen.UncraftingChestScreen;
import art.arcane.craftbackchest.menu.UncraftingChestMenu;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;

public final class CraftbackChestClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        MenuScreens.register(CraftbackChestMod.UNCRAFTING_CHEST_MENU, UncraftingChestScreen<UncraftingChestMenu>::new);
        BlockEntityRenderers.register(CraftbackChestMod.UNCRAFTING_CHEST_BLOCK_ENTITY, UncraftingChestRenderer::new);
    }
}
