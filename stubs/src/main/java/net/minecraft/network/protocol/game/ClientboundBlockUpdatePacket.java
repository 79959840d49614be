// Stand-in for Minecraft 1.20.1's net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket (host not served by any registry).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.state.BlockState;

public class ClientboundBlockUpdatePacket implements Packet<ClientGamePacketListener> {
    /** Glue: the changed block and its new state. */
    public final BlockPos pos;
    public final BlockState state;

    public ClientboundBlockUpdatePacket(BlockPos pos, BlockState state) {
        this.pos = pos.m_7949_();
        this.state = state;
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) { listener.handleBlockUpdate(this); }

    @Override
    public String toString() { return "BlockUpdate " + pos + " " + state; }
}
