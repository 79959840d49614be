package com.alvenex.airtacticalarsenal.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

// placeholder until issue 4 lands
/** Client -> server: asks for the route map centred on this position. */
public class RequestRouteMapPacket {
    private final BlockPos center;

    public RequestRouteMapPacket(BlockPos center) {
        this.center = center;
    }

    public RequestRouteMapPacket(FriendlyByteBuf buf) {
        this.center = buf.m_130135_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(center);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
