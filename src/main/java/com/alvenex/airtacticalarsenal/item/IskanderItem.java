package com.alvenex.airtacticalarsenal.item;

import net.minecraft.world.item.Item;

/** Iskander missile item; loaded into a launchpad through its hatch. */
public class IskanderItem extends Item {
    public IskanderItem(Properties properties) {
        super(properties);
    }
}
