/*
 * A missile entity that carries no state of its own: its data, load and save overrides are empty.
 * Its spawn packet comes from NetworkHooks, so clients can create it.
 */
package com.alvenex.airtacticalarsenal.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/** Iskander missile entity: a plain entity type that the radar and lock rules classify. */
public class IskanderEntity extends Entity {
    public IskanderEntity(EntityType<? extends IskanderEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The Forge spawning packet lets clients build this custom entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
