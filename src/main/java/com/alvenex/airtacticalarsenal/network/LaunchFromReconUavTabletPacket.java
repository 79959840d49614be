/*
 * Sends a launcher position and a fallback target X/Z from client to server. On the server thread
 * it repeats the launch checks in a fixed order: launcher found, recon drone stored, tablet range,
 * first-leg distance, launch zone, fluid, then route length. Most failing checks send the player a
 * translated status message, and every failure returns before the launcher is touched. A route
 * saved on the launcher overrides the packet's target. Only when all checks pass is the drone
 * built, given an owner, added to the level and removed from the launcher.
 */
package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.api.DroneVariants;
import com.alvenex.airtacticalarsenal.config.ShahedConfig;
import com.alvenex.airtacticalarsenal.entity.OrlanEntity;
import com.alvenex.airtacticalarsenal.entity.UavLauncherEntity;
import com.alvenex.airtacticalarsenal.util.LauncherZoneValidator;
import com.alvenex.airtacticalarsenal.util.RouteLimits;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> server request to launch a stored recon drone from the UAV tablet. Re-validates
 * launcher range, first-leg distance, launch zone, water and route length server-side.
 */
public class LaunchFromReconUavTabletPacket {
    /**
     * Only a search centre for the launcher lookup; a launcher within 2 blocks of it is accepted.
     */
    private final BlockPos launcherPos;
    /**
     * Used only when the launcher has no saved route, and then with Y fixed at 64.
     */
    private final int targetX;
    private final int targetZ;

    public LaunchFromReconUavTabletPacket(BlockPos launcherPos, int targetX, int targetZ) {
        this.launcherPos = launcherPos;
        this.targetX = targetX;
        this.targetZ = targetZ;
    }

    /**
     * Reads the fields in the same order encode writes them: position, X, then Z.
     */
    public LaunchFromReconUavTabletPacket(FriendlyByteBuf buf) {
        this.launcherPos = buf.m_130135_();
        this.targetX = buf.readInt();
        this.targetZ = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(launcherPos);
        buf.writeInt(targetX);
        buf.writeInt(targetZ);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The work is queued rather than run inline because it reads and changes the level and
        // entities, and the sender may be null.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                return;
            }
            ServerLevel level = player.m_284548_();

            UavLauncherEntity launcher = findLauncher(level, launcherPos);
            if (launcher == null) {
                player.m_5661_(Component.m_237115_("message.ata.launcher.not_found"), true);
                return;
            }

            if (!launcher.hasReconDrone()) {
                player.m_5661_(Component.m_237115_("message.ata.launcher.no_orlan"), true);
                return;
            }

            double playerDistance = player.m_20182_().m_82554_(launcher.m_20182_());
            if (playerDistance > ShahedConfig.getTabletLauncherRange()) {
                player.m_5661_(Component.m_237110_("message.ata.launcher.too_far_max",
                        ShahedConfig.getTabletLauncherRange()), true);
                return;
            }

            List<BlockPos> waypoints = null;
            BlockPos targetPos;
            // A saved route ends at the target, and the points before it become waypoints. For
            // example, route [A, B, C] gives target C and waypoints [A, B]. A one-point route [A]
            // gives target A and leaves waypoints null.
            if (launcher.hasSavedRoute()) {
                List<BlockPos> route = launcher.getSavedRoute();
                targetPos = route.get(route.size() - 1);
                if (route.size() > 1) {
                    waypoints = new ArrayList<>(route.subList(0, route.size() - 1));
                }
            } else {
                targetPos = new BlockPos(targetX, 64, targetZ);
            }

            // Distance and zone checks use the first leg: the first waypoint when one exists,
            // otherwise the target.
            BlockPos firstTarget = (waypoints != null && !waypoints.isEmpty()) ? waypoints.get(0) : targetPos;

