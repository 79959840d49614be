/*
 * Sends a launcher entity ID and position, a full target block and a dive mode from client to
 * server. On the server thread it finds the launcher, then checks for a strike drone, tablet
 * range, a 50-block minimum target distance, the launch zone and the route limit, in that order.
 * It stops at the first failure, usually with a status message. When all checks pass, it hands the
 * player, target and dive mode to the launcher's own launch sequence instead of spawning anything
 * here.
 */
package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.config.ShahedConfig;
import com.alvenex.airtacticalarsenal.entity.UavLauncherEntity;
import com.alvenex.airtacticalarsenal.util.LauncherZoneValidator;
import com.alvenex.airtacticalarsenal.util.RouteLimits;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> server request: launch a strike drone from specified launcher.
 */
public class LaunchFromStrikeUavTabletPacket {
    /**
     * Tried first in findLauncher; launcherPos is used only when this ID does not resolve to a
     * launcher.
     */
    private final int launcherId;
    private final BlockPos launcherPos;
    private final int targetX;
    private final int targetY;
    private final int targetZ;
    private final String diveMode;
    
    public LaunchFromStrikeUavTabletPacket(int launcherId, BlockPos launcherPos, int targetX, int targetY, int targetZ, String diveMode) {
        this.launcherId = launcherId;
        this.launcherPos = launcherPos;
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetZ = targetZ;
        // A null dive mode becomes "low", so encode always has a string to write.
        this.diveMode = diveMode != null ? diveMode : "low";
    }
    
    public LaunchFromStrikeUavTabletPacket(FriendlyByteBuf buf) {
        this.launcherId = buf.readInt();
        this.launcherPos = buf.m_130135_();
        this.targetX = buf.readInt();
        this.targetY = buf.readInt();
        this.targetZ = buf.readInt();
        // Read with the same 32-character limit that encode uses when writing.
        this.diveMode = buf.m_130136_(32);
    }
    
    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(launcherId);
        buf.m_130064_(launcherPos);
        buf.writeInt(targetX);
        buf.writeInt(targetY);
        buf.writeInt(targetZ);
        buf.m_130072_(diveMode, 32);
    }
    
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            
            ServerLevel level = player.m_284548_();
            
            // Find the launcher
            UavLauncherEntity launcher = findLauncher(level, launcherId, launcherPos);
            if (launcher == null) {
                player.m_5661_(Component.m_237115_("message.ata.launcher.not_found"), true);
                return;
            }
            
            // Verify it has a strike drone
            if (!launcher.hasStrikeDrone()) {
                player.m_5661_(Component.m_237115_("message.ata.launcher.no_drone"), true);
                return;
            }
            
            // Check distance to player (max range for tablet targeting)
            double playerDistance = player.m_20182_().m_82554_(launcher.m_20182_());
            // The same 3D player-to-launcher range check the recon launch uses, with the range
            // taken from config.
            if (playerDistance > ShahedConfig.getTabletLauncherRange()) {
                player.m_5661_(
                    Component.m_237110_("message.ata.launcher.too_far_max", ShahedConfig.getTabletLauncherRange()),
                    true);
                return;
            }
            
            // Check minimum distance to target (strike drones can't be launched too close)
            BlockPos targetPos = new BlockPos(targetX, targetY, targetZ);
            // 3D distance from the launcher's position to the target block's centre. For example,
            // a centre 30 blocks out and 40 up gives sqrt(900 + 1600) = 50, which passes, because
            // only values below 50 are rejected.
            double targetDistance = launcher.m_20182_().m_82554_(Vec3.m_82512_(targetPos));
            if (targetDistance < 50) {
                player.m_5661_(
                    Component.m_237115_("message.ata.launch.target_too_close_50"),
                    true);
                return;
            }
            
            // Verify target is within valid launch zone
            float launcherYaw = launcher.m_146908_();
            // Unlike the recon launch, the zone is checked against the final target directly,
            // since this request has no waypoints.
            if (!LauncherZoneValidator.isTargetInValidZone(launcher.m_20183_(), launcherYaw, targetPos)) {
                double angle = LauncherZoneValidator.calculateDeviationAngle(
                    Vec3.m_82512_(launcher.m_20183_()), launcherYaw, Vec3.m_82512_(targetPos));
                player.m_5661_(
                    Component.m_237110_("message.ata.launch.out_of_zone", String.format("%.0f", angle), String.format("%.0f", LauncherZoneValidator.MAX_DEVIATION_DEG)),
                    true);
                return;
            }

            // Check the route length against the strike drone's limit
            if (!RouteLimits.check(player,
                    RouteLimits.pathLength(launcher.m_20183_(), List.of(targetPos)),
                    RouteLimits.shahedMax())) {
                // The single-leg route from launcher to target has failed the strike drone's
                // limit; this handler sends no message of its own before returning.
                return;
            }
            
            // Start launch sequence
            launcher.startLaunchSequence(player, targetPos, diveMode);
        });
        // Marked handled immediately, before the queued checks have run.
        ctx.get().setPacketHandled(true);
    }
    
    /**
     * The ID lookup comes first because it names one exact entity. If it resolves to something
     * that is not a UavLauncherEntity, or to nothing, the first launcher within 2 blocks of pos is
     * used instead, or null if there is none.
     */
    private UavLauncherEntity findLauncher(ServerLevel level, int entityId, BlockPos pos) {
        // Try by entity ID
        Entity entity = level.m_6815_(entityId);
        if (entity instanceof UavLauncherEntity launcher) {
            return launcher;
        }
        
        // Fallback: find by position
        AABB searchBox = new AABB(pos).m_82400_(2.0);
        List<UavLauncherEntity> launchers = level.m_45976_(UavLauncherEntity.class, searchBox);
        if (!launchers.isEmpty()) {
            return launchers.get(0);
        }
        
        return null;
    }
}
