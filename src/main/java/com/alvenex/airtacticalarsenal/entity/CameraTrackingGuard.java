/*
 * Keeps entities visible to a player whose view sits on a drone. When the server stops tracking an
 * entity for such a player, onStopTracking queues it if it is the drone or lies within KEEP_RADIUS
 * of the drone horizontally. At the END phase of the next server tick, onServerTick re-sends
 * spawn, data, position and motion packets for each queued entity. The drone a player views comes
 * from STRIKE_VIEWERS, filled through setStrikeViewer, or else from an OrlanEntity linked to the
 * player. Both the map and the queue are emptied when the server stops.
 */
package com.alvenex.airtacticalarsenal.entity;

import com.alvenex.airtacticalarsenal.network.OrlanCameraViewPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ata", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CameraTrackingGuard {
    private static final double KEEP_RADIUS = 160.0;

    /**
     * Maps each viewer UUID to the drone it is watching.
     */
    private static final Map<UUID, Entity> STRIKE_VIEWERS = new ConcurrentHashMap<>();

    private record Pending(ServerPlayer player, Entity target) {}
    private static final List<Pending> PENDING = new ArrayList<>();

    private CameraTrackingGuard() {}

    /**
     * A null drone removes the viewer's entry instead of storing null.
     */
    public static void setStrikeViewer(UUID viewer, Entity drone) {
        if (drone == null) {
            STRIKE_VIEWERS.remove(viewer);
        } else {
            STRIKE_VIEWERS.put(viewer, drone);
        }
    }

    public static Entity strikeDroneOf(UUID viewer) {
        return STRIKE_VIEWERS.get(viewer);
    }

    /**
     * The two-argument remove clears the entry only while it still maps to this drone, so
     * releasing an old link does not erase a newer link the same viewer made to another drone.
     */
    public static void clearStrikeViewer(UUID viewer, Entity drone) {
        STRIKE_VIEWERS.remove(viewer, drone);
    }

    /**
     * Prefers the STRIKE_VIEWERS entry while it passes m_6084_(); otherwise returns the first
     * camera OrlanEntity linked to the player, or null.
     */
    private static Entity viewedDrone(ServerPlayer player) {
        Entity strike = STRIKE_VIEWERS.get(player.m_20148_());
        if (strike != null && strike.m_6084_()) {
            return strike;
        }
        for (OrlanEntity orlan : OrlanEntity.getActiveOrlansWithCamera()) {
            if (orlan.isLinkedToPlayer(player.m_20148_())) {
                return orlan;
            }
        }
        return null;
    }

    @SubscribeEvent
    public static void onStopTracking(PlayerEvent.StopTracking event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        Entity target = event.getTarget();
        if (!target.m_6084_()) return;

        Entity drone = viewedDrone(player);
        if (drone == null || drone.m_9236_() != target.m_9236_()) return;

        double dx = target.m_20185_() - drone.m_20185_();
        double dz = target.m_20189_() - drone.m_20189_();
        // Compares squared horizontal distances: with KEEP_RADIUS 160 the limit is 25600, so an
        // entity 150 east and 60 north (22500 + 3600 = 26100) is let go. The drone itself is
        // always kept, however far it is.
        if (target != drone && dx * dx + dz * dz > KEEP_RADIUS * KEEP_RADIUS) return;

        // Deferred to the end of the server tick instead of being sent from inside the event; the
        // list is shared with onServerTick under its own lock.
        synchronized (PENDING) {
            PENDING.add(new Pending(player, target));
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        // Pending camera returns in OrlanCameraViewPacket advance on every tick, before the early
        // return below, so they also run when the queue is empty.
        OrlanCameraViewPacket.tickPendingReturns(event.getServer());

        List<Pending> batch;
        // Copying and clearing under the lock lets the packets go out without holding it, and
        // entries queued meanwhile wait for the next tick.
        synchronized (PENDING) {
            if (PENDING.isEmpty()) return;
            batch = new ArrayList<>(PENDING);
            PENDING.clear();
        }

        for (Pending pending : batch) {
            ServerPlayer player = pending.player();
            Entity target = pending.target();
            // Drops entries whose player meets m_9232_() or whose target failed m_6084_() since it
            // was queued, and players that no longer view a drone.
            if (player.m_9232_() || !target.m_6084_()) continue;
            if (viewedDrone(player) == null) continue;

            Packet<?> add;
            // A failing or null spawn packet skips only this entry; the rest of the batch is still
            // sent.
            try {
                add = target.m_5654_();
            } catch (RuntimeException e) {
                continue;
            }
            if (add == null) continue;

            player.f_8906_.m_9829_(add);
            List<SynchedEntityData.DataValue<?>> data = target.m_20088_().m_252804_();
            if (data != null) {
                player.f_8906_.m_9829_(new ClientboundSetEntityDataPacket(target.m_19879_(), data));
            }
            player.f_8906_.m_9829_(new ClientboundTeleportEntityPacket(target));
            player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(target));
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The static state outlives a server instance, so it is cleared here and no entity of a
        // stopped world stays referenced.
        STRIKE_VIEWERS.clear();
        synchronized (PENDING) {
            PENDING.clear();
        }
    }
}
