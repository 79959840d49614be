// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundEntityEventPacket (host not served by any registry).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundEntityEventPacket implements Packet<ClientGamePacketListener> {
    /** Glue: the entity id and the event byte. */
    public final int id;
    public final byte event;

    public ClientboundEntityEventPacket(Entity entity, byte event) {
        this.id = entity.m_19879_();
        this.event = event;
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) { listener.handleEntityEvent(this); }

    @Override
    public String toString() { return "EntityEvent " + id + " " + event; }
}
