// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.ItemLike (host not served by any registry).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    /** Glue: the item this stands for. */
    Item asItem();
}
