/*
 * Chest-wide uncraft failure reasons, each carrying an id for int round-tripping, a translation
 * key and a priority. When several reasons arise, pickHigherPriority keeps the one with the higher
 * priority. fromId decodes ids back to constants through a lookup table built at class load.
 */
package art.arcane.craftbackchest.block.entity;

public enum UncraftFailReason {
    NONE(0, "", 0),
    WAITING_WAKEUP(1, "status.craftback_chest.waiting_wakeup", 1),
    WAITING_INTERVAL(2, "status.craftback_chest.waiting_interval", 1),
    NO_LAST_PLAYER(3, "status.craftback_chest.no_last_player", 2),
    PLAYER_OFFLINE(4, "status.craftback_chest.player_offline", 2),
    LEDGER_UNAVAILABLE(5, "status.craftback_chest.ledger_unavailable", 2),
    NBT_NOT_SUPPORTED(6, "status.craftback_chest.nbt_not_supported", 3),
    REQUIRES_FULL_DURABILITY(7, "status.craftback_chest.requires_full_durability", 3),
    NO_RECEIPT(8, "status.craftback_chest.no_receipt", 3),
    RECIPE_NOT_SUPPORTED(9, "status.craftback_chest.recipe_not_supported", 3),
    NO_SPACE(10, "status.craftback_chest.no_space", 4),
    TRANSACTION_FAILED(11, "status.craftback_chest.transaction_failed", 5);

    private final int id;
    private final String translationKey;
    private final int priority;

    UncraftFailReason(int id, String translationKey, int priority) {
        this.id = id;
        this.translationKey = translationKey;
        this.priority = priority;
    }

    public int id() {
        return this.id;
    }

    public String translationKey() {
        return this.translationKey;
    }

    public int priority() {
        return this.priority;
    }

    /**
     * Out-of-range or unused ids decode to NONE; e.g. 11 gives TRANSACTION_FAILED, 12 gives NONE.
     */
    public static UncraftFailReason fromId(int id) {
        return id >= 0 && id < LOOKUP_BY_ID.length ? LOOKUP_BY_ID[id] == null ? NONE : LOOKUP_BY_ID[id] : NONE;
    }

    /**
     * A null or NONE candidate keeps current, and a null or NONE current takes the candidate, so
     * NONE never wins over a real reason. If both are null, null is returned.
     */
    public static UncraftFailReason pickHigherPriority(UncraftFailReason currentReason, UncraftFailReason candidateReason) {
        if (candidateReason == null || candidateReason == NONE) {
            return currentReason;
        }

        if (currentReason == null || currentReason == NONE) {
            return candidateReason;
        }

        // Ties keep current: WAITING_WAKEUP against WAITING_INTERVAL (both 1) stays as the first
        // seen, while NO_SPACE (4) replaces NO_RECEIPT (3).
        return candidateReason.priority > currentReason.priority ? candidateReason : currentReason;
    }

    /**
     * Sized to the largest id plus one (12) by the static block and indexed by id.
     */
    private static final UncraftFailReason[] LOOKUP_BY_ID;

    static {
        int maxId = 0;
        for (UncraftFailReason reason : values()) {
            maxId = Math.max(maxId, reason.id);
        }

        LOOKUP_BY_ID = new UncraftFailReason[maxId + 1];
        for (UncraftFailReason reason : values()) {
            LOOKUP_BY_ID[reason.id] = reason;
        }
    }
}
