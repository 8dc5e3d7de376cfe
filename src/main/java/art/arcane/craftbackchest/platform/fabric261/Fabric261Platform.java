/*
 * Implements the platform services for one Fabric target as a stateless singleton. Item ids
 * convert to and from identifier strings through the built-in item registry. Ledgers are read from
 * players that implement the ledger-holder interface. Menus open through the player's own
 * openMenu. Recipe unlock ids are looked up in the level's recipe access before being awarded.
 */
package art.arcane.craftbackchest.platform.fabric261;

import art.arcane.craftbackchest.ledger.ICraftLedger;
import art.arcane.craftbackchest.platform.CraftbackChestPlatform;
import art.arcane.craftbackchest.platform.PlayerLedgerHolder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;

import org.jetbrains.annotations.Nullable;

/**
 * Fabric 26.1 platform bridge for registry and menu operations.
 */
public enum Fabric261Platform implements CraftbackChestPlatform {
    /**
     * Shared instance for the Fabric 26.1 platform bridge.
     */
    INSTANCE;

    @Override
    @Nullable
    public String getItemId(Item item) {
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        return id != null ? id.toString() : null;
    }

    @Override
    @Nullable
    public Item getItem(String id) {
        // tryParse yields null for a malformed id, which is then reported the same as a missing
        // item.
        Identifier itemId = Identifier.tryParse(id);
        if (itemId == null) {
            return null;
        }

        return BuiltInRegistries.ITEM.getOptional(itemId).orElse(null);
    }

    @Override
    public Optional<ICraftLedger> getLedger(Player player) {
        // A player that does not carry the holder interface gives an empty Optional, so callers
        // must handle absence.
        return player instanceof PlayerLedgerHolder ledgerHolder
                ? Optional.of(ledgerHolder.craftbackChest$getLedger())
                : Optional.empty();
    }

    @Override
    public void openMenu(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        player.openMenu(provider);
    }

    @Override
    public void awardRecipe(ServerPlayer player, String recipeId) {
        // A malformed recipe id is ignored rather than raising an error.
        Identifier parsedId = Identifier.tryParse(recipeId);
        if (parsedId == null) {
            return;
        }

        ResourceKey<Recipe<?>> recipeKey = ResourceKey.create(Registries.RECIPE, parsedId);
        // Only a recipe present in the level's recipe access is awarded; an unknown key does
        // nothing, and the award uses the found recipe's own id.
        player.level().recipeAccess()
                .byKey(recipeKey)
                .ifPresent(recipe -> player.awardRecipesByKey(List.of(recipe.id())));
    }
}
