package com.alvenex.airtacticalarsenal.item;

import net.minecraft.world.item.Item;

/** Stock strike drone item (Shahed); mounted on a heavy launcher. */
public class ShahedItem extends Item {
    public ShahedItem(Properties properties) {
        super(properties);
    }
}
