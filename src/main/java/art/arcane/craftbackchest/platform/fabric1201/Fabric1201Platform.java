/*
 * Adapts CraftbackChestPlatform through one enum instance, converting between class_1792 values
 * and string ids via class_7923.field_41178, reading a player's ledger through PlayerLedgerHolder,
 * opening menus and awarding recipes by parsed id.
 */
package art.arcane.craftbackchest.platform.fabric1201;

import art.arcane.craftbackchest.ledger.ICraftLedger;
import art.arcane.craftbackchest.platform.CraftbackChestPlatform;
import art.arcane.craftbackchest.platform.PlayerLedgerHolder;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public enum Fabric1201Platform implements CraftbackChestPlatform {
    INSTANCE;

    @Override
    @Nullable
    public String getItemId(class_1792 item) {
        class_2960 id = class_7923.field_41178.method_10221(item);
        return id != null ? id.toString() : null;
    }

    @Override
    @Nullable
    public class_1792 getItem(String id) {
        // If method_12829 cannot parse the string it returns null, so this returns null; a parsed
        // id with no entry also yields null through orElse.
        class_2960 itemId = class_2960.method_12829(id);
        return itemId != null ? class_7923.field_41178.method_17966(itemId).orElse(null) : null;
    }

    @Override
    public Optional<ICraftLedger> getLedger(class_1657 player) {
        // A player object that does not implement PlayerLedgerHolder gets an empty Optional
        // instead of a cast failure.
        return player instanceof PlayerLedgerHolder ledgerHolder
                ? Optional.of(ledgerHolder.craftbackChest$getLedger())
                : Optional.empty();
    }

    @Override
    public void openMenu(class_3222 player, class_3908 provider, class_2338 pos) {
        player.method_17355(provider);
    }

    @Override
    public void awardRecipe(class_3222 player, String recipeId) {
        class_2960 parsedId = class_2960.method_12829(recipeId);
        // An unparsable recipe id returns without effect, and a parsed id with no matching recipe
        // does nothing because of ifPresent.
        if (parsedId == null) {
            return;
        }

        player.method_51469().method_8433().method_8130(parsedId)
                .ifPresent(recipe -> player.method_7254(List.of(recipe)));
    }
}
