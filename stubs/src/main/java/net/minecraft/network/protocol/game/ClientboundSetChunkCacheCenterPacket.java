// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundSetChunkCacheCenterPacket (host not served by any registry).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundSetChunkCacheCenterPacket implements Packet<ClientGamePacketListener> {
    /** Glue: the centre chunk. */
    public final int x, z;

    public ClientboundSetChunkCacheCenterPacket(int x, int z) {
        this.x = x;
        this.z = z;
    }

    /** The host client keeps no chunk copies, so there is nothing to recentre. */
    @Override
    public void m_5797_(ClientGamePacketListener listener) {}

    @Override
    public String toString() { return "SetChunkCacheCenter " + x + " " + z; }
}
