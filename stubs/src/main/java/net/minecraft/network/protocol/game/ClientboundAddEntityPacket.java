// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundAddEntityPacket (host not served by any registry).
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    /** Glue: what the client needs to make its copy of the entity. */
    public final EntityType<?> type;
    public final int id;
    public final UUID uuid;
    public final double x, y, z;
    /**
     * Minecraft packs angles into bytes and motion into shorts; these stay exact.
     */
    public final float yRot, xRot;
    public final Vec3 motion;
    /**
     * Minecraft sends synched data in a separate packet instead.
     */
    public final List<SynchedEntityData.DataValue<?>> data;

    public ClientboundAddEntityPacket(Entity entity) {
        this.type = entity.m_6095_();
        this.id = entity.m_19879_();
        this.uuid = entity.m_20148_();
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
        this.yRot = entity.m_146908_();
        this.xRot = entity.m_146909_();
        this.motion = entity.m_20184_();
        this.data = entity.m_20088_().getAll();
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) { listener.handleAddEntity(this); }

    @Override
    public String toString() { return "AddEntity #" + id + " " + type + " at " + x + ", " + y + ", " + z; }
}
