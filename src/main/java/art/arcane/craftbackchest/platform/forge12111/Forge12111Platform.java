package art.arcane.craftbackchest.platform.forge12111;

import art.arcane.craftbackchest.capability.ModCapabilities;
import art.arcane.craftbackchest.ledger.ICraftLedger;
import art.arcane.craftbackchest.platform.CraftbackChestPlatform;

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
 * Forge 1.21.11 backend for the shared uncrafting path: identifiers, registry
 * lookup, ledger access, menu opening and recipe awarding.
 */
public enum Forge12111Platform implements CraftbackChestPlatform {
    /**
     * Stateless singleton shared by the common uncrafting code.
     */
    INSTANCE;

    @Override
    @Nullable
    public String getItemId(Item item) {
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        // Null when the item has no registry key.
        return id != null ? id.toString() : null;
    }

    @Override
    @Nullable
    public Item getItem(String id) {
        // Malformed or unknown ids resolve to null instead of throwing.
        Identifier itemId = Identifier.tryParse(id);
        // Unknown but well-formed ids also yield null, not an air item.
        return itemId != null ? BuiltInRegistries.ITEM.getOptional(itemId).orElse(null) : null;
    }

    @Override
    public Optional<ICraftLedger> getLedger(Player player) {
        // Empty when no ledger is attached to this player; the cast narrows the Forge type to the
        // shared interface.
        return player.getCapability(ModCapabilities.CRAFT_LEDGER).resolve().map(ICraftLedger.class::cast);
    }

    @Override
    public void openMenu(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        // The position goes to the client with the menu, so the screen can find its block.
        player.openMenu(provider, pos);
    }

    /**
     * Unlocks the given recipe for the player in the recipe book.
     *
     * @param recipeId recipe resource id ({@code namespace:path}).
     */
    @Override
    public void awardRecipe(ServerPlayer player, String recipeId) {
        Identifier parsedId = Identifier.tryParse(recipeId);
        if (parsedId == null) {
            return; // Malformed id; ignore.
        }
        ResourceKey<Recipe<?>> recipeKey = ResourceKey.create(Registries.RECIPE, parsedId);
        // Ids with no matching recipe in this level are skipped silently, so nothing unknown
        // reaches the recipe book.
        player.level().recipeAccess().byKey(recipeKey)
                .ifPresent(recipe -> player.awardRecipesByKey(List.of(recipe.id())));
    }
}
