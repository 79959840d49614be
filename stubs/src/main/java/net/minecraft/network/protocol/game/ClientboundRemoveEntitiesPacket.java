// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket (host not served by any registry).
package net.minecraft.network.protocol.game;

import java.util.Arrays;

import net.minecraft.network.protocol.Packet;

public class ClientboundRemoveEntitiesPacket implements Packet<ClientGamePacketListener> {
    /** Glue: ids of the entities to drop. */
    public final int[] ids;

    public ClientboundRemoveEntitiesPacket(int... ids) {
        this.ids = ids.clone();
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) { listener.handleRemoveEntities(this); }

    @Override
    public String toString() { return "RemoveEntities " + Arrays.toString(ids); }
}
