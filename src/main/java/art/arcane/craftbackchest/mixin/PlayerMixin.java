/*
 * Gives every Player its own CraftLedger and persists it with the player's save data. The ledger
 * is written under LEDGER_TAG after the rest of addAdditionalSaveData runs and read back at the
 * end of readAdditionalSaveData.
 */
package art.arcane.craftbackchest.mixin;

import art.arcane.craftbackchest.ledger.CraftLedger;
import art.arcane.craftbackchest.ledger.ICraftLedger;
import art.arcane.craftbackchest.platform.PlayerLedgerHolder;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerMixin implements PlayerLedgerHolder {
    /**
     * Created with each player instance, so a player starts with an empty ledger until saved data
     * is loaded.
     */
    @Unique
    private final ICraftLedger craftbackchest$ledger = new CraftLedger();

    @Override
    public ICraftLedger craftbackChest$getLedger() {
        return craftbackchest$ledger;
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void craftbackchest$saveLedger(ValueOutput output, CallbackInfo ci) {
        output.store(LEDGER_TAG, CompoundTag.CODEC, craftbackChest$getLedger().serializeNBT());
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void craftbackchest$loadLedger(ValueInput input, CallbackInfo ci) {
        // When the tag is absent the ledger keeps its fresh state rather than being cleared or
        // failing.
        input.read(LEDGER_TAG, CompoundTag.CODEC).ifPresent(craftbackChest$getLedger()::deserializeNBT);
    }
}
