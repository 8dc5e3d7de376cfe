/*
 * Backs the screen of an uncrafting chest. It lays out the chest's slots, then the player's main
 * inventory and hotbar, and supports shift-click transfer between the two groups. It also
 * publishes a status array that holds a fail-reason id and one status id per chest slot. The
 * position constructor looks up the block entity in the player's level, falling back to an empty
 * SimpleContainer and a plain data array that addDataSlots fills from synced values. The
 * block-entity constructor reads status straight from the chest, and on the server startOpen and
 * removed's stopOpen stay paired.
 */
package art.arcane.craftbackchest.menu;

import art.arcane.craftbackchest.block.entity.CommonUncraftingChestBlockEntity;
import art.arcane.craftbackchest.block.entity.SlotUncraftStatus;
import art.arcane.craftbackchest.block.entity.UncraftFailReason;
import art.arcane.craftbackchest.block.entity.UncraftingChestSlots;
import art.arcane.craftbackchest.block.entity.UncraftingInventoryContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public abstract class CommonUncraftingChestMenu extends AbstractContainerMenu {
    private static final int CHEST_SLOT_COUNT = UncraftingChestSlots.SLOT_COUNT;
    private static final int CHEST_X = 8;
    private static final int CHEST_Y = 18;
    private static final int PLAYER_INVENTORY_X = 8;
    private static final int PLAYER_INVENTORY_Y = 140;
    private static final int HOTBAR_Y = 198;
    /**
     * Status array layout: index 0 is the fail reason, and chest slot n sits at index n + 1, so
     * slot 3 is read from index 4.
     */
    private static final int STATUS_REASON_INDEX = 0;
    private static final int SLOT_STATUS_START_INDEX = 1;
    private static final int SLOT_STATUS_COUNT = CHEST_SLOT_COUNT;
    /**
     * One reason entry plus one entry per chest slot.
     */
    private static final int STATUS_DATA_COUNT = SLOT_STATUS_START_INDEX + SLOT_STATUS_COUNT;

    private final Container chestInventory;
    private final Block validBlock;
    private final ContainerLevelAccess access;
    private final ContainerData statusData;

    @Nullable
    private final CommonUncraftingChestBlockEntity chestBlockEntity;

    /**
     * Pairs the container the slots wrap with the block entity, which is null when the position
     * held no uncrafting chest.
     */
    private record ResolvedChestData(Container container, @Nullable CommonUncraftingChestBlockEntity blockEntity) {
    }

    protected CommonUncraftingChestMenu(MenuType<?> menuType, Block validBlock, int containerId, Inventory playerInventory, BlockPos blockPos) {
        this(
                menuType,
                validBlock,
                containerId,
                playerInventory,
                playerInventory.player.level(),
                blockPos,
                resolveChestData(playerInventory.player.level(), blockPos),
                new SimpleContainerData(STATUS_DATA_COUNT)
        );
    }

    protected CommonUncraftingChestMenu(MenuType<?> menuType, Block validBlock, int containerId, Inventory playerInventory, CommonUncraftingChestBlockEntity blockEntity) {
        this(
                menuType,
                validBlock,
                containerId,
                playerInventory,
                blockEntity.getLevel(),
                blockEntity.getBlockPos(),
                new ResolvedChestData(new UncraftingInventoryContainer(blockEntity.getInventory()), blockEntity),
                createStatusData(blockEntity)
        );
    }

    private CommonUncraftingChestMenu(
            MenuType<?> menuType,
            Block validBlock,
            int containerId,
            Inventory playerInventory,
            @Nullable Level level,
            BlockPos blockPos,
            ResolvedChestData resolvedChestData,
            ContainerData statusData
    ) {
        super(menuType, containerId);

        this.chestInventory = resolvedChestData.container();
        this.validBlock = validBlock;
        this.chestBlockEntity = resolvedChestData.blockEntity();
        // getLevel on the block entity can return null; the NULL access then gives stillValid no
        // position or block to check against.
        this.access = level != null
                ? ContainerLevelAccess.create(level, blockPos)
                : ContainerLevelAccess.NULL;
        this.statusData = statusData;

        // Fails fast if the supplied data array is shorter than the layout above expects.
        checkContainerDataCount(this.statusData, STATUS_DATA_COUNT);

        // Slot order matters: chest slots take menu indices 0 to CHEST_SLOT_COUNT - 1, then 27
        // main-inventory slots, then 9 hotbar slots, which quickMoveStack relies on when it splits
        // ranges.
        addChestSlots();
        addPlayerInventorySlots(playerInventory);
        addPlayerHotbarSlots(playerInventory);
        addDataSlots(this.statusData);

        // Only the server side tracks viewers; removed makes the matching stopOpen call.
        if (chestBlockEntity != null && !playerInventory.player.level().isClientSide()) {
            chestBlockEntity.startOpen(playerInventory.player);
        }
    }

    private static ResolvedChestData resolveChestData(Level level, BlockPos blockPos) {
        BlockEntity blockEntity = level.getBlockEntity(blockPos);
        if (blockEntity instanceof CommonUncraftingChestBlockEntity chestBlockEntity) {
            return new ResolvedChestData(new UncraftingInventoryContainer(chestBlockEntity.getInventory()), chestBlockEntity);
        }
        // The fallback keeps the slot layout intact so the menu still builds when no chest is
        // found, with no block entity to start or stop.
        return new ResolvedChestData(new SimpleContainer(CHEST_SLOT_COUNT), null);
    }

    private static ContainerData createStatusData(CommonUncraftingChestBlockEntity blockEntity) {
        // Each get reads the block entity live, so every sync sends its current reason and slot
        // statuses.
        return new ContainerData() {
            @Override
            public int get(int index) {
                if (index == STATUS_REASON_INDEX) {
                    return blockEntity.getLastFailReason().id();
                }

                int slot = index - SLOT_STATUS_START_INDEX;
                if (slot >= 0 && slot < CHEST_SLOT_COUNT) {
                    return blockEntity.getSlotStatusId(slot);
                }
                // Indices outside the layout read as 0.
                return 0;
            }

            @Override
            public void set(int index, int value) {
                // Server-authoritative status data.
            }

            @Override
            public int getCount() {
                return STATUS_DATA_COUNT;
            }
        };
    }

    public UncraftFailReason getStatusReason() {
        return UncraftFailReason.fromId(statusData.get(STATUS_REASON_INDEX));
    }

    public SlotUncraftStatus getSlotStatus(int slot) {
        // Out-of-range slots answer NONE instead of reading a neighbouring status entry or
        // failing.
        if (slot < 0 || slot >= CHEST_SLOT_COUNT) {
            return SlotUncraftStatus.NONE;
        }
        return SlotUncraftStatus.fromId(statusData.get(SLOT_STATUS_START_INDEX + slot));
    }

    public boolean isViewing(CommonUncraftingChestBlockEntity blockEntity) {
        // Compares by identity; a menu built without a block entity never matches a non-null
        // chest.
        return chestBlockEntity == blockEntity;
    }

    private void addChestSlots() {
        int index = 0;
        for (int row = 0; row < UncraftingChestSlots.ROW_COUNT; row++) {
            for (int column = 0; column < UncraftingChestSlots.COLUMN_COUNT; column++) {
                // Slots sit on an 18-pixel grid from the chest origin, e.g. row 1, column 2 lands
                // at (44, 36).
                int x = CHEST_X + column * 18;
                int y = CHEST_Y + row * 18;
                addSlot(new Slot(chestInventory, index++, x, y));
            }
        }
    }

    private void addPlayerInventorySlots(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Main inventory uses player indices 9 to 35 because 0 to 8 are the hotbar; row 1,
                // column 2 maps to 2 + 9 + 9 = 20.
                int slot = column + row * 9 + 9;
                int x = PLAYER_INVENTORY_X + column * 18;
                int y = PLAYER_INVENTORY_Y + row * 18;
                addSlot(new Slot(playerInventory, slot, x, y));
            }
        }
    }

    private void addPlayerHotbarSlots(Inventory playerInventory) {
        // Hotbar indices 0 to 8 form a single row below the main inventory.
        for (int slot = 0; slot < 9; slot++) {
            int x = PLAYER_INVENTORY_X + slot * 18;
            int y = HOTBAR_Y;
            addSlot(new Slot(playerInventory, slot, x, y));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        ItemStack result = ItemStack.EMPTY;
        Slot sourceSlot = slots.get(slotIndex);
        if (!sourceSlot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack sourceStack = sourceSlot.getItem();
        result = sourceStack.copy();

        // A click in the chest range sends the stack to the player slots, filling from the end so
        // the hotbar comes first; a click in a player slot sends it into the chest starting at its
        // first slot.
        if (slotIndex < CHEST_SLOT_COUNT) {
            if (!moveItemStackTo(sourceStack, CHEST_SLOT_COUNT, slots.size(), true)) {
                // Returning EMPTY when nothing moved stops the caller from repeating the transfer.
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(sourceStack, 0, CHEST_SLOT_COUNT, false)) {
            return ItemStack.EMPTY;
        }

        if (sourceStack.isEmpty()) {
            sourceSlot.set(ItemStack.EMPTY);
        } else {
            sourceSlot.setChanged();
        }

        // An unchanged count means no item actually left the slot, so the transfer is reported as
        // empty.
        if (sourceStack.getCount() == result.getCount()) {
            return ItemStack.EMPTY;
        }

        // onTake runs only after a partial or full move, and the returned copy is the stack as it
        // was before the move.
        sourceSlot.onTake(player, sourceStack);
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        // Uses the access built in the constructor together with the block type this menu was
        // bound to.
        return stillValid(access, player, validBlock);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Matches the startOpen in the constructor; the client-side copy never registers as a
        // viewer.
        if (chestBlockEntity != null && !player.level().isClientSide()) {
            chestBlockEntity.stopOpen(player);
        }
    }
}
