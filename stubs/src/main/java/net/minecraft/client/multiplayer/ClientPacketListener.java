// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientPacketListener (host not served by any registry).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Glue: the client end of the connection; applies server packets to the client level. */
public class ClientPacketListener implements ClientGamePacketListener {
    /**
     * Applies packets at once on the calling thread, with no hand-off to the client thread.
     */
    private final Minecraft minecraft;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    private Entity entity(int id) {
        ClientLevel level = minecraft.f_91073_;
        return level == null ? null : level.m_6815_(id);
    }

    @Override
    public void handleAddEntity(ClientboundAddEntityPacket packet) {
        ClientLevel level = minecraft.f_91073_;
        // A repeated id is ignored; the real level replaces the old entity.
        if (level == null || level.m_6815_(packet.id) != null) return;
        Entity entity = packet.type.m_20615_(level);
        if (entity == null) return;
        entity.m_20234_(packet.id);
        entity.m_20084_(packet.uuid);
        entity.m_7678_(packet.x, packet.y, packet.z, packet.yRot, packet.xRot);
        entity.m_20256_(packet.motion);
        entity.m_20088_().assignValues(packet.data);
        level.addEntityFromPacket(entity);
    }

    @Override
    public void handleRemoveEntities(ClientboundRemoveEntitiesPacket packet) {
        ClientLevel level = minecraft.f_91073_;
        if (level == null) return;
        for (int id : packet.ids) {
            Entity entity = level.m_6815_(id);
            if (entity != null) entity.m_142687_(Entity.RemovalReason.DISCARDED);
        }
    }

    @Override
    public void handleSetEntityData(ClientboundSetEntityDataPacket packet) {
        Entity entity = entity(packet.id);
        if (entity != null) entity.m_20088_().assignValues(packet.values);
    }

    @Override
    public void handleSetEntityMotion(ClientboundSetEntityMotionPacket packet) {
        Entity entity = entity(packet.id);
        if (entity != null) entity.m_20256_(packet.motion);
    }

    @Override
    public void handleTeleportEntity(ClientboundTeleportEntityPacket packet) {
        Entity entity = entity(packet.id);
        if (entity == null) return;
        // Moves at once; the real listener interpolates and sets the ground flag.
        entity.m_6034_(packet.x, packet.y, packet.z);
        entity.m_146922_(packet.yRot);
        entity.m_146926_(packet.xRot);
    }

    @Override
    public void handleEntityEvent(ClientboundEntityEventPacket packet) {
        Entity entity = entity(packet.id);
        if (entity != null) entity.m_7822_(packet.event);
    }

    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        ClientLevel level = minecraft.f_91073_;
        if (level == null) return;
        BlockEntity blockEntity = level.m_7702_(packet.getPos());
        // Gives null for the connection and skips the real type check.
        if (blockEntity != null) blockEntity.onDataPacket(null, packet);
    }

    @Override
    public void handleBlockUpdate(net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket packet) {
        // The real listener uses flags 19.
        if (minecraft.f_91073_ != null) minecraft.f_91073_.m_7731_(packet.pos, packet.state, 0);
    }
}
