package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.entity.CameraTrackingGuard;
import com.alvenex.airtacticalarsenal.entity.DroneCameraLink;
import com.alvenex.airtacticalarsenal.entity.OrlanEntity;
import com.alvenex.airtacticalarsenal.entity.ShahedEntity;
import com.alvenex.airtacticalarsenal.item.UavTabletItem;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundSetChunkCacheCenterPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: start or stop watching a drone camera; server helpers for the view's chunks. */
public class OrlanCameraViewPacket {
    private static final int RETURN_CHUNKS_PER_TICK = 32;
    /** Chunks still owed to players back from a camera view; server thread only. */
    private static final Map<ServerPlayer, Deque<ChunkPos>> PENDING_RETURNS = new HashMap<>();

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
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            DroneCameraLink link = linkFor(player, entityId);
            if (enable) {
                // Missing, not the sender's, or without a camera: the client leaves the view it
                // has already started.
                if (link == null) {
                    NetworkHandler.sendToPlayer(player, new OrlanCameraForceExitPacket());
                    return;
                }
                link.connect(player);
            } else if (link != null) {
                link.disconnect(player, false);
            }
            ItemStack tablet = UavTabletItem.heldTablet(player);
            if (tablet != null) {
                UavTabletItem.setCameraMode(tablet, enable);
                // A tag without the key reads as 0, so "no drone" is written as -1.
                UavTabletItem.setLinkedOrlanId(tablet, enable ? entityId : -1);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /** The camera of the sender's own Orlan, or of the sender's Shahed that carries one; else null. */
    private static DroneCameraLink linkFor(ServerPlayer player, int entityId) {
        OrlanEntity orlan = OrlanReturnPacket.owned(player, entityId);
        if (orlan != null) return orlan.cameraLink();
        return player.m_284548_().m_6815_(entityId) instanceof ShahedEntity shahed && shahed.m_6084_()
                && shahed.hasCamera() && shahed.m_19749_() == player ? shahed.cameraLink() : null;
    }

    public static void sendDroneChunksDelta(ChunkPos from, ChunkPos to, ServerPlayer player, ServerLevel level, int radius) {
        player.f_8906_.m_9829_(new ClientboundSetChunkCacheCenterPacket(to.f_45578_, to.f_45579_));
        // Chunks the old area covered are on the client already. No forgets: the client drops
        // what falls outside its view around the new centre.
        for (int x = to.f_45578_ - radius; x <= to.f_45578_ + radius; x++) {
            for (int z = to.f_45579_ - radius; z <= to.f_45579_ + radius; z++) {
                if (Math.abs(x - from.f_45578_) > radius || Math.abs(z - from.f_45579_) > radius) {
                    sendChunk(player, level, x, z);
                }
            }
        }
    }

    /** Only loaded chunks are sent; none is loaded for the camera. */
    private static void sendChunk(ServerPlayer player, ServerLevel level, int x, int z) {
        LevelChunk chunk = level.m_7726_().m_7131_(x, z);
        if (chunk != null) {
            player.f_8906_.m_9829_(new ClientboundLevelChunkWithLightPacket(chunk, level.m_7726_().m_7827_(), null, null));
        }
    }

    /** Recentres the client on the body; its chunks follow through tickPendingReturns, nearest first. */
    public static void sendPlayerChunks(ServerPlayer player, ServerLevel level) {
        ChunkPos c = player.m_146902_();
        player.f_8906_.m_9829_(new ClientboundSetChunkCacheCenterPacket(c.f_45578_, c.f_45579_));
        int r = level.m_7654_().m_6846_().m_11312_();
        List<ChunkPos> chunks = new ArrayList<>();
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) chunks.add(new ChunkPos(c.f_45578_ + x, c.f_45579_ + z));
        }
        chunks.sort(Comparator.comparingInt(p -> Math.max(Math.abs(p.f_45578_ - c.f_45578_), Math.abs(p.f_45579_ - c.f_45579_))));
        PENDING_RETURNS.put(player, new ArrayDeque<>(chunks));
    }

    /**
     * Disconnect has just dropped every entity the link added, the player's own ones too: those
     * within their type's tracking range come back, spawn first, then data and position.
     */
    public static void resyncPlayerEntities(ServerPlayer player, ServerLevel level) {
        for (Entity e : level.m_8583_()) {
            // The same filter as the camera's own entity sync.
            if (e == player || !e.m_6084_() || e instanceof Marker || e.m_6095_().m_20681_() <= 0) continue;
            double range = e.m_6095_().m_20681_() * 16.0;
            double dx = e.m_20185_() - player.m_20185_();
            double dz = e.m_20189_() - player.m_20189_();
            if (dx * dx + dz * dz > range * range) continue;
            Packet<?> add = e.m_5654_();
            if (add == null) continue;
            player.f_8906_.m_9829_(add);
            List<SynchedEntityData.DataValue<?>> data = e.m_20088_().m_252804_();
            if (data != null) player.f_8906_.m_9829_(new ClientboundSetEntityDataPacket(e.m_19879_(), data));
            player.f_8906_.m_9829_(new ClientboundTeleportEntityPacket(e));
        }
    }

    /**
     * Runs every server tick: sends each returning player up to RETURN_CHUNKS_PER_TICK of their
     * queued chunks. Players who went offline or back into a camera view are dropped.
     */
    public static void tickPendingReturns(MinecraftServer server) {
        if (PENDING_RETURNS.isEmpty()) return;
        Iterator<Map.Entry<ServerPlayer, Deque<ChunkPos>>> it = PENDING_RETURNS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ServerPlayer, Deque<ChunkPos>> entry = it.next();
            ServerPlayer player = entry.getKey();
            Deque<ChunkPos> queue = entry.getValue();
            if (player.m_9232_() || CameraTrackingGuard.strikeDroneOf(player.m_20148_()) != null) queue.clear();
            for (int n = 0; n < RETURN_CHUNKS_PER_TICK && !queue.isEmpty(); n++) {
                ChunkPos c = queue.poll();
                sendChunk(player, player.m_284548_(), c.f_45578_, c.f_45579_);
            }
            if (queue.isEmpty()) it.remove();
        }
    }
}
