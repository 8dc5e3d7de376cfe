package art.arcane.craftbackchest.platform;

import art.arcane.craftbackchest.ledger.ICraftLedger;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;

/**
 * Platform services required by shared CraftbackChest domain logic.
 */
public interface CraftbackChestPlatform {
    /**
     * Gets the stable registry id string for an item.
     *
     * @param item item instance
     * @return stable item id, or {@code null} when unresolved
     */
    @Nullable
    String getItemId(Item item);

    /**
     * Resolves an item from a stable registry id string.
     *
     * @param id stable item id
     * @return resolved item, or {@code null} when missing
     */
    @Nullable
    Item getItem(String id);

    /**
     * Resolves the ledger for a player.
     *
     * @param player player instance
     * @return optional ledger
     */
    Optional<ICraftLedger> getLedger(Player player);

    /**
     * Opens the CraftbackChest menu provider for a player.
     *
     * @param player server player
     * @param provider menu provider
     * @param networkPos position passed through platform menu openers
     */
    void openMenu(ServerPlayer player, MenuProvider provider, BlockPos networkPos);

    /**
     * Awards a platform-specific recipe unlock id.
     *
     * <p>The default implementation does nothing.</p>
     *
     * @param player server player
     * @param recipeId stable recipe unlock id
     */
    default void awardRecipe(ServerPlayer player, String recipeId) {
    }

    /**
     * Returns whether a stable item id resolves on this platform.
     *
     * @param id stable item id
     * @return {@code true} when the item resolves
     */
    default boolean hasItem(String id) {
        // Defined only through getItem, so an id that does not parse or is not registered counts
        // as absent. An implementation that changes how getItem resolves ids changes this answer
        // too.
        return getItem(id) != null;
    }
}
