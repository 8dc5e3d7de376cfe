/*
 * Chest grid dimensions: six rows of nine, giving 54 slots.
 */
package art.arcane.craftbackchest.block.entity;

public final class UncraftingChestSlots {
    public static final int ROW_COUNT = 6;
    public static final int COLUMN_COUNT = 9;
    public static final int SLOT_COUNT = ROW_COUNT * COLUMN_COUNT;

    private UncraftingChestSlots() {
    }
}
