/*
 * A block item that places the block it is given, adding no behavior beyond BlockItem's.
 */
package art.arcane.craftbackchest.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class UncraftingChestItem extends BlockItem {
    public UncraftingChestItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
