// Stand-in for Minecraft 26.1's Player: name, inventory, open menu and saved data.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public abstract class Player {
    private final UUID uuid;
    private final String name;
    private final Inventory inventory = new Inventory(this);
    /**
     * The menu the player has open, or null when none is.
     */
    @Nullable
    public AbstractContainerMenu containerMenu;

    protected Player(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public abstract Level level();

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean isSpectator() {
        // This is always false here, where Minecraft reports whether the player is in spectator
        // mode.
        return false;
    }

    public double getContainerInteractionRange() {
        return 4.5;
    }

    public void saveWithoutId(ValueOutput output) {
        // Only the player's own data is written here, without the position, motion and other
        // entity fields that Minecraft's saveWithoutId also stores.
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {
        output.store("Inventory", CompoundTag.CODEC, inventory.save());
    }

    protected void readAdditionalSaveData(ValueInput input) {
        input.read("Inventory", CompoundTag.CODEC).ifPresent(inventory::load);
    }
}
