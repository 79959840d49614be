package com.alvenex.airtacticalarsenal.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: start or stop watching a drone camera; server helpers for the view's chunks. */
public class OrlanCameraViewPacket {
    private final int entityId;
    private final boolean enable;

    public OrlanCameraViewPacket(int entityId, boolean enable) {
        this.entityId = entityId;
        this.enable = enable;
    }

    public OrlanCameraViewPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.enable = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeBoolean(enable);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        throw new UnsupportedOperationException("OrlanCameraViewPacket: not yet written");
    }

    public static void sendDroneChunksDelta(ChunkPos from, ChunkPos to, ServerPlayer player, ServerLevel level, int radius) {
        throw new UnsupportedOperationException("OrlanCameraViewPacket: not yet written");
    }

    public static void sendPlayerChunks(ServerPlayer player, ServerLevel level) {
        throw new UnsupportedOperationException("OrlanCameraViewPacket: not yet written");
    }

    public static void resyncPlayerEntities(ServerPlayer player, ServerLevel level) {
        throw new UnsupportedOperationException("OrlanCameraViewPacket: not yet written");
    }

    /** Runs every server tick; no camera return defers work yet. */
    public static void tickPendingReturns(MinecraftServer server) {
    }
}
