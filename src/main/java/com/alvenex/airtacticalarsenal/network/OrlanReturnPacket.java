package com.alvenex.airtacticalarsenal.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: send this recon drone back to its launcher position. */
public class OrlanReturnPacket {
    private final int entityId;

    public OrlanReturnPacket(int entityId) {
        this.entityId = entityId;
    }

    public OrlanReturnPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        throw new UnsupportedOperationException("OrlanReturnPacket: not yet written");
    }
}
