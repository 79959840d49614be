package com.alvenex.airtacticalarsenal.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: the server ended this player's drone camera view. */
public class OrlanCameraForceExitPacket {
    public OrlanCameraForceExitPacket() {}

    public OrlanCameraForceExitPacket(FriendlyByteBuf buf) {}

    public void encode(FriendlyByteBuf buf) {}

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        throw new UnsupportedOperationException("OrlanCameraForceExitPacket: not yet written");
    }
}
