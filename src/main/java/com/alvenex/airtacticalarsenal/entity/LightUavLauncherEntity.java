/*
 * Overrides only three UavLauncherEntity hooks with light-variant values: the weight, the item and
 * the starting role. Everything else is inherited.
 */
package com.alvenex.airtacticalarsenal.entity;

import com.alvenex.airtacticalarsenal.api.UavWeight;
import com.alvenex.airtacticalarsenal.item.ModItems;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** Light variant of the launcher: LIGHT weight, its own item, default role ROLE_RECON. */
public class LightUavLauncherEntity extends UavLauncherEntity {
    public LightUavLauncherEntity(EntityType<? extends LightUavLauncherEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public UavWeight weight() {
        return UavWeight.LIGHT;
    }

    @Override
    protected Item launcherItem() {
        return ModItems.LIGHT_UAV_LAUNCHER.get();
    }

    @Override
    protected int defaultRole() {
        return ROLE_RECON;
    }
}
