/*
 * Binds the common chest entity to Fabric: it gives the registered entity type, builds an
 * UncraftingChestMenu over this chest, and sends its position as the extended menu data. When
 * saving, the vanilla data is written first, then the common chest data is wrapped in one compound
 * under CHEST_DATA_TAG. When loading, that compound is read back only if it is present. The client
 * update tag nests createChestUpdateTag under the same key, and the update packet is vanilla's
 * block entity data packet, which carries that tag.
 */
package art.arcane.craftbackchest.block.entity;

import art.arcane.craftbackchest.CraftbackChestMod;
import art.arcane.craftbackchest.menu.UncraftingChestMenu;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Fabric block entity. The chest data is kept as one compound under CHEST_DATA_TAG, both when
 * saved and in the update tag sent to clients.
 */
public class UncraftingChestBlockEntity extends CommonUncraftingChestBlockEntity implements ExtendedMenuProvider<BlockPos> {
    /**
     * Saving, loading and the update tag all depend on this key. If it were renamed, existing
     * saves would load with their chest data left at its defaults.
     */
    private static final String CHEST_DATA_TAG = "CraftbackChest";

    public UncraftingChestBlockEntity(BlockPos pos, BlockState blockState) {
        super(CraftbackChestMod.UNCRAFTING_CHEST_BLOCK_ENTITY, pos, blockState);
    }

    @Override
    protected AbstractContainerMenu createChestMenu(int containerId, Inventory playerInventory) {
        // The menu is built over this block entity itself, so its slots reach this chest's stacks.
        return new UncraftingChestMenu(containerId, playerInventory, this);
    }

    /**
     * Sent with the open request, so the client menu finds this chest.
     */
    @Override
    public BlockPos getScreenOpeningData(ServerPlayer player) {
        // worldPosition is this chest's own block position. The client menu uses it to find the
        // same block entity in its level.
        return worldPosition;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        CompoundTag tag = new CompoundTag();
        saveChestData(tag);
        // The chest data goes out as a single nested compound through CompoundTag's codec, after
        // super has written the vanilla fields.
        output.store(CHEST_DATA_TAG, CompoundTag.CODEC, tag);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // When no compound is stored, as with a chest that was never saved, loadChestData is
        // skipped and the fields keep their constructor values.
        input.read(CHEST_DATA_TAG, CompoundTag.CODEC).ifPresent(this::loadChestData);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // The update tag uses createChestUpdateTag rather than saveChestData, but under the same
        // key, so loadAdditional on the client finds it where it reads saved data.
        tag.put(CHEST_DATA_TAG, createChestUpdateTag());
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Vanilla's create builds the packet from this entity's getUpdateTag, so clients receive
        // the compound built above.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
