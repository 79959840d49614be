// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket (host not served by any registry).
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.SynchedEntityData;

public class ClientboundSetEntityDataPacket implements Packet<ClientGamePacketListener> {
    /** Glue: target entity id and the values to assign. */
    public final int id;
    public final List<SynchedEntityData.DataValue<?>> values;

    public ClientboundSetEntityDataPacket(int id, List<SynchedEntityData.DataValue<?>> values) {
        this.id = id;
        this.values = List.copyOf(values);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) { listener.handleSetEntityData(this); }

    @Override
    public String toString() { return "SetEntityData #" + id + " " + values; }
}
