// Stand-in for Superb Warfare's entity classes (outside mod, not served by any registry): plain entities the radar classifies by id and class name.
package com.atsuishio.superbwarfare.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class SbwEntity extends Entity {
    public SbwEntity(EntityType<? extends SbwEntity> type, Level level) {
        super(type, level);
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

    /** Marks helicopters; the vehicle classes themselves are named after their models. */
    public interface HelicopterEntity {}

    /** Marks fixed-wing aircraft. */
    public interface AircraftEntity {}

    public static class Gunship extends SbwEntity implements HelicopterEntity {
        public Gunship(EntityType<? extends Gunship> type, Level level) { super(type, level); }
    }

    public static class StrikeFighter extends SbwEntity implements AircraftEntity {
        public StrikeFighter(EntityType<? extends StrikeFighter> type, Level level) { super(type, level); }
    }
}
