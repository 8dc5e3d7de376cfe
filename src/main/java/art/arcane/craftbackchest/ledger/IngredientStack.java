/*
 * An immutable pair of item id and positive count used as one ingredient of a craft signature; it
 * converts to an ItemStack and to and from NBT.
 */
package art.arcane.craftbackchest.ledger;

import art.arcane.craftbackchest.platform.CraftbackChestServices;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public record IngredientStack(String itemId, int count) {
    private static final String ITEM_ID_TAG = "ItemId";
    private static final String COUNT_TAG = "Count";

    /**
     * Throws IllegalArgumentException for a null or blank id or a count of zero or less.
     */
    public IngredientStack(String itemId, int count) {
        if (itemId == null || itemId.isBlank()) {
            throw new IllegalArgumentException("Ingredient item id must not be blank");
        }
        if (count <= 0) {
            throw new IllegalArgumentException("Ingredient count must be positive");
        }
        this.itemId = itemId;
        this.count = count;
    }

    /**
     * An id that does not resolve gives ItemStack.EMPTY.
     */
    public ItemStack toStack() {
        Item item = CraftbackChestServices.platform().getItem(this.itemId);
        if (item == null) {
            return ItemStack.EMPTY;
        }
        return new ItemStack(item, this.count);
    }

    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.putString(ITEM_ID_TAG, this.itemId);
        tag.putInt(COUNT_TAG, this.count);
        return tag;
    }

    @Nullable
    public static IngredientStack fromTag(CompoundTag tag) {
        String itemIdString = tag.getStringOr(ITEM_ID_TAG, "");
        int count = tag.getIntOr(COUNT_TAG, 0);
        if (itemIdString.isBlank() || count <= 0) {
            return null;
        }
        return new IngredientStack(itemIdString, count);
    }
}
