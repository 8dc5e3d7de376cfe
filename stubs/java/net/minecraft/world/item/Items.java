// Stand-in for Minecraft 26.1's vanilla items: the few the stand-in's recipes and players use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item OAK_PLANKS = register("oak_planks", new Item.Properties());
    public static final Item STICK = register("stick", new Item.Properties());
    public static final Item CHEST = register("chest", new Item.Properties());
    public static final Item CRAFTING_TABLE = register("crafting_table", new Item.Properties());
    public static final Item WOODEN_SWORD = register("wooden_sword", new Item.Properties().durability(59));
    public static final Item BUCKET = register("bucket", new Item.Properties().stacksTo(16));
    public static final Item MILK_BUCKET = register("milk_bucket", new Item.Properties().stacksTo(1).craftRemainder(BUCKET));
    public static final Item SUGAR = register("sugar", new Item.Properties());
    public static final Item EGG = register("egg", new Item.Properties().stacksTo(16));
    public static final Item WHEAT = register("wheat", new Item.Properties());
    public static final Item CAKE = register("cake", new Item.Properties().stacksTo(1));

    private Items() {
    }

    private static Item register(String path, Item.Properties properties) {
        // Each entry is a plain Item, even chest and crafting table, which are block items in
        // Minecraft.
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(path), new Item(properties));
    }
}
