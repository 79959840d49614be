package com.alvenex.airtacticalarsenal.item;

import net.minecraft.world.item.Item;

/** Stock recon drone item (Orlan); mounted on a light launcher. */
public class OrlanItem extends Item {
    public OrlanItem(Properties properties) {
        super(properties);
    }
}
