package com.alvenex.airtacticalarsenal.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: start (again) or stop the siren sound at a block. */
public class SirenSoundPacket {
    private final BlockPos pos;
    private final boolean stop;

    public SirenSoundPacket(BlockPos pos) {
        this(pos, false);
    }

    public SirenSoundPacket(BlockPos pos, boolean stop) {
        this.pos = pos;
        this.stop = stop;
    }

    public SirenSoundPacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        this.stop = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.writeBoolean(stop);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        throw new UnsupportedOperationException("SirenSoundPacket: not yet written");
    }
}
