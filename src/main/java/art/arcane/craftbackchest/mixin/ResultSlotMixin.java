package art.arcane.craftbackchest.mixin;

import art.arcane.craftbackchest.common.CraftbackLedgerHooks;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ResultSlot.class)
public abstract class ResultSlotMixin {
    @Shadow
    @Final
    private CraftingContainer craftSlots;

    @Shadow
    @Final
    private Player player;

    @Shadow
    private int removeCount;

    /**
     * Hooked at HEAD, so removeCount is read before the original method runs.
     */
    @Inject(method = "checkTakeAchievements", at = @At("HEAD"))
    private void craftbackchest$logCraft(ItemStack stack, CallbackInfo ci) {
        // Uses whichever of removeCount and the taken stack's count is larger: a shift-click that
        // moves 2 of a 4-item result logs 4, as the game drops the rest. Nothing is logged when
        // removeCount is 0 or less, as on the take after a shift-click, which passes the leftover.
        int craftedAmount = Math.max(this.removeCount, stack.getCount());
        if (this.removeCount <= 0) {
            return;
        }

        CraftbackLedgerHooks.onItemCrafted(this.player, this.craftSlots, craftedAmount, craftbackchest$getCraftingRecipe());
    }

    /**
     * Returns null when the slot is not backed by a ResultContainer, or when the used recipe is
     * missing or is not a CraftingRecipe. The cast through Object is needed because at runtime
     * this object is the ResultSlot.
     */
    private CraftingRecipe craftbackchest$getCraftingRecipe() {
        Slot slot = (Slot) (Object) this;
        if (slot.container instanceof ResultContainer resultContainer) {
            RecipeHolder<?> recipeHolder = resultContainer.getRecipeUsed();
            if (recipeHolder != null && recipeHolder.value() instanceof CraftingRecipe craftingRecipe) {
                return craftingRecipe;
            }
        }
        return null;
    }
}
