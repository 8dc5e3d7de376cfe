/*
 * A stateless singleton implementing the platform hooks: mapping ids to and from registry entries,
 * fetching a player's ledger, opening a menu and awarding a recipe by id. Failed parsing or lookup
 * yields null, an empty Optional or no action instead of an exception.
 */
package art.arcane.craftbackchest.platform.fabric12111;

import art.arcane.craftbackchest.ledger.ICraftLedger;
import art.arcane.craftbackchest.platform.CraftbackChestPlatform;
import art.arcane.craftbackchest.platform.PlayerLedgerHolder;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1860;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

public enum Fabric12111Platform implements CraftbackChestPlatform {
    INSTANCE;

    @Override
    public @Nullable String getItemId(class_1792 item) {
        class_2960 id = class_7923.field_41178.method_10221(item);
        return id != null ? id.toString() : null;
    }

    @Override
    public @Nullable class_1792 getItem(String id) {
        // method_12829 returns null for an unparseable id, so a bad string and an unknown id both
        // end as null.
        class_2960 itemId = class_2960.method_12829(id);
        return itemId != null ? class_7923.field_41178.method_17966(itemId).orElse(null) : null;
    }

    @Override
    public Optional<ICraftLedger> getLedger(class_1657 player) {
        // Only players whose class implements PlayerLedgerHolder have a ledger; all others give an
        // empty Optional.
        return player instanceof PlayerLedgerHolder ledgerHolder ? Optional.of(ledgerHolder.craftbackChest$getLedger()) : Optional.empty();
    }

    @Override
    public void openMenu(class_3222 player, class_3908 provider, class_2338 pos) {
        player.method_17355(provider);
    }

    @Override
    public void awardRecipe(class_3222 player, String recipeId) {
        class_2960 parsedId = class_2960.method_12829(recipeId);
        if (parsedId == null) {
            return;
        }
        // The parsed id becomes a key in the class_7924.field_52178 registry; when method_8130
        // finds no match, ifPresent skips the award.
        class_5321<class_1860<?>> recipeKey = class_5321.method_29179(class_7924.field_52178, parsedId);
        player.method_51469().method_64577().method_8130(recipeKey)
                .ifPresent(recipe -> player.method_7335(List.of(recipe.comp_1932())));
    }
}
