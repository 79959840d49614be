/*
 * Links one player's view to one drone entity on the server. connect records the viewer, saves the
 * player's position and fall distance, sets player flags, and sends the drone and the chunks
 * around it. tick keeps simulating the player's body at the saved position, streams the drone's
 * position and data, sends chunk deltas as the drone crosses chunks, and every third tick syncs
 * entities near the drone, recording their ids in tracked. disconnect undoes this and resends the
 * player's own chunks and entities; release and tick drop the link without packets when the viewer
 * is offline. The viewer is mirrored in CameraTrackingGuard's strike-viewer map throughout.
 */
package com.alvenex.airtacticalarsenal.entity;

import com.alvenex.airtacticalarsenal.network.NetworkHandler;
import com.alvenex.airtacticalarsenal.network.OrlanCameraForceExitPacket;
import com.alvenex.airtacticalarsenal.network.OrlanCameraViewPacket;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class DroneCameraLink {
    /**
     * Chunk radius passed to OrlanCameraViewPacket.sendDroneChunksDelta for the area streamed
     * around the drone.
     */
    private static final int CHUNK_RADIUS = 10;

    private final Entity drone;
    private UUID viewer;
    /**
     * Where the player's body really is while viewing, advanced by tick; disconnect moves the
     * player back to it.
     */
    private Vec3 physicsPos;
    private float fallDistance;
    /**
     * The drone's chunk as last streamed to the viewer; tick sends a delta once the drone leaves
     * it.
     */
    private ChunkPos lastSentChunk;
    /**
     * Ids of nearby entities already spawned on the viewer's client, so syncNearby sends spawn
     * packets only for new ones and removals only for those that left.
     */
    private final Set<Integer> tracked = new HashSet<>();

    public DroneCameraLink(Entity drone) {
        this.drone = drone;
    }

    public boolean isLinked() {
        return viewer != null;
    }

    public boolean isLinkedTo(UUID player) {
        return viewer != null && viewer.equals(player);
    }

    /**
     * Takes the link over from another viewer, releasing that viewer first. Saves the player's
     * position and fall distance so disconnect can restore them.
     */
    public void connect(ServerPlayer player) {
        ServerLevel level = player.m_284548_();

        // The same player connecting again keeps the link without a release, and the saved
        // position below is overwritten with the current one.
        if (viewer != null && !viewer.equals(player.m_20148_())) {
            release(level);
        }

        viewer = player.m_20148_();
        // Registered with CameraTrackingGuard so that entities the server stops tracking for this
        // player are re-sent while the view is on the drone.
        CameraTrackingGuard.setStrikeViewer(viewer, drone);
        physicsPos = player.m_20182_();
        fallDistance = player.f_19789_;

        // These flags are reverted in disconnect and in tick on a level change; keep them in step.
        player.m_20242_(true);
        player.m_150110_().f_35936_ = true;
        player.m_6885_();

        player.f_8906_.m_9829_(drone.m_5654_());
        List<SynchedEntityData.DataValue<?>> data = drone.m_20088_().m_252804_();
        if (data != null) {
            player.f_8906_.m_9829_(new ClientboundSetEntityDataPacket(drone.m_19879_(), data));
        }
        player.f_8906_.m_9829_(new ClientboundTeleportEntityPacket(drone));

        lastSentChunk = drone.m_146902_();
        // A chunk far away from the drone, so the delta covers the whole area around it
        ChunkPos outside = new ChunkPos(lastSentChunk.f_45578_ + 40 + 1, lastSentChunk.f_45579_ + 40 + 1);
        // An offset of 41 chunks on each axis is more than twice CHUNK_RADIUS (10), so the two
        // radius-10 areas cannot overlap.
        OrlanCameraViewPacket.sendDroneChunksDelta(outside, lastSentChunk, player, level, CHUNK_RADIUS);
    }

    public void disconnect(ServerPlayer player, boolean forceExit) {
        // Only the linked player can disconnect; a call for anyone else does nothing.
        if (!isLinkedTo(player.m_20148_())) return;
        ServerLevel level = player.m_284548_();

        // Removes every entity that syncNearby spawned on this client before the normal entity
        // resync below runs.
        if (!tracked.isEmpty()) {
            player.f_8906_.m_9829_(new ClientboundRemoveEntitiesPacket(
                    tracked.stream().mapToInt(Integer::intValue).toArray()));
            tracked.clear();
        }
        CameraTrackingGuard.clearStrikeViewer(viewer, drone);
        viewer = null;

        player.m_20242_(false);
        // The abilities are rebuilt through f_8941_ rather than only clearing the f_35936_ flag
        // that connect set.
        player.f_8941_.m_9290_().m_46398_(player.m_150110_());
        player.m_6885_();
        // Moves the client back to the body position that tick kept simulating and restores the
        // fall distance tracked along with it.
        if (physicsPos != null) {
            player.f_8906_.m_9774_(physicsPos.f_82479_, physicsPos.f_82480_, physicsPos.f_82481_,
                    player.m_146908_(), player.m_146909_());
        }
        player.f_19789_ = fallDistance;
        physicsPos = null;
        lastSentChunk = null;

        OrlanCameraViewPacket.sendPlayerChunks(player, level);
        OrlanCameraViewPacket.resyncPlayerEntities(player, level);

        // When forceExit is set, the client is also told to leave the camera view; release and the
        // m_6084_() check in tick pass true.
        if (forceExit) {
            NetworkHandler.sendToPlayer(player, new OrlanCameraForceExitPacket());
        }
    }

    /**
     * Ends the link from outside: if the viewer is online, this is a full disconnect with
     * force-exit; if offline, only the server-side state is cleared, since no packets can reach
     * the viewer.
     */
    public void release(ServerLevel level) {
        if (viewer == null) return;
        ServerPlayer player = level.m_7654_().m_6846_().m_11259_(viewer);
        if (player != null) {
            disconnect(player, true);
        } else {
            CameraTrackingGuard.clearStrikeViewer(viewer, drone);
            viewer = null;
            tracked.clear();
        }
    }

    public void tick(ServerLevel level) {
        if (viewer == null) return;
        ServerPlayer player = level.m_7654_().m_6846_().m_11259_(viewer);
        // A viewer who went offline or changed level loses the link without any restore packets;
        // one who changed level gets gravity and flight back as in disconnect.
        if (player == null || player.m_9236_() != level) {
            if (player != null) {
                player.m_20242_(false);
                player.f_8941_.m_9290_().m_46398_(player.m_150110_());
                player.m_6885_();
            }
            CameraTrackingGuard.clearStrikeViewer(viewer, drone);
            viewer = null;
            tracked.clear();
            return;
        }
        // A viewer that fails m_6084_() is fully disconnected with force-exit.
        if (!player.m_6084_()) {
            disconnect(player, true);
            return;
        }

        if (physicsPos == null) physicsPos = player.m_20182_();

        // Keep simulating the player's body with gravity at its real position while the view is away
        Vec3 velocity = player.m_20184_().m_82520_(0.0, -0.08, 0.0);
        // Places the player at physicsPos before moving, so each step starts from the saved body
        // position rather than from wherever the player entity was left.
        player.m_19890_(physicsPos.f_82479_, physicsPos.f_82480_, physicsPos.f_82481_,
                player.m_146908_(), player.m_146909_());
        player.m_20256_(velocity);
        player.f_19789_ = fallDistance;

        double prevY = player.m_20186_();
        player.m_6478_(MoverType.SELF, velocity);
        double dy = player.m_20186_() - prevY;
        // The f_35936_ flag set in connect is cleared only around m_289599_, which receives the
        // vertical change dy, and is set again right after.
        player.m_150110_().f_35936_ = false;
        player.m_289599_(0.0, dy, 0.0, player.m_20096_());
        player.m_150110_().f_35936_ = true;

        physicsPos = player.m_20182_();
        fallDistance = player.f_19789_;

        // Sends the simulated position to the client with RelativeMovement.f_263774_.
        player.f_8906_.m_9780_(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                player.m_146908_(), player.m_146909_(), RelativeMovement.f_263774_);

        // Drone position goes out on every tick; motion and data go out only when the drone's
        // f_19797_ is a multiple of 5, such as ticks 0, 5 and 10.
        player.f_8906_.m_9829_(new ClientboundTeleportEntityPacket(drone));
        if (drone.f_19797_ % 5 == 0) {
            player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(drone));
            List<SynchedEntityData.DataValue<?>> data = drone.m_20088_().m_252804_();
            if (data != null) {
                player.f_8906_.m_9829_(new ClientboundSetEntityDataPacket(drone.m_19879_(), data));
            }
        }

        ChunkPos chunk = drone.m_146902_();
        // A null lastSentChunk only records the current chunk; otherwise a delta from the old
        // chunk to the new one is sent on each chunk change.
        if (lastSentChunk == null) {
            lastSentChunk = chunk;
        } else if (!chunk.equals(lastSentChunk)) {
            OrlanCameraViewPacket.sendDroneChunksDelta(lastSentChunk, chunk, player, level, CHUNK_RADIUS);
            lastSentChunk = chunk;
        }

        // Nearby entities are synced when f_19797_ is a multiple of 3.
        if (drone.f_19797_ % 3 == 0) {
            syncNearby(player, level);
        }
    }

    private void syncNearby(ServerPlayer player, ServerLevel level) {
        double radius = 160.0;
        AABB box = new AABB(
                drone.m_20185_() - radius, drone.m_20186_() - 300.0,
                drone.m_20189_() - radius,
                drone.m_20185_() + radius, drone.m_20186_() + 300.0,
                drone.m_20189_() + radius);
        // Box reaches 160 blocks horizontally and 300 vertically on each side of the drone; the
        // filter drops the viewer, entities failing m_6084_(), Markers and types whose m_20681_()
        // is not positive.
        List<Entity> nearby = level.m_6249_(drone, box, e ->
                e != player
                        && e.m_6084_()
                        && !(e instanceof Marker)
                        && e.m_6095_().m_20681_() > 0);

        Set<Integer> current = new HashSet<>();
        for (Entity e : nearby) {
            int id = e.m_19879_();
            // Only ids absent from tracked get spawn and data packets; a failing or null spawn
            // packet skips the entity before current.add, so it is tried again on the next sync.
            if (!tracked.contains(id)) {
                Packet<?> add;
                try {
                    add = e.m_5654_();
                } catch (RuntimeException ex) {
                    continue;
                }
                if (add == null) continue;
                player.f_8906_.m_9829_(add);
                List<SynchedEntityData.DataValue<?>> data = e.m_20088_().m_252804_();
                if (data != null) {
                    player.f_8906_.m_9829_(new ClientboundSetEntityDataPacket(id, data));
                }
            }
            current.add(id);
            player.f_8906_.m_9829_(new ClientboundTeleportEntityPacket(e));
            // Motion is sent only when m_82556_() of the entity's m_20184_() exceeds 0.001, so
            // entities at rest get just a position packet.
            if (e.m_20184_().m_82556_() > 0.001) {
                player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(e));
            }
        }

        // Ids tracked last time but missing now are removed from the client in one packet, and
        // tracked is then replaced by this round's set.
        Set<Integer> gone = new HashSet<>(tracked);
        gone.removeAll(current);
        if (!gone.isEmpty()) {
            player.f_8906_.m_9829_(new ClientboundRemoveEntitiesPacket(
                    gone.stream().mapToInt(Integer::intValue).toArray()));
        }
        tracked.clear();
        tracked.addAll(current);
    }
}
