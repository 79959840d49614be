// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket (host not served by any registry).
package net.minecraft.network.protocol.game;

import java.util.BitSet;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ClientboundLevelChunkWithLightPacket implements Packet<ClientGamePacketListener> {
    /** Glue: the chunk's coordinates. */
    public final int x, z;

    public ClientboundLevelChunkWithLightPacket(LevelChunk chunk, LevelLightEngine light, BitSet skyLight, BitSet blockLight) {
        this.x = chunk.m_7697_().f_45578_;
        this.z = chunk.m_7697_().f_45579_;
    }

    /** The host client keeps no chunk copies (its level reads the same flat world), so nothing is stored. */
    @Override
    public void m_5797_(ClientGamePacketListener listener) {}

    @Override
    public String toString() { return "LevelChunkWithLight " + x + " " + z; }
}
