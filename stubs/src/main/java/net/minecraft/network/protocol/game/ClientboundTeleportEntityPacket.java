// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket (host not served by any registry).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/**
 * Copies the entity's id, position, rotations and ground state when built and hands itself to the
 * listener's handleTeleportEntity; unlike Minecraft, which packs both rotations into bytes, this
 * stub keeps them as floats.
 */
public class ClientboundTeleportEntityPacket implements Packet<ClientGamePacketListener> {
    /** Glue: entity id, position, rotation and ground state. */
    public final int id;
    public final double x, y, z;
    public final float yRot, xRot;
    public final boolean onGround;

    public ClientboundTeleportEntityPacket(Entity entity) {
        this.id = entity.m_19879_();
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
        this.yRot = entity.m_146908_();
        this.xRot = entity.m_146909_();
        this.onGround = entity.m_20096_();
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) { listener.handleTeleportEntity(this); }

    @Override
    public String toString() { return "TeleportEntity #" + id + " " + x + ", " + y + ", " + z; }
}
