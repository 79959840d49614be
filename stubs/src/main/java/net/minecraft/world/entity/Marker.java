// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Marker (host not served by any registry).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.level.Level;

public class Marker extends Entity {
    public Marker(EntityType<? extends Marker> type, Level level) {
        super(type, level);
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
    /**
     * Returns a packet, whereas Minecraft throws here because markers are never sent.
     */
    @Override public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }
}
