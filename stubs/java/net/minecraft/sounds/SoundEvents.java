// Stand-in for Minecraft 26.1's SoundEvents: the chest sounds.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/**
 * Holds just the two chest sounds, unlike Minecraft's full list.
 */
public final class SoundEvents {
    public static final SoundEvent CHEST_OPEN = new SoundEvent(Identifier.withDefaultNamespace("block.chest.open"));
    public static final SoundEvent CHEST_CLOSE = new SoundEvent(Identifier.withDefaultNamespace("block.chest.close"));

    private SoundEvents() {
    }
}
