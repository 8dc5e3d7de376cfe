/*
 * Implements the platform hooks as a single enum instance built on a built-in registry, player
 * capabilities and Forge network hooks. Item ids round-trip through ResourceLocation strings, and
 * null is returned whenever a parse or lookup fails. Recipe ids are parsed the same way and then
 * looked up through the player's level before being awarded.
 */
package art.arcane.craftbackchest.platform.forge1201;

import art.arcane.craftbackchest.capability.ModCapabilities;
import art.arcane.craftbackchest.ledger.ICraftLedger;
import art.arcane.craftbackchest.platform.CraftbackChestPlatform;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public enum Forge1201Platform implements CraftbackChestPlatform {
    INSTANCE;

    @Override
    public @Nullable String getItemId(Item item) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
        // A null key is passed on as a null id rather than as a string.
        return id != null ? id.toString() : null;
    }

    @Override
    public @Nullable Item getItem(String id) {
        ResourceLocation itemId = ResourceLocation.m_135820_(id);
        // An unparseable string gives null without touching the registry, and an unknown id
        // empties the Optional; both cases end as a null item.
        return itemId != null ? BuiltInRegistries.f_257033_.m_6612_(itemId).orElse(null) : null;
    }

    @Override
    public Optional<ICraftLedger> getLedger(Player player) {
        // A missing capability resolves to an empty Optional rather than null.
        return player.getCapability(ModCapabilities.CRAFT_LEDGER).resolve();
    }

    @Override
    public void openMenu(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        // Passing pos sends the block position along with the menu-opening request.
        NetworkHooks.openScreen(player, provider, pos);
    }

    @Override
    public void awardRecipe(ServerPlayer player, String recipeId) {
        ResourceLocation parsedId = ResourceLocation.m_135820_(recipeId);
        // An unparseable recipe id is dropped silently and nothing is awarded.
        if (parsedId == null) return;
        // An id that finds no recipe also awards nothing; a found recipe is wrapped in a
        // one-element list for the award call.
        player.m_284548_().m_7465_().m_44043_(parsedId).ifPresent(recipe -> player.m_7281_(List.of(recipe)));
    }
}