            // The first point must be at least 600 blocks away horizontally.
            double firstDistance = Math.sqrt(Math.pow(firstTarget.m_123341_() - launcher.m_20183_().m_123341_(), 2) +
                    Math.pow(firstTarget.m_123343_() - launcher.m_20183_().m_123343_(), 2));
            // Only X and Z count. For example, a launcher at 0,0 and a first point at 360,480
            // gives sqrt(129600 + 230400) = 600, which passes, while anything under 600 is
            // rejected.
            if (firstDistance < 600) {
                player.m_5661_(Component.m_237115_("message.ata.orlan.first_point_too_close"), true);
                return;
            }

            float launcherYaw = launcher.m_146908_();
            // The zone is judged from the launcher's yaw toward the first leg. On rejection, the
            // deviation and the allowed maximum are both shown rounded to whole degrees.
            if (!LauncherZoneValidator.isTargetInValidZone(launcher.m_20183_(), launcherYaw, firstTarget)) {
                double angle = LauncherZoneValidator.calculateDeviationAngle(
                        Vec3.m_82512_(launcher.m_20183_()), launcherYaw, Vec3.m_82512_(firstTarget));
                player.m_5661_(Component.m_237110_("message.ata.launch.out_of_zone",
                        String.format("%.0f", angle),
                        String.format("%.0f", LauncherZoneValidator.MAX_DEVIATION_DEG)), true);
                return;
            }

            // Rejects the launch when the fluid state at the launcher's block is not empty.
            if (!level.m_6425_(launcher.m_20183_()).m_76178_()) {
                player.m_5661_(Component.m_237115_("message.ata.launch.underwater"), true);
                return;
            }

            // Check the full route length against the recon drone's limit.
            List<BlockPos> fullRoute = new ArrayList<>();
            // The path runs from the launcher through each waypoint in order and ends at the
            // target, and is checked against the recon drone's maximum.
            if (waypoints != null) {
                fullRoute.addAll(waypoints);
            }
            fullRoute.add(targetPos);
            if (!RouteLimits.check(player, RouteLimits.pathLength(launcher.m_20183_(), fullRoute),
                    RouteLimits.orlanMax())) {
                return;
            }

            Vec3 launchPos = launcher.railLaunchPos();
            DroneVariants.ReconFactory factory = DroneVariants.recon(launcher.getDroneKind());
            // When a recon factory is registered for the launcher's drone kind, it builds the
            // drone and receives the stored item stack. With no factory, a plain OrlanEntity is
            // created without that stack.
            OrlanEntity orlan = factory != null
                    ? factory.create(level, launchPos, targetPos, launcherYaw, launcher.m_20183_(),
                        launcher.getStoredDroneStack())
                    : new OrlanEntity(level, launchPos, targetPos, launcherYaw, launcher.m_20183_());

            // Set owner before adding to the world
            orlan.m_5602_(player);
            // The owner is stored twice: as the player entity and as the player's UUID string.
            orlan.setOwnerUUID(player.m_20148_().toString());

            if (waypoints != null && !waypoints.isEmpty()) {
                orlan.setWaypoints(waypoints);
            }

            orlan.setRailPitch(launcher.railPitchDeg());
            // The spawn flag, rail pitch and any waypoints are all set before the drone is added
            // to the level on the next line.
            orlan.isLegitSpawn = true;
            level.m_7967_(orlan);

            // The stored drone is cleared only after the spawn, so every earlier rejection leaves
            // the launcher loaded.
            launcher.removeDrone();

            player.m_5661_(Component.m_237110_("message.ata.orlan.launched",
                    orlan.getDroneName(), targetPos.m_123341_(), targetPos.m_123343_()), true);
        });
        // The packet is marked handled at once; the queued work runs later and reports its outcome
        // through messages.
        ctx.get().setPacketHandled(true);
    }

    /**
     * Returns the first launcher found in a box grown by 2 blocks on every side of the position,
     * or null when there is none. If several launchers are in the box, the level's query order
     * picks which one is used.
     */
    private UavLauncherEntity findLauncher(ServerLevel level, BlockPos pos) {
        AABB searchBox = new AABB(pos).m_82400_(2.0);
        List<UavLauncherEntity> launchers = level.m_45976_(UavLauncherEntity.class, searchBox);
        if (!launchers.isEmpty()) {
            return launchers.get(0);
        }
        return null;
    }
}
