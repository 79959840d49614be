/*
 * Sends a server snapshot of launchers (position, yaw, drone role, name key, heavy flag, saved
 * route) and of drones in flight to the client. It also sends a flag that tells a refresh apart
 * from a first open. encode and the buffer constructor must keep the exact same field order, and
 * each list's count is written before its entries. Strings are limited to 128 characters on both
 * sides. On receipt, the three values are handed to ClientPacketHandler.openUavTabletScreen on the
 * client only.
 */
package com.alvenex.airtacticalarsenal.network;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.alvenex.airtacticalarsenal.entity.UavLauncherEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client packet to open the UAV Control Tablet GUI.
 * Contains the launchers and the drones currently in flight.
 */
public class OpenUavTabletPacket {
    
    private final List<LauncherInfo> launchers;
    private final List<FlyingInfo> flying;
    /** True when this packet is a refresh rather than a first open. */
    private final boolean refresh;

    /**
     * hasDrone is true for every role except ROLE_NONE; hasRoute treats a null route and an empty
     * route the same.
     */
    public record LauncherInfo(BlockPos pos, float yaw, int role, String nameKey,
                               boolean heavy, List<BlockPos> route) {
        public boolean hasDrone() { return role != UavLauncherEntity.ROLE_NONE; }
        public boolean hasRoute() { return route != null && !route.isEmpty(); }
    }

    /** A drone already in flight. */
    public record FlyingInfo(int entityId, boolean recon, String nameKey,
                             int x, int z, int targetX, int targetZ,
                             int phase, int remainingTicks, boolean camera) {}

    public OpenUavTabletPacket(List<LauncherInfo> launchers, List<FlyingInfo> flying, boolean refresh) {
        this.launchers = launchers;
        this.flying = flying;
        this.refresh = refresh;
    }
    
    public OpenUavTabletPacket(FriendlyByteBuf buf) {
        // The refresh flag is read first because encode writes it first. Each launcher's route
        // count comes before its points, so the inner loop knows how many positions to read.
        this.refresh = buf.readBoolean();
        int launcherCount = buf.m_130242_();
        this.launchers = new ArrayList<>(launcherCount);
        for (int i = 0; i < launcherCount; i++) {
            BlockPos pos = buf.m_130135_();
            float yaw = buf.readFloat();
            int role = buf.m_130242_();
            String nameKey = buf.m_130136_(128);
            boolean heavy = buf.readBoolean();
            int routeSize = buf.m_130242_();
            List<BlockPos> route = new ArrayList<>(routeSize);
            for (int j = 0; j < routeSize; j++) route.add(buf.m_130135_());
            launchers.add(new LauncherInfo(pos, yaw, role, nameKey, heavy, route));
        }
        int flyingCount = buf.m_130242_();
        this.flying = new ArrayList<>(flyingCount);
        for (int i = 0; i < flyingCount; i++) {
            // Java evaluates arguments left to right, so these reads follow the FlyingInfo
            // component order, which is also the order encode writes them.
            flying.add(new FlyingInfo(buf.readInt(), buf.readBoolean(), buf.m_130136_(128),
                    buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(),
                    buf.m_130242_(), buf.m_130242_(), buf.readBoolean()));
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(refresh);
        buf.m_130130_(launchers.size());
        for (LauncherInfo l : launchers) {
            buf.m_130064_(l.pos());
            buf.writeFloat(l.yaw());
            buf.m_130130_(l.role());
            buf.m_130072_(l.nameKey(), 128);
            buf.writeBoolean(l.heavy());
            buf.m_130130_(l.route().size());
            for (BlockPos wp : l.route()) buf.m_130064_(wp);
        }
        buf.m_130130_(flying.size());
        for (FlyingInfo f : flying) {
            buf.writeInt(f.entityId());
            buf.writeBoolean(f.recon());
            buf.m_130072_(f.nameKey(), 128);
            buf.writeInt(f.x());
            buf.writeInt(f.z());
            buf.writeInt(f.targetX());
            buf.writeInt(f.targetZ());
            // Phase and remaining ticks are clamped to at least 0 before writing, so a value of -5
            // arrives on the client as 0.
            buf.m_130130_(Math.max(0, f.phase()));
            buf.m_130130_(Math.max(0, f.remainingTicks()));
            buf.writeBoolean(f.camera());
        }
    }
    
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The client call goes through DistExecutor so the client-only handler runs only on the
        // client dist.
        ctx.get().enqueueWork(() -> {
            // Client-side handling
            DistExecutor.safeRunWhenOn(
                Dist.CLIENT,
                () -> (DistExecutor.SafeRunnable & Serializable) () -> handleClient(launchers, flying, refresh)
            );
        });
        ctx.get().setPacketHandled(true);
    }
    
    /**
     * Because OnlyIn(CLIENT) keeps this method out of the server dist, handle reaches it only
     * through DistExecutor.
     */
    @OnlyIn(Dist.CLIENT)
    private static void handleClient(List<LauncherInfo> launchers, List<FlyingInfo> flying, boolean refresh) {
        com.alvenex.airtacticalarsenal.client.ClientPacketHandler.openUavTabletScreen(launchers, flying, refresh);
    }
}
