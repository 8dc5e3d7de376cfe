/*
 * An immutable key for one craft: output item id, output count per craft unit and a sorted
 * ingredient list, plus an optional recipe id. The constructor validates its input and sorts
 * ingredients by item id, so the same grid contents in any order give equal signatures. equals and
 * hashCode use output id, count and ingredients, never the recipe id. toTag and fromTag convert to
 * and from NBT, and items are resolved by id through the platform services.
 */
package art.arcane.craftbackchest.ledger;

import art.arcane.craftbackchest.platform.CraftbackChestServices;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class CraftSignature {
    private static final String RECIPE_ID_TAG = "RecipeId";
    private static final String OUTPUT_ITEM_ID_TAG = "OutputItemId";
    private static final String OUTPUT_COUNT_TAG = "OutputCount";
    private static final String INGREDIENTS_TAG = "Ingredients";

    @Nullable
    private final String recipeId;
    private final String outputItemId;
    private final int outputCountPerCraftUnit;
    private final List<IngredientStack> ingredients;

    /**
     * Throws IllegalArgumentException for a blank or null output id, a non-positive count or an
     * empty ingredient list; ingredients with the same item id are kept separate, not merged.
     */
    public CraftSignature(@Nullable String recipeId, String outputItemId, int outputCountPerCraftUnit, List<IngredientStack> ingredients) {
        if (outputItemId == null || outputItemId.isBlank()) {
            throw new IllegalArgumentException("Output item id must not be blank");
        }
        if (outputCountPerCraftUnit <= 0) {
            throw new IllegalArgumentException("Output count per craft unit must be positive");
        }
        if (ingredients.isEmpty()) {
            throw new IllegalArgumentException("Craft signature cannot have empty ingredient list");
        }

        this.recipeId = recipeId;
        this.outputItemId = outputItemId;
        this.outputCountPerCraftUnit = outputCountPerCraftUnit;
        // Sorting gives a canonical order, so [stick, planks] and [planks, stick] make equal
        // signatures; copyOf makes the list unmodifiable, so ingredients() can hand it out
        // directly.
        this.ingredients = List.copyOf(ingredients.stream()
                .sorted(Comparator.comparing(IngredientStack::itemId))
                .toList());
    }

    @Nullable
    public String recipeId() {
        return this.recipeId;
    }

    public String outputItemId() {
        return this.outputItemId;
    }

    public int outputCountPerCraftUnit() {
        return this.outputCountPerCraftUnit;
    }

    public List<IngredientStack> ingredients() {
        return this.ingredients;
    }

    /**
     * May be null when the id does not resolve, which outputStackForOneCraftUnit checks for.
     */
    public Item outputItem() {
        return CraftbackChestServices.platform().getItem(this.outputItemId);
    }

    /**
     * An id that does not resolve gives ItemStack.EMPTY instead of a stack.
     */
    public ItemStack outputStackForOneCraftUnit() {
        Item item = outputItem();
        if (item == null) {
            return ItemStack.EMPTY;
        }
        return new ItemStack(item, this.outputCountPerCraftUnit);
    }

    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        // A null recipe id is omitted from the tag, and fromTag reads its absence back as null.
        if (this.recipeId != null) {
            tag.putString(RECIPE_ID_TAG, this.recipeId);
        }
        tag.putString(OUTPUT_ITEM_ID_TAG, this.outputItemId);
        tag.putInt(OUTPUT_COUNT_TAG, this.outputCountPerCraftUnit);

        ListTag ingredientListTag = new ListTag();
        for (IngredientStack ingredient : this.ingredients) {
            ingredientListTag.add(ingredient.toTag());
        }
        tag.put(INGREDIENTS_TAG, ingredientListTag);
        return tag;
    }

    @Nullable
    public static CraftSignature fromTag(CompoundTag tag) {
        String outputItemId = tag.getStringOr(OUTPUT_ITEM_ID_TAG, "");
        if (outputItemId.isBlank()) {
            return null;
        }

        String recipeId = tag.getString(RECIPE_ID_TAG).orElse(null);
        int outputCount = tag.getIntOr(OUTPUT_COUNT_TAG, 0);
        ListTag ingredientListTag = tag.getListOrEmpty(INGREDIENTS_TAG);
        if (ingredientListTag.isEmpty()) {
            return null;
        }

        // Non-compound entries and entries IngredientStack.fromTag rejects are dropped silently,
        // so a partly corrupt list still yields a signature.
        List<IngredientStack> ingredients = ingredientListTag.stream()
                .filter(CompoundTag.class::isInstance)
                .map(CompoundTag.class::cast)
                .map(IngredientStack::fromTag)
                .filter(Objects::nonNull)
                .toList();
        if (ingredients.isEmpty()) {
            return null;
        }

        return new CraftSignature(recipeId, outputItemId, outputCount, ingredients);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CraftSignature other)) {
            return false;
        }
        // The recipe id is left out on purpose to match hashCode, so signatures that differ only
        // in recipe id are one ledger key.
        return this.outputCountPerCraftUnit == other.outputCountPerCraftUnit
                && this.outputItemId.equals(other.outputItemId)
                && this.ingredients.equals(other.ingredients);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.outputItemId, this.outputCountPerCraftUnit, this.ingredients);
    }
}
