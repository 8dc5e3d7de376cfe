/*
 * Per-slot uncraft outcome, each with a numeric id and a translation key; the id lets a status
 * travel as an int, and fromId maps it back. NONE's empty key marks a status with no message.
 */
package art.arcane.craftbackchest.block.entity;

public enum SlotUncraftStatus {
    NONE(0, ""),
    READY(1, "slot_status.craftback_chest.ready"),
    NBT_NOT_SUPPORTED(2, "slot_status.craftback_chest.nbt_not_supported"),
    REQUIRES_FULL_DURABILITY(3, "slot_status.craftback_chest.requires_full_durability"),
    NO_RECEIPT(4, "slot_status.craftback_chest.no_receipt"),
    RECIPE_NOT_SUPPORTED(5, "slot_status.craftback_chest.recipe_not_supported"),
    NO_SPACE(6, "slot_status.craftback_chest.no_space"),
    NEED_MORE_OUTPUT(7, "slot_status.craftback_chest.need_more_output"),
    PLAYER_UNAVAILABLE(8, "slot_status.craftback_chest.player_unavailable"),
    LEDGER_UNAVAILABLE(9, "slot_status.craftback_chest.ledger_unavailable");

    private final int id;
    private final String translationKey;

    SlotUncraftStatus(int id, String translationKey) {
        this.id = id;
        this.translationKey = translationKey;
    }

    public int id() {
        return this.id;
    }

    public String translationKey() {
        return this.translationKey;
    }

    public boolean hasMessage() {
        return !this.translationKey.isEmpty();
    }

    /**
     * Unknown ids fall back to NONE; e.g. 9 gives LEDGER_UNAVAILABLE, while -1 or 42 give NONE.
     * The null check covers gaps in the id sequence.
     */
    public static SlotUncraftStatus fromId(int id) {
        return id >= 0 && id < LOOKUP_BY_ID.length
                ? LOOKUP_BY_ID[id] == null ? NONE : LOOKUP_BY_ID[id]
                : NONE;
    }

    /**
     * Filled by the static block below, which sizes it to the largest id plus one (10 here) and
     * indexes each constant by its id.
     */
    private static final SlotUncraftStatus[] LOOKUP_BY_ID;

    static {
        int maxId = 0;
        for (SlotUncraftStatus status : values()) {
            maxId = Math.max(maxId, status.id);
        }

        LOOKUP_BY_ID = new SlotUncraftStatus[maxId + 1];
        for (SlotUncraftStatus status : values()) {
            LOOKUP_BY_ID[status.id] = status;
        }
    }
}
