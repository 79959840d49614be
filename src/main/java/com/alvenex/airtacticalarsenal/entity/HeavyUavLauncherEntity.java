/*
 * Subclass of UavLauncherEntity that only overrides four hooks, so all launcher behavior comes
 * from the parent class, which reads these values.
 */
package com.alvenex.airtacticalarsenal.entity;

import com.alvenex.airtacticalarsenal.api.UavWeight;
import com.alvenex.airtacticalarsenal.item.ModItems;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Heavy variant of the launcher: HEAVY weight, its own item, default role ROLE_STRIKE, and a larger m_6921_
 * box.
 */
public class HeavyUavLauncherEntity extends UavLauncherEntity {
    public HeavyUavLauncherEntity(EntityType<? extends HeavyUavLauncherEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public UavWeight weight() {
        return UavWeight.HEAVY;
    }

    @Override
    protected Item launcherItem() {
        return ModItems.HEAVY_UAV_LAUNCHER.get();
    }

    @Override
    protected int defaultRole() {
        return ROLE_STRIKE;
    }

    @Override
    public AABB m_6921_() {
        // Derived from the parent's m_6921_ through m_82377_ with 2.0 for x and z and 1.0 for y,
        // so any change to the parent's box carries over here.
        return super.m_6921_().m_82377_(2.0, 1.0, 2.0);
    }
}
