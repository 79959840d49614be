/*
 * Sends one centre position from client to server, which hands it to ServerRouteMapScanner.sendMap
 * for the sender on the server thread. The map reply comes back through that scanner, not through
 * this packet.
 */
package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.radar.ServerRouteMapScanner;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: a route editor asks for the route map centred on its first launcher. */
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
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // The centre is used as sent and keys the scanner's map cache, so different centres
            // each get their own map.
            if (player != null) ServerRouteMapScanner.sendMap(player, center);
        });
        ctx.get().setPacketHandled(true);
    }
}
