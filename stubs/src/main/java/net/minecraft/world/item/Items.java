// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Items (host not served by any registry).
package net.minecraft.world.item;

import java.util.Map;

/** The vanilla items this host knows; the host registers VANILLA in ForgeRegistries.ITEMS. */
public class Items {
    /** Glue: id → item. */
    public static final Map<String, Item> VANILLA = Map.of(
            "black_dye", new DyeItem(DyeColor.BLACK, new Item.Properties()),
            "white_dye", new DyeItem(DyeColor.WHITE, new Item.Properties()));
}
