// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket (host not served by any registry).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClientboundSetEntityMotionPacket implements Packet<ClientGamePacketListener> {
    /** Glue: entity id and its motion. */
    public final int id;
    public final Vec3 motion;

    public ClientboundSetEntityMotionPacket(Entity entity) {
        this.id = entity.m_19879_();
        this.motion = entity.m_20184_();
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) { listener.handleSetEntityMotion(this); }

    @Override
    public String toString() { return "SetEntityMotion #" + id; }
}
