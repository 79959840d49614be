/*
 * Gives a three-way answer per entity: an explicit true or false for IskanderEntity, ShahedEntity
 * and OrlanEntity, and null for every other entity so a caller can fall back to its own rule.
 */
package com.alvenex.airtacticalarsenal.compat;

import com.alvenex.airtacticalarsenal.entity.IskanderEntity;
import com.alvenex.airtacticalarsenal.entity.OrlanEntity;
import com.alvenex.airtacticalarsenal.entity.ShahedEntity;

import net.minecraft.world.entity.Entity;

public final class AshVehicleLockRules {
    private AshVehicleLockRules() {}

    /**
     * IskanderEntity always yields false; a ShahedEntity needs both m_6084_() and m_6087_() true,
     * while an OrlanEntity needs only m_6084_().
     */
    public static Boolean decide(Entity entity) {
        if (entity instanceof IskanderEntity) return false;
        if (entity instanceof ShahedEntity shahed) {
            return shahed.m_6084_() && shahed.m_6087_();
        }
        if (entity instanceof OrlanEntity orlan) {
            return orlan.m_6084_();
        }
        return null;
    }
}
