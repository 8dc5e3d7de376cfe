// Stand-in for Minecraft 26.1's CreativeModeTab: only the output that a tab's items are added to.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    public interface Output {
        void accept(ItemLike item);
    }
}
