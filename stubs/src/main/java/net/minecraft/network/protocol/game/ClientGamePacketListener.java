// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientGamePacketListener (host not served by any registry).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.PacketListener;

/**
 * Minecraft's listener declares a handler for every clientbound game packet; this stub declares
 * eight.
 */
public interface ClientGamePacketListener extends PacketListener {
    void handleAddEntity(ClientboundAddEntityPacket packet);
    void handleRemoveEntities(ClientboundRemoveEntitiesPacket packet);
    void handleSetEntityData(ClientboundSetEntityDataPacket packet);
    void handleSetEntityMotion(ClientboundSetEntityMotionPacket packet);
    void handleTeleportEntity(ClientboundTeleportEntityPacket packet);
    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);
    void handleEntityEvent(ClientboundEntityEventPacket packet);
    void handleBlockUpdate(ClientboundBlockUpdatePacket packet);
}
