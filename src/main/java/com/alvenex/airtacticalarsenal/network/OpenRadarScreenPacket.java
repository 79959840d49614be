package com.alvenex.airtacticalarsenal.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: open this radar's screen, with the server's dark-background setting. */
public class OpenRadarScreenPacket {
    private final BlockPos pos;
    private final boolean darkBackground;

    public OpenRadarScreenPacket(BlockPos pos, boolean darkBackground) {
        this.pos = pos;
        this.darkBackground = darkBackground;
    }

    public OpenRadarScreenPacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        this.darkBackground = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.writeBoolean(darkBackground);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        throw new UnsupportedOperationException("OpenRadarScreenPacket: not yet written");
    }
}
