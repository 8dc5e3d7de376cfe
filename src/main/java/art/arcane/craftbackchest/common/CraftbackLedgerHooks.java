/*
 * Records finished crafts into the crafting player's ledger, on the server side only.
 * onItemCrafted takes the recipe it is given or looks one up from the grid. It rejects crafts
 * whose inputs carry custom data or that leave remainder items. It tallies one item per occupied
 * grid slot into a sorted ingredient list, and divides the crafted amount by the recipe's
 * per-craft output to get craft units. The resulting signature and units go into the player's
 * ledger through the platform services. Adding to an empty ledger also awards the uncrafting chest
 * recipe.
 */
package art.arcane.craftbackchest.common;

import art.arcane.craftbackchest.ledger.CraftSignature;
import art.arcane.craftbackchest.ledger.IngredientStack;
import art.arcane.craftbackchest.platform.CraftbackChestServices;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public final class CraftbackLedgerHooks {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String UNCRAFTING_CHEST_RECIPE_ID = "craftback_chest:uncrafting_chest";

    private CraftbackLedgerHooks() {}

    /**
     * Treats the whole count of the crafted stack as the crafted amount and looks the recipe up
     * from the grid.
     */
    public static void onItemCrafted(Player player, CraftingContainer craftingInventory, ItemStack craftedStack) {
        onItemCrafted(player, craftingInventory, craftedStack, null);
    }

    public static void onItemCrafted(Player player, CraftingContainer craftingInventory, ItemStack craftedStack, @Nullable CraftingRecipe knownRecipe) {
        onItemCrafted(player, craftingInventory, craftedStack.getCount(), knownRecipe);
    }

    /**
     * craftedAmount is a total number of output items and must be an exact multiple of one craft's
     * output: with a recipe yielding 4 items, 12 becomes 3 craft units, while 10 records nothing.
     */
    public static void onItemCrafted(Player player, CraftingContainer craftingInventory, int craftedAmount, @Nullable CraftingRecipe knownRecipe) {
        // On a client-side level the method returns without recording anything.
        if (!(player.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        CraftingRecipe recipe = knownRecipe;
        if (recipe == null) {
            // The lookup matches whatever the grid holds at call time, so an emptied grid finds no
            // recipe and nothing is recorded.
            Optional<RecipeHolder<CraftingRecipe>> recipeHolderOptional = serverLevel.recipeAccess().getRecipeFor(RecipeType.CRAFTING, craftingInventory.asCraftInput(), serverLevel);
            if (recipeHolderOptional.isEmpty()) {
                return;
            }
            recipe = recipeHolderOptional.get().value();
        }

        if (!isRecipeEligibleForLedger(recipe, craftingInventory)) {
            return;
        }

        // An empty list means either an empty grid or an input that disqualifies the craft; both
        // abort.
        List<IngredientStack> consumedIngredients = buildConsumedIngredients(craftingInventory);
        if (consumedIngredients.isEmpty()) {
            return;
        }

        // Assembling from the same grid gives the output stack of one craft, whose count is the
        // per-unit output.
        ItemStack recipeOutput = recipe.assemble(craftingInventory.asCraftInput());
        int outputCountPerCraftUnit = recipeOutput.getCount();
        if (outputCountPerCraftUnit <= 0 || craftedAmount <= 0 || craftedAmount % outputCountPerCraftUnit != 0) {
            return;
        }

        int craftUnits = craftedAmount / outputCountPerCraftUnit;
        if (craftUnits <= 0) {
            return;
        }

        String outputId = CraftbackChestServices.platform().getItemId(recipeOutput.getItem());
        if (outputId == null) {
            return;
        }

        // The recipe id is left null; signature equality ignores it anyway.
        CraftSignature signature = new CraftSignature(null, outputId, outputCountPerCraftUnit, consumedIngredients);
        CraftbackChestServices.platform().getLedger(player).ifPresent(ledger -> {
            // Checked before the add, so the chest recipe is awarded only when this craft is the
            // ledger's first entry, or the first after it was cleared.
            boolean wasEmptyBeforeAdd = ledger.getEntries().isEmpty();
            ledger.addCraftUnits(signature, craftUnits);
            if (wasEmptyBeforeAdd && player instanceof ServerPlayer serverPlayer) {
                unlockCraftbackChestRecipe(serverPlayer);
            }
            if (CraftbackChestServices.config().debugLogging()) {
                LOGGER.info("Ledger +{} for {} by player {}", craftUnits, signature.outputItemId(), player.getUUID());
            }
        });
    }

    private static void unlockCraftbackChestRecipe(ServerPlayer player) {
        CraftbackChestServices.platform().awardRecipe(player, UNCRAFTING_CHEST_RECIPE_ID);
    }

    /**
     * Ineligible when any input stack has non-empty custom data, or when the recipe would leave
     * any non-empty remainder in the grid, as a bucket-returning recipe does.
     */
    private static boolean isRecipeEligibleForLedger(CraftingRecipe recipe, CraftingContainer craftingInventory) {
        for (int slot = 0; slot < craftingInventory.getContainerSize(); slot++) {
            ItemStack stack = craftingInventory.getItem(slot);
            if (!stack.isEmpty() && hasCustomData(stack)) {
                return false;
            }
        }

        for (ItemStack remainder : recipe.getRemainingItems(craftingInventory.asCraftInput())) {
            if (!remainder.isEmpty()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Counts one item per occupied slot, whatever the slot's stack size, keyed by item id and
     * sorted by id: three plank slots and two stick slots give [(planks,3),(stick,2)]. Returns an
     * empty list to abort when a slot has custom data or an unresolvable id.
     */
    private static List<IngredientStack> buildConsumedIngredients(CraftingContainer craftingInventory) {
        Map<String, Integer> counts = new HashMap<>();
        for (int slot = 0; slot < craftingInventory.getContainerSize(); slot++) {
            ItemStack stack = craftingInventory.getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }
            if (hasCustomData(stack)) {
                return List.of();
            }

            String itemId = CraftbackChestServices.platform().getItemId(stack.getItem());
            if (itemId == null) {
                return List.of();
            }
            counts.merge(itemId, 1, Integer::sum);
        }

        List<IngredientStack> consumed = new ArrayList<>();
        counts.entrySet().stream()
                .sorted(Comparator.comparing(Map.Entry::getKey))
                .forEach(entry -> consumed.add(new IngredientStack(entry.getKey(), entry.getValue())));
        return consumed;
    }

    /**
     * A stack with no custom-data component, or with an empty one, counts as plain.
     */
    private static boolean hasCustomData(ItemStack stack) {
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        return customData != null && !customData.isEmpty();
    }
}
