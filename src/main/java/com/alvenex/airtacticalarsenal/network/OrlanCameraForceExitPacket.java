/*
 * Carries no data: the buffer constructor and encode are both empty, so the message is only its
 * id. On arrival the client calls OrlanCameraHandler.forceExit on the main thread to leave its
 * drone camera view. The unsafe form of DistExecutor returns a reference to that handler, so it
 * resolves only on a client.
 */
package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.client.OrlanCameraHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: the server ended this player's drone camera view. */
public class OrlanCameraForceExitPacket {
    public OrlanCameraForceExitPacket() {}

    public OrlanCameraForceExitPacket(FriendlyByteBuf buf) {}

    public void encode(FriendlyByteBuf buf) {}

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> OrlanCameraHandler::forceExit));
        ctx.get().setPacketHandled(true);
    }
}
