// Stand-in for Minecraft 26.1's CreativeModeTabs: the Functional Blocks tab, its vanilla items then those mods add.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("functional_blocks"));

    private CreativeModeTabs() {
    }

    /**
     * Only two vanilla items come before what mods add; Minecraft's Functional Blocks tab lists
     * many more.
     */
    public static List<Item> functionalBlocksContents() {
        List<Item> items = new ArrayList<>(List.of(Items.CRAFTING_TABLE, Items.CHEST));
        CreativeModeTabEvents.modifyOutputEvent(FUNCTIONAL_BLOCKS).invoker().modifyOutput(item -> items.add(item.asItem()));
        return items;
    }
}
