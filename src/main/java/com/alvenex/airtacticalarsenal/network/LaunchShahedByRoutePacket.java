/*
 * Runs a tablet request to fly the strike drone on a launcher along the route saved on it. On the
 * server main thread the handler finds the launcher and checks, in this order: a strike drone is
 * present, the player is within the tablet range, a route is saved, the first leg is at least 50
 * blocks away, the first leg lies in the launcher's zone, and the route fits the strike length
 * limit. The first failed check sends the keyed message and stops, so only a request that passes
 * every check starts the launch sequence.
 */
package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.config.ShahedConfig;
import com.alvenex.airtacticalarsenal.entity.UavLauncherEntity;
import com.alvenex.airtacticalarsenal.item.UavTabletItem;
import com.alvenex.airtacticalarsenal.util.LauncherZoneValidator;
import com.alvenex.airtacticalarsenal.util.RouteLimits;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: launch the strike drone on this launcher along the route saved on it. */
public class LaunchShahedByRoutePacket {
    private final BlockPos launcherPos;
    private final int wing;

    public LaunchShahedByRoutePacket(BlockPos launcherPos, int wing) {
        this.launcherPos = launcherPos;
        this.wing = wing;
    }

    public LaunchShahedByRoutePacket(FriendlyByteBuf buf) {
        // The fields are read in the same order encode writes them.
        this.launcherPos = buf.m_130135_();
        this.wing = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(launcherPos);
        buf.writeInt(wing);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // The sender is null when the packet did not arrive from a player connection, and then
            // nothing runs.
            if (player == null) return;

            UavLauncherEntity launcher = UavTabletItem.findLauncher(player.m_284548_(), launcherPos);
            if (launcher == null) {
                player.m_5661_(Component.m_237115_("message.ata.launcher.not_found"), true);
                return;
            }
            if (!launcher.hasStrikeDrone()) {
                player.m_5661_(Component.m_237115_("message.ata.launcher.no_drone"), true);
                return;
            }
            // The configured range is both the limit and the number shown in the message, so both
            // always agree.
            if (player.m_20182_().m_82554_(launcher.m_20182_()) > ShahedConfig.getTabletLauncherRange()) {
                player.m_5661_(Component.m_237110_("message.ata.launcher.too_far_max",
                        ShahedConfig.getTabletLauncherRange()), true);
                return;
            }
            if (!launcher.hasSavedRoute()) {
                player.m_5661_(Component.m_237115_("message.ata.launcher.no_route"), true);
                return;
            }

            // The last route point is the target, and the points before it are waypoints. For
            // example, route [A, B, C] gives target C, waypoints [A, B] and first leg A, while
            // route [C] gives no waypoints and first leg C. The copy makes the waypoint list
            // separate from the route list.
            List<BlockPos> route = launcher.getSavedRoute();
            BlockPos target = route.get(route.size() - 1);
            List<BlockPos> waypoints = new ArrayList<>(route.subList(0, route.size() - 1));
            BlockPos firstLeg = waypoints.isEmpty() ? target : waypoints.get(0);

            // The 50-block minimum applies to the first leg, not the final target, so a far target
            // reached through a near first waypoint is refused.
            if (launcher.m_20182_().m_82554_(Vec3.m_82512_(firstLeg)) < 50) {
                player.m_5661_(Component.m_237115_("message.ata.launch.target_too_close_50"), true);
                return;
            }
            float launcherYaw = launcher.m_146908_();
            // The zone is measured from the launcher's yaw. On failure, the deviation and the
            // maximum are shown rounded to whole degrees, so 47.6 is shown as "48".
            if (!LauncherZoneValidator.isTargetInValidZone(launcher.m_20183_(), launcherYaw, firstLeg)) {
                double angle = LauncherZoneValidator.calculateDeviationAngle(
                        Vec3.m_82512_(launcher.m_20183_()), launcherYaw, Vec3.m_82512_(firstLeg));
                player.m_5661_(Component.m_237110_("message.ata.launch.out_of_zone",
                        String.format("%.0f", angle), String.format("%.0f", LauncherZoneValidator.MAX_DEVIATION_DEG)), true);
                return;
            }
            // The length runs from the launcher block through every waypoint to the target. This
            // handler sends no message of its own when the check fails.
            if (!RouteLimits.check(player,
                    RouteLimits.pathLength(launcher.m_20183_(), waypoints, target), RouteLimits.shahedMax())) {
                return;
            }

            // The dive mode comes from the launcher's own setting, not from the packet.
            launcher.startLaunchSequenceWithRoute(player, target, launcher.getDiveMode(), waypoints);
        });
        ctx.get().setPacketHandled(true);
    }
}
