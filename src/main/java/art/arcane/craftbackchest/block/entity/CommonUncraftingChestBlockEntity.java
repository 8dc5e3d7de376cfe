/*
 * Holds 54 item slots and, on server ticks, performs at most one uncraft transaction per attempt,
 * using craft records from the ledgers of linked players who are online. tickState runs a
 * dormant/awake cycle. A dormant chest only checks whether its inventory fingerprint or
 * wake-signal counter has moved. An awake chest waits out a wakeup delay, then tries one uncraft
 * per cooldown interval, and goes dormant again when a scan finds no work. Inventory edits and
 * player interactions bump wakeSignalCounter, which is how changes reach the dormant check, while
 * per-slot status ids are recomputed every tick that a menu is open.
 */
package art.arcane.craftbackchest.block.entity;

import art.arcane.craftbackchest.ledger.CraftLedger;
import art.arcane.craftbackchest.ledger.CraftSignature;
import art.arcane.craftbackchest.ledger.ICraftLedger;
import art.arcane.craftbackchest.menu.CommonUncraftingChestMenu;
import art.arcane.craftbackchest.platform.CraftbackChestServices;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestLidController;
import net.minecraft.world.level.block.entity.ContainerOpenersCounter;
import net.minecraft.world.level.block.entity.LidBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Implements UncraftingInventory by forwarding to an internal SimpleUncraftingInventory, so the
 * entity itself can be handed to UncraftingLogic helpers. Subclasses supply the concrete menu
 * through createChestMenu and can use the protected save, load and update-tag helpers.
 */
