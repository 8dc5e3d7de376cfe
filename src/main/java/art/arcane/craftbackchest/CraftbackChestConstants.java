/*
 * Holds the mod's namespace string, used to build registry identifiers such as the chest's.
 */
package art.arcane.craftbackchest;

public final class CraftbackChestConstants {
    public static final String MOD_ID = "craftback_chest";

    private CraftbackChestConstants() {
    }
}
