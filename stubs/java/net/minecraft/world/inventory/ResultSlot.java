// Stand-in for Minecraft 26.1's ResultSlot: taking the result counts it, then uses up the grid.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;

public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;
    private final Player player;
    private int removeCount;

    public ResultSlot(Player player, CraftingContainer craftSlots, ResultContainer container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.player = player;
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    @Override
    public ItemStack remove(int amount) {
        if (hasItem()) {
            removeCount += Math.min(amount, getItem().getCount());
        }
        return super.remove(amount);
    }

    protected void checkTakeAchievements(ItemStack stack) {
        // Only resets the counter here, where Minecraft first runs the item's crafted-by hook with
        // this count and awards the recipe used.
        removeCount = 0;
    }

    /**
     * Each grid slot gives up one item; a remainder (an emptied bucket) takes its place.
     */
    @Override
    public void onTake(Player taker, ItemStack stack) {
        checkTakeAchievements(stack);
        NonNullList<ItemStack> remainders = ((ResultContainer) container).getRecipeUsed().value() instanceof CraftingRecipe recipe
                ? recipe.getRemainingItems(craftSlots.asCraftInput())
                : NonNullList.withSize(craftSlots.getContainerSize(), ItemStack.EMPTY);
        for (int slot = 0; slot < craftSlots.getContainerSize(); slot++) {
            if (!craftSlots.getItem(slot).isEmpty()) {
                craftSlots.removeItem(slot, 1);
            }
            if (!remainders.get(slot).isEmpty()) {
                if (craftSlots.getItem(slot).isEmpty()) {
                    craftSlots.setItem(slot, remainders.get(slot));
                } else {
                    // A remainder that does not fit in the inventory is lost here, where Minecraft
                    // drops it at the player; Minecraft also merges a remainder into a matching
                    // stack left in the grid.
                    player.getInventory().add(remainders.get(slot));
                }
            }
        }
    }
}