public abstract class CommonUncraftingChestBlockEntity extends BlockEntity
        implements MenuProvider, LidBlockEntity, UncraftingInventory {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static final int ROW_COUNT = 6;
    public static final int COLUMN_COUNT = 9;
    /**
     * 6 rows of 9 gives 54 slots, which also sizes slotStatusIds, so a slot index valid for one is
     * valid for the other.
     */
    public static final int SLOT_COUNT = ROW_COUNT * COLUMN_COUNT;

    private static final String INVENTORY_TAG = "Inventory";
    private static final String LAST_INTERACTING_PLAYER_TAG = "LastInteractingPlayer";
    private static final String LINKED_PLAYERS_TAG = "LinkedPlayers";
    private static final String TICK_COUNTER_TAG = "TickCounter";
    private static final String NEXT_SCAN_START_SLOT_TAG = "NextScanStartSlot";
    private static final String DORMANT_TAG = "Dormant";
    private static final String WAKEUP_DELAY_REMAINING_TAG = "WakeupDelayRemaining";
    private static final String UNCRAFT_COOLDOWN_REMAINING_TAG = "UncraftCooldownRemaining";
    private static final String WAKE_SIGNAL_COUNTER_TAG = "WakeSignalCounter";
    private static final String DORMANT_WAKE_SIGNAL_SNAPSHOT_TAG = "DormantWakeSignalSnapshot";
    private static final String DORMANT_INVENTORY_FINGERPRINT_TAG = "DormantInventoryFingerprint";
    private static final String LAST_FAIL_REASON_TAG = "LastFailReason";

    private long wakeSignalCounter;
    /**
     * The change callback bumps wakeSignalCounter before setChanged, so any mutation reported by
     * the inventory makes the counter differ from the dormant snapshot and wakes the chest on its
     * next tick.
     */
    private final SimpleUncraftingInventory inventory = new SimpleUncraftingInventory(SLOT_COUNT, () -> {
        wakeSignalCounter++;
        setChanged();
    });
    private final UncraftingInventoryContainer inventoryContainer = new UncraftingInventoryContainer(this);
    @Nullable
    private UUID lastInteractingPlayer;
    /**
     * Insertion-ordered and only added to at runtime. Its contents are consulted for ledgers only
     * when the sharedLedgers config option is on.
     */
    private final LinkedHashSet<UUID> linkedPlayers = new LinkedHashSet<>();
    private int tickCounter;
    private int nextScanStartSlot;
    /**
     * A new chest starts dormant with snapshot sentinels of Long.MIN_VALUE. wakeSignalCounter
     * starts at 0, so the first shouldWakeFromDormant call on a chest holding items sees 0 !=
     * MIN_VALUE and wakes it.
     */
    private boolean dormant = true;
    private int wakeupDelayTicksRemaining;
    private int uncraftCooldownTicksRemaining;
    private long dormantWakeSignalSnapshot = Long.MIN_VALUE;
    private long dormantInventoryFingerprint = Long.MIN_VALUE;
    /**
     * Mirrors the opener count reported by openersCounter. tickState reads it to decide whether
     * slot statuses need recomputing.
     */
    private int openContainerCount;
    private UncraftFailReason lastFailReason = UncraftFailReason.NONE;
    /**
     * Cached per-slot status ids served by getSlotStatusId. They are only rewritten by
     * refreshSlotStatuses, clearSlotStatuses and markNonEmptySlotStatuses.
     */
    private final int[] slotStatusIds = new int[SLOT_COUNT];

    /**
     * Plays open and close sounds, and forwards every count change both to openContainerCount and
     * to clients as block event 1.
     */
    private final ContainerOpenersCounter openersCounter = new ContainerOpenersCounter() {
        @Override
        protected void onOpen(Level level, BlockPos pos, BlockState state) {
            playLidSound(level, pos, SoundEvents.CHEST_OPEN);
        }

        @Override
        protected void onClose(Level level, BlockPos pos, BlockState state) {
            playLidSound(level, pos, SoundEvents.CHEST_CLOSE);
        }

        @Override
        protected void openerCountChanged(Level level, BlockPos pos, BlockState state, int oldCount, int newCount) {
            openContainerCount = newCount;
            signalOpenCount(level, pos, state, oldCount, newCount);
        }

        @Override
        public boolean isOwnContainer(Player player) {
            // Counts a player as an opener only while their open menu is this chest's menu viewing
            // this entity. This lets recheckOpeners drop players who closed the menu without a
            // stopOpen call.
            return player.containerMenu instanceof CommonUncraftingChestMenu chestMenu && chestMenu.isViewing(CommonUncraftingChestBlockEntity.this);
        }
    };
    private final ChestLidController chestLidController = new ChestLidController();

    protected CommonUncraftingChestBlockEntity(BlockEntityType<?> blockEntityType, BlockPos pos, BlockState blockState) {
        super(blockEntityType, pos, blockState);
    }

    /**
     * Does nothing on client levels. All uncrafting logic runs in tickState on the server.
     */
    public static void serverTick(
            Level level,
            BlockPos blockPos,
            BlockState blockState,
            CommonUncraftingChestBlockEntity blockEntity
    ) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        blockEntity.tickState(serverLevel);
    }

    /**
     * The client tick only advances the lid animation. The target open state arrives through
     * triggerEvent.
     */
    public static void clientTick(
            Level level,
            BlockPos blockPos,
            BlockState blockState,
            CommonUncraftingChestBlockEntity blockEntity
    ) {
        blockEntity.chestLidController.tickLid();
    }

    /**
     * Returns this rather than the inner inventory, so callers go through the forwarding methods
     * below.
     */
    public UncraftingInventory getInventory() {
        return this;
    }

    protected UncraftingInventoryContainer getInventoryContainer() {
        return inventoryContainer;
    }

    @Override
    public int getSlots() {
        return inventory.getSlots();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return inventory.getStackInSlot(slot);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        inventory.setStackInSlot(slot, stack);
    }

    @Override
    public ItemStack extractItem(int slot, int amount) {
        return inventory.extractItem(slot, amount);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack) {
        return inventory.insertItem(slot, stack);
    }

    /**
     * Makes the player the latest interactor and links them permanently. Bumping wakeSignalCounter
     * wakes a dormant chest even when its contents are unchanged, so newly gained ledger entries
     * get a chance to match.
     */
    public void setLastInteractingPlayer(UUID playerUuid) {
        if (!playerUuid.equals(lastInteractingPlayer)) {
            lastInteractingPlayer = playerUuid;
        }
        linkedPlayers.add(playerUuid);
        wakeSignalCounter++;
        setChanged();
    }

    @Nullable
    public UUID getLastInteractingPlayer() {
        return lastInteractingPlayer;
    }

    public UncraftFailReason getLastFailReason() {
        return lastFailReason;
    }

    /**
     * An out-of-range slot yields NONE instead of throwing.
     */
    public int getSlotStatusId(int slot) {
        if (slot < 0 || slot >= slotStatusIds.length) {
            return SlotUncraftStatus.NONE.id();
        }
        return slotStatusIds[slot];
    }

    /**
     * Server side only. Statuses are recomputed immediately and a block update is sent, so an
     * opening player does not have to wait for the next tick's refresh.
     */
    public void startOpen(Player player) {
        if (remove || player.isSpectator() || level == null || level.isClientSide()) {
            return;
        }

        openersCounter.incrementOpeners(player, level, getBlockPos(), getBlockState(), player.getContainerInteractionRange());
        if (level instanceof ServerLevel serverLevel) {
            refreshSlotStatuses(serverLevel);
            serverLevel.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    public void stopOpen(Player player) {
        if (remove || player.isSpectator() || level == null || level.isClientSide()) {
            return;
        }

        openersCounter.decrementOpeners(player, level, getBlockPos(), getBlockState());
    }

    public void recheckOpen() {
        if (!remove && level != null && !level.isClientSide()) {
            openersCounter.recheckOpeners(level, getBlockPos(), getBlockState());
        }
    }

    public float getOpenNess(float partialTick) {
        return chestLidController.getOpenness(partialTick);
    }

    /**
     * Null is treated as NONE. setChanged fires only on a real change, so repeating the same
     * reason every tick does not mark the chunk dirty each tick.
     */
    private void setLastFailReason(UncraftFailReason reason) {
        UncraftFailReason safeReason = reason == null ? UncraftFailReason.NONE : reason;
        if (lastFailReason == safeReason) {
            return;
        }
        lastFailReason = safeReason;
        setChanged();
    }

    /**
     * Order per tick: advance the counter, handle dormancy, go dormant when empty, count down the
     * wakeup delay, count down the cooldown, then try one uncraft. The finally block refreshes
     * slot statuses for open menus after every path, including early returns.
     */
    private void tickState(ServerLevel level) {
        tickCounter++;
        // Resets to 0 on reaching Integer.MAX_VALUE instead of overflowing to a negative value.
        if (tickCounter >= Integer.MAX_VALUE) {
            tickCounter = 0;
        }

        try {
            // A dormant chest either wakes, with the first attempt deferred to later ticks by the
            // wakeup delay, or just clears its fail reason once empty.
            if (dormant) {
                if (shouldWakeFromDormant()) {
                    wakeUp();
                    return;
                }
                if (!hasAnyItems()) {
                    setLastFailReason(UncraftFailReason.NONE);
                }
                return;
            }

            if (!hasAnyItems()) {
                setLastFailReason(UncraftFailReason.NONE);
                enterDormant();
                return;
            }

            // Example: with wakeupTicks 20, the 19 ticks after waking decrement to 1 and return
            // WAITING_WAKEUP. The 20th tick reaches 0, saves, and falls through to attempt an
            // uncraft on that same tick, since wakeUp zeroed the cooldown.
            if (wakeupDelayTicksRemaining > 0) {
                setLastFailReason(UncraftFailReason.WAITING_WAKEUP);
                wakeupDelayTicksRemaining--;
                if (wakeupDelayTicksRemaining > 0) {
                    return;
                }
                setChanged();
            }

            // Example: with uncraftTicks 10 after a success, ticks 1 to 9 decrement to 9 down to 1
            // and return. Tick 10 reaches 0 and attempts again.
            if (uncraftCooldownTicksRemaining > 0) {
                setLastFailReason(UncraftFailReason.WAITING_INTERVAL);
                uncraftCooldownTicksRemaining--;
                if (uncraftCooldownTicksRemaining > 0) {
                    return;
                }
            }

            // A success restarts the cooldown. A scan blocked only by space also restarts the
            // cooldown and shows NO_SPACE, overriding the scan's chosen reason, so the chest keeps
            // polling. Any other failure sends it dormant until a signal or content change.
            UncraftAttemptResult attemptResult = tryUncraft(level);
            if (attemptResult.didUncraft()) {
                uncraftCooldownTicksRemaining = CraftbackChestServices.config().uncraftTicks();
                setLastFailReason(UncraftFailReason.NONE);
                setChanged();
            } else if (attemptResult.queuedNoSpaceWork()) {
                uncraftCooldownTicksRemaining = CraftbackChestServices.config().uncraftTicks();
                setLastFailReason(UncraftFailReason.NO_SPACE);
                setChanged();
            } else {
                enterDormant();
            }
        } finally {
            if (openContainerCount > 0) {
                refreshSlotStatuses(level);
            }
        }
    }

    /**
     * Never wakes while empty. Otherwise it wakes when the contents differ from the fingerprint
     * taken at dormancy, or when any wake signal arrived since then.
     */
    private boolean shouldWakeFromDormant() {
        if (!hasAnyItems()) {
            return false;
        }

        long currentFingerprint = computeInventoryFingerprint();
        if (currentFingerprint != dormantInventoryFingerprint) {
            return true;
        }

        return wakeSignalCounter != dormantWakeSignalSnapshot;
    }

    /**
     * Starts the wakeup countdown and clears any leftover cooldown, so the first attempt follows
     * the delay alone.
     */
    private void wakeUp() {
        dormant = false;
        wakeupDelayTicksRemaining = CraftbackChestServices.config().wakeupTicks();
        uncraftCooldownTicksRemaining = 0;
        if (CraftbackChestServices.config().debugLogging()) {
            LOGGER.info("Craftback Chest at {} woke up (wakeup delay {} ticks)", worldPosition, wakeupDelayTicksRemaining);
        }
        setChanged();
    }

    /**
     * Returns without work when already dormant with no pending timers and a current snapshot.
     * This avoids recomputing the fingerprint and re-marking the entity as changed.
     */
    private void enterDormant() {
        if (dormant
                && wakeupDelayTicksRemaining == 0
                && uncraftCooldownTicksRemaining == 0
                && dormantWakeSignalSnapshot == wakeSignalCounter) {
            return;
        }

        dormant = true;
        wakeupDelayTicksRemaining = 0;
        uncraftCooldownTicksRemaining = 0;
        // These two snapshots are exactly what shouldWakeFromDormant compares against. Taking them
        // here means only changes after this point can wake the chest.
        dormantWakeSignalSnapshot = wakeSignalCounter;
        dormantInventoryFingerprint = computeInventoryFingerprint();
        if (CraftbackChestServices.config().debugLogging()) {
            LOGGER.info("Craftback Chest at {} entered dormant state", worldPosition);
        }
        setChanged();
    }

    /**
     * Puts the last interacting player first, then adds linked players in link order with
     * duplicates removed. Example: last B, linked [A, B, C], sharing on gives [B, A, C]; sharing
     * off gives [B]. Empty when there is no last player and sharing is off.
     */
    private List<UUID> getTrackedPlayerUuids() {
        LinkedHashSet<UUID> orderedPlayers = new LinkedHashSet<>();
        if (lastInteractingPlayer != null) {
            orderedPlayers.add(lastInteractingPlayer);
        }

        if (CraftbackChestServices.config().sharedLedgers()) {
            orderedPlayers.addAll(linkedPlayers);
        }

        return new ArrayList<>(orderedPlayers);
    }

    /**
     * Offline players and players whose platform returns no ledger are dropped. Order is kept, so
     * transactions try the last interactor's ledger first.
     */
    private List<LedgerCandidate> getLedgerCandidates(ServerLevel level, List<UUID> playerUuids) {
        List<LedgerCandidate> candidates = new ArrayList<>();
        for (UUID playerUuid : playerUuids) {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerUuid);
            if (player == null) {
                continue;
            }

            CraftbackChestServices.platform().getLedger(player).ifPresent(ledger -> candidates.add(new LedgerCandidate(player, ledger)));
        }
        return candidates;
    }

    /**
     * Adds every entry of every candidate ledger into a fresh CraftLedger, so receipt selection
     * sees units from all ledgers together. Example: A holds 2 units of a signature and B holds 3,
     * so both entries feed the index. Actual debits still hit a single ledger.
     */
    private Map<String, List<Map.Entry<CraftSignature, Integer>>> buildReceiptIndex(List<LedgerCandidate> candidates) {
        CraftLedger combinedLedger = new CraftLedger();
        for (LedgerCandidate candidate : candidates) {
            for (Map.Entry<CraftSignature, Integer> entry : candidate.ledger().getEntries().entrySet()) {
                combinedLedger.addCraftUnits(entry.getKey(), entry.getValue());
            }
        }

        return UncraftingLogic.buildReceiptIndex(combinedLedger);
    }

    /**
     * Resolves to the interface default, which reads through this class's forwarding slot
     * accessors.
     */
    @Override
    public boolean hasAnyItems() {
        return UncraftingInventory.super.hasAnyItems();
    }

    /**
     * Runs three gates in order, each with its own fail reason: no tracked players, none online,
     * no ledger available. Each returns (false, false), which makes tickState put the chest to
     * sleep. The separate online check lets PLAYER_OFFLINE be told apart from LEDGER_UNAVAILABLE.
     */
    private UncraftAttemptResult tryUncraft(ServerLevel level) {
        List<UUID> playerUuids = getTrackedPlayerUuids();
        if (playerUuids.isEmpty()) {
            setLastFailReason(UncraftFailReason.NO_LAST_PLAYER);
            if (CraftbackChestServices.config().debugLogging()) {
                LOGGER.info("Craftback Chest at {} cannot uncraft: no linked players", worldPosition);
            }
            return new UncraftAttemptResult(false, false);
        }

        List<ServerPlayer> onlinePlayers = new ArrayList<>();
        for (UUID playerUuid : playerUuids) {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerUuid);
            if (player != null) {
                onlinePlayers.add(player);
            }
        }

        if (onlinePlayers.isEmpty()) {
            setLastFailReason(UncraftFailReason.PLAYER_OFFLINE);
            if (CraftbackChestServices.config().debugLogging()) {
                LOGGER.info("Craftback Chest at {} cannot uncraft: no linked players are online", worldPosition);
            }
            return new UncraftAttemptResult(false, false);
        }

        List<LedgerCandidate> candidates = getLedgerCandidates(level, playerUuids);
        if (candidates.isEmpty()) {
            setLastFailReason(UncraftFailReason.LEDGER_UNAVAILABLE);
            return new UncraftAttemptResult(false, false);
        }

        return attemptUncraftFromLedgers(candidates, level);
    }

    /**
     * Scans slots round-robin and returns on the first successful transaction. Each skipped slot
     * raises blockingReason through pickHigherPriority, and after a full scan the strongest reason
     * becomes lastFailReason.
     */
    private UncraftAttemptResult attemptUncraftFromLedgers(List<LedgerCandidate> candidates, ServerLevel level) {
        UncraftFailReason blockingReason = UncraftFailReason.NONE;
        boolean queuedNoSpaceWork = false;
        boolean sawNonEmptyStack = false;
        Map<String, List<Map.Entry<CraftSignature, Integer>>> receiptsByOutput = buildReceiptIndex(candidates);
        // Per-item-id cache, so resolveMissingReceiptReason runs at most once per output item in
        // one scan.
        Map<String, UncraftFailReason> missingReceiptReasonCache = new HashMap<>();

        // Scan starts after the last uncrafted slot so every slot gets a turn
        int startSlot = Math.floorMod(nextScanStartSlot, inventory.getSlots());
        // Example: with start slot 50 and 54 slots, visits 50 to 53, then 0 to 49. The floorMod
        // above keeps a negative stored start in range.
        for (int offset = 0; offset < inventory.getSlots(); offset++) {
            int slot = (startSlot + offset) % inventory.getSlots();
            ItemStack stack = inventory.getStackInSlot(slot);
            if (stack.isEmpty()) {
                continue;
            }
            sawNonEmptyStack = true;

            // Damaged items are never uncrafted. Undamageable items and items at zero damage pass
            // this check.
            if (stack.isDamageableItem() && stack.getDamageValue() != 0) {
                blockingReason = UncraftFailReason.pickHigherPriority(blockingReason, UncraftFailReason.REQUIRES_FULL_DURABILITY);
                if (CraftbackChestServices.config().debugLogging()) {
                    LOGGER.info(
                            "Craftback Chest at {} skipped slot {}: damage {} / max {}",
                            worldPosition,
                            slot,
                            stack.getDamageValue(),
                            stack.getMaxDamage()
                    );
                }
                continue;
            }

            if (UncraftingLogic.hasDisallowedUncraftNbt(stack)) {
                blockingReason = UncraftFailReason.pickHigherPriority(blockingReason, UncraftFailReason.NBT_NOT_SUPPORTED);
                if (CraftbackChestServices.config().debugLogging()) {
                    LOGGER.info("Craftback Chest at {} skipped slot {}: stack carries unsupported custom data", worldPosition, slot);
                }
                continue;
            }

            String outputItemId = CraftbackChestServices.platform().getItemId(stack.getItem());
            // A missing id skips the slot without raising blockingReason. A scan where every
            // filled slot lands here ends with NO_RECEIPT.
            if (outputItemId == null) {
                if (CraftbackChestServices.config().debugLogging()) {
                    LOGGER.info("Craftback Chest at {} skipped slot {}: missing registry id for {}", worldPosition, slot, stack);
                }
                continue;
            }

            List<Map.Entry<CraftSignature, Integer>> outputReceipts = receiptsByOutput.get(outputItemId);
            // outputReceipts is null when no ledger recorded this item. Selection uses the count
            // from getCombinedStackCount rather than only this stack's own count.
            int combinedCount = UncraftingLogic.getCombinedStackCount(this, slot);
            Optional<CraftSignature> signatureOptional = UncraftingLogic.selectSignatureForStack(outputReceipts, combinedCount);
            if (signatureOptional.isEmpty()) {
                UncraftFailReason missingReceiptReason = missingReceiptReasonCache.computeIfAbsent(
                        outputItemId,
                        key -> UncraftingLogic.resolveMissingReceiptReason(key, level)
                );
                blockingReason = UncraftFailReason.pickHigherPriority(blockingReason, missingReceiptReason);
                if (CraftbackChestServices.config().debugLogging()) {
                    LOGGER.info(
                            "Craftback Chest at {} skipped slot {}: no matching receipt for {} (stack count {}, candidate signatures {})",
                            worldPosition,
                            slot,
                            outputItemId,
                            combinedCount,
                            outputReceipts == null ? 0 : outputReceipts.size()
                    );
                }
                continue;
            }

            CraftSignature signature = signatureOptional.get();
            // A slot blocked only for lack of room sets queuedNoSpaceWork, which keeps tickState
            // retrying on the cooldown instead of sleeping.
            if (!UncraftingLogic.canExecuteNoLossTransaction(this, slot, signature)) {
                blockingReason = UncraftFailReason.pickHigherPriority(blockingReason, UncraftFailReason.NO_SPACE);
                queuedNoSpaceWork = true;
                if (CraftbackChestServices.config().debugLogging()) {
                    LOGGER.info(
                            "Craftback Chest at {} skipped slot {}: no-space transaction failure for {}x {}",
                            worldPosition,
                            slot,
                            signature.outputCountPerCraftUnit(),
                            signature.outputItemId()
                    );
                }
                continue;
            }

            // Tries ledgers in candidate order, skipping any with no units for this exact
            // signature. The first one whose transaction succeeds is the one charged.
            LedgerCandidate sourceCandidate = null;
            for (LedgerCandidate candidate : candidates) {
                if (candidate.ledger().getCraftUnits(signature) <= 0) {
                    continue;
                }

                if (UncraftingLogic.executeUncraftTransaction(this, slot, signature, candidate.ledger())) {
                    sourceCandidate = candidate;
                    break;
                }
            }

            if (sourceCandidate != null) {
                if (CraftbackChestServices.config().debugLogging()) {
                    LOGGER.info(
                            "Uncrafted {}x {} into {} ingredient entries at {} using ledger {}",
                            signature.outputCountPerCraftUnit(),
                            signature.outputItemId(),
                            signature.ingredients().size(),
                            worldPosition,
                            sourceCandidate.player().getUUID()
                    );
                }
                setLastFailReason(UncraftFailReason.NONE);
                // The next scan begins after the slot just used, so other slots get a turn.
                // Example: slot 53 of 54 wraps to 0.
                nextScanStartSlot = (slot + 1) % inventory.getSlots();
                setChanged();
                if (level != null) {
                    level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
                }
                return new UncraftAttemptResult(true, false);
            }

            // Every ledger with units failed for this slot. The scan continues with the remaining
            // slots.
            blockingReason = UncraftFailReason.pickHigherPriority(blockingReason, UncraftFailReason.TRANSACTION_FAILED);
            if (CraftbackChestServices.config().debugLogging()) {
                LOGGER.info(
                        "Craftback Chest at {} failed transaction in slot {} for {}x {}",
                        worldPosition,
                        slot,
                        signature.outputCountPerCraftUnit(),
                        signature.outputItemId()
                );
            }
        }

        // An all-empty scan reports NONE. A scan that met blocking reasons reports the strongest
        // one, and anything else reports NO_RECEIPT.
        if (!sawNonEmptyStack) {
            setLastFailReason(UncraftFailReason.NONE);
        } else if (blockingReason != UncraftFailReason.NONE) {
            setLastFailReason(blockingReason);
        } else {
            setLastFailReason(UncraftFailReason.NO_RECEIPT);
        }
        if (CraftbackChestServices.config().debugLogging()) {
            LOGGER.info(
                    "Craftback Chest at {} found no uncraft action across {} linked ledgers",
                    worldPosition,
                    candidates.size()
            );
        }
        return new UncraftAttemptResult(false, queuedNoSpaceWork);
    }

    private record UncraftAttemptResult(boolean didUncraft, boolean queuedNoSpaceWork) {
    }

    /**
     * Uses the same gates as tryUncraft, but writes a status per slot instead of a single reason.
     * Gate failures mark filled slots and leave empty ones NONE. Past the gates, each slot is
     * resolved by UncraftingLogic using the combined receipt index.
     */
    private void refreshSlotStatuses(ServerLevel level) {
        if (!hasAnyItems()) {
            clearSlotStatuses();
            return;
        }

        List<UUID> playerUuids = getTrackedPlayerUuids();
        if (playerUuids.isEmpty()) {
            markNonEmptySlotStatuses(SlotUncraftStatus.PLAYER_UNAVAILABLE);
            return;
        }

        boolean hasOnlinePlayer = false;
        for (UUID playerUuid : playerUuids) {
            if (level.getServer().getPlayerList().getPlayer(playerUuid) != null) {
                hasOnlinePlayer = true;
                break;
            }
        }

        if (!hasOnlinePlayer) {
            markNonEmptySlotStatuses(SlotUncraftStatus.PLAYER_UNAVAILABLE);
            return;
        }

        List<LedgerCandidate> candidates = getLedgerCandidates(level, playerUuids);
        if (candidates.isEmpty()) {
            markNonEmptySlotStatuses(SlotUncraftStatus.LEDGER_UNAVAILABLE);
            return;
        }

        Map<String, UncraftFailReason> missingReceiptReasonCache = new HashMap<>();
        Map<String, List<Map.Entry<CraftSignature, Integer>>> receiptsByOutput = buildReceiptIndex(candidates);

        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            slotStatusIds[slot] = UncraftingLogic.resolveSlotStatus(this, slot, receiptsByOutput, missingReceiptReasonCache, level).id();
        }
    }

    private void clearSlotStatuses() {
        for (int slot = 0; slot < slotStatusIds.length; slot++) {
            slotStatusIds[slot] = SlotUncraftStatus.NONE.id();
        }
    }

    /**
     * Empty slots always get NONE. Every filled slot gets the given status.
     */
    private void markNonEmptySlotStatuses(SlotUncraftStatus status) {
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            slotStatusIds[slot] = inventory.getStackInSlot(slot).isEmpty() ? SlotUncraftStatus.NONE.id() : status.id();
        }
    }

    private long computeInventoryFingerprint() {
        return UncraftingLogic.computeInventoryFingerprint(this);
    }

    // Block event 1 carries the opener count to clients for the lid animation
    private void signalOpenCount(Level level, BlockPos pos, BlockState state, int oldCount, int newCount) {
        // newCount travels as the event parameter, and triggerEvent opens the lid whenever it is
        // above 0.
        level.blockEvent(pos, state.getBlock(), 1, newCount);
    }

    /**
     * Plays at the block centre with volume 0.5 and pitch chosen randomly in [0.9, 1.0).
     */
    private static void playLidSound(Level level, BlockPos pos, SoundEvent soundEvent) {
        double x = pos.getX() + 0.5D;
        double y = pos.getY() + 0.5D;
        double z = pos.getZ() + 0.5D;
        level.playSound(null, x, y, z, soundEvent, SoundSource.BLOCKS, 0.5F, level.getRandom().nextFloat() * 0.1F + 0.9F);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        if (level == null || level.isClientSide()) {
            return;
        }

        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (stack.isEmpty()) {
                continue;
            }

            Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack.copy());
            inventory.setStackInSlotSilently(slot, ItemStack.EMPTY);
        }

        setChanged();
    }

    /**
     * Linked players are stored as UUID strings. The last player uses the UUID codec and is
     * omitted when null.
     */
    protected void saveChestData(CompoundTag tag) {
        tag.put(INVENTORY_TAG, UncraftingInventoryNbt.save(inventory));
        tag.storeNullable(LAST_INTERACTING_PLAYER_TAG, UUIDUtil.CODEC, lastInteractingPlayer);
        ListTag linkedPlayersTag = new ListTag();
        for (UUID playerUuid : linkedPlayers) {
            linkedPlayersTag.add(StringTag.valueOf(playerUuid.toString()));
        }
        tag.put(LINKED_PLAYERS_TAG, linkedPlayersTag);
        tag.putInt(TICK_COUNTER_TAG, tickCounter);
        tag.putInt(NEXT_SCAN_START_SLOT_TAG, nextScanStartSlot);
        tag.putBoolean(DORMANT_TAG, dormant);
        tag.putInt(WAKEUP_DELAY_REMAINING_TAG, wakeupDelayTicksRemaining);
        tag.putInt(UNCRAFT_COOLDOWN_REMAINING_TAG, uncraftCooldownTicksRemaining);
        tag.putLong(WAKE_SIGNAL_COUNTER_TAG, wakeSignalCounter);
        tag.putLong(DORMANT_WAKE_SIGNAL_SNAPSHOT_TAG, dormantWakeSignalSnapshot);
        tag.putLong(DORMANT_INVENTORY_FINGERPRINT_TAG, dormantInventoryFingerprint);
        tag.putInt(LAST_FAIL_REASON_TAG, lastFailReason.id());
    }

    /**
     * Inventory must load before the fingerprint fallback below, which hashes the loaded contents.
     */
    protected void loadChestData(CompoundTag tag) {
        if (tag.contains(INVENTORY_TAG)) {
            UncraftingInventoryNbt.loadInto(inventory, tag.getCompoundOrEmpty(INVENTORY_TAG));
        }
        lastInteractingPlayer = tag.read(LAST_INTERACTING_PLAYER_TAG, UUIDUtil.CODEC).orElse(null);
        linkedPlayers.clear();
        if (tag.contains(LINKED_PLAYERS_TAG)) {
            for (Tag rawPlayerTag : tag.getListOrEmpty(LINKED_PLAYERS_TAG)) {
                // Non-string entries and unparsable UUIDs are skipped rather than failing the
                // load.
                if (!(rawPlayerTag instanceof StringTag stringTag)) {
                    continue;
                }
                try {
                    linkedPlayers.add(UUID.fromString(stringTag.asString().orElse("")));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        // Re-adding the last player keeps the rule that the last interactor is always among the
        // linked players.
        if (lastInteractingPlayer != null) {
            linkedPlayers.add(lastInteractingPlayer);
        }
        tickCounter = tag.getIntOr(TICK_COUNTER_TAG, 0);
        // Example: a stored -1 becomes 53. Missing timers read as 0, and negative ones are clamped
        // to 0.
        nextScanStartSlot = Math.floorMod(tag.getIntOr(NEXT_SCAN_START_SLOT_TAG, 0), SLOT_COUNT);
        dormant = tag.getBooleanOr(DORMANT_TAG, true);
        wakeupDelayTicksRemaining = Math.max(0, tag.getIntOr(WAKEUP_DELAY_REMAINING_TAG, 0));
        uncraftCooldownTicksRemaining = Math.max(0, tag.getIntOr(UNCRAFT_COOLDOWN_REMAINING_TAG, 0));
        wakeSignalCounter = tag.getLongOr(WAKE_SIGNAL_COUNTER_TAG, 0L);
        dormantWakeSignalSnapshot = tag.getLongOr(DORMANT_WAKE_SIGNAL_SNAPSHOT_TAG, Long.MIN_VALUE);
        // Without a stored fingerprint, the current contents become the snapshot, so the chest
        // does not wake from a fingerprint mismatch alone. A missing signal snapshot still
        // defaults to MIN_VALUE, though, which wakes a chest holding items.
        dormantInventoryFingerprint = tag.contains(DORMANT_INVENTORY_FINGERPRINT_TAG)
                ? tag.getLongOr(DORMANT_INVENTORY_FINGERPRINT_TAG, Long.MIN_VALUE)
                : computeInventoryFingerprint();
        lastFailReason = UncraftFailReason.fromId(tag.getIntOr(LAST_FAIL_REASON_TAG, UncraftFailReason.NONE.id()));
    }

    @Override
    public boolean triggerEvent(int id, int type) {
        // Event 1 is sent by signalOpenCount. Any other id falls through to the superclass.
        if (id == 1) {
            chestLidController.shouldBeOpen(type > 0);
            return true;
        }

        return super.triggerEvent(id, type);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.craftback_chest.uncrafting_chest");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        setLastInteractingPlayer(player.getUUID());
        return createChestMenu(containerId, playerInventory);
    }

    protected abstract AbstractContainerMenu createChestMenu(int containerId, Inventory playerInventory);

    private record LedgerCandidate(ServerPlayer player, ICraftLedger ledger) {
    }

    /**
     * Builds a tag carrying the full saved chest data, inventory included.
     */
    protected CompoundTag createChestUpdateTag() {
        CompoundTag tag = new CompoundTag();
        saveChestData(tag);
        return tag;
    }

}
