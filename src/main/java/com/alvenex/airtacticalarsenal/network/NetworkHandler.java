/*
 * Creates the mod's single network channel, registers every message type on it with an encoder, a
 * decoder and a handler, and offers four send helpers. Message ids are handed out by counting up
 * in registration order, so both sides must register the same classes in the same order.
 * Inserting, removing or reordering a registration shifts every later id, which garbles traffic
 * with a peer built differently unless PROTOCOL changes too. register must run before any of these
 * messages is sent or received.
 */
package com.alvenex.airtacticalarsenal.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** The mod's one network channel (ata:main) and every packet registered on it. */
public final class NetworkHandler {
    /**
     * Client and server accept each other only when both report exactly this string. Changing ids
     * or wire formats without changing it lets mismatched sides connect and misread packets.
     */
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("ata", "main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    private NetworkHandler() {}

    public static void register() {
        // Ids count up from 0 in the order below. For example, LaunchShahedByRoutePacket gets 2,
        // DroneAirBurstPacket gets 15 and TerrainMapPacket gets 23, which makes 24 messages in
        // all.
        int id = 0;
        // PLAY_TO_SERVER messages are accepted only in that direction. consumerMainThread queues
        // the handler on the main thread and marks the packet handled, and these handlers also
        // queue their own work.
        CHANNEL.messageBuilder(LaunchFromReconUavTabletPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(LaunchFromReconUavTabletPacket::encode).decoder(LaunchFromReconUavTabletPacket::new)
                .consumerMainThread(LaunchFromReconUavTabletPacket::handle).add();
        CHANNEL.messageBuilder(LaunchFromStrikeUavTabletPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(LaunchFromStrikeUavTabletPacket::encode).decoder(LaunchFromStrikeUavTabletPacket::new)
                .consumerMainThread(LaunchFromStrikeUavTabletPacket::handle).add();
        CHANNEL.messageBuilder(LaunchShahedByRoutePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(LaunchShahedByRoutePacket::encode).decoder(LaunchShahedByRoutePacket::new)
                .consumerMainThread(LaunchShahedByRoutePacket::handle).add();
        CHANNEL.messageBuilder(RefreshUavTabletPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RefreshUavTabletPacket::encode).decoder(RefreshUavTabletPacket::new)
                .consumerMainThread(RefreshUavTabletPacket::handle).add();
        CHANNEL.messageBuilder(RemoveLauncherFromTabletPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RemoveLauncherFromTabletPacket::encode).decoder(RemoveLauncherFromTabletPacket::new)
                .consumerMainThread(RemoveLauncherFromTabletPacket::handle).add();
        CHANNEL.messageBuilder(StrikeRetargetPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(StrikeRetargetPacket::encode).decoder(StrikeRetargetPacket::new)
                .consumerMainThread(StrikeRetargetPacket::handle).add();
        CHANNEL.messageBuilder(OrlanCameraViewPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(OrlanCameraViewPacket::encode).decoder(OrlanCameraViewPacket::new)
                .consumerMainThread(OrlanCameraViewPacket::handle).add();
        CHANNEL.messageBuilder(UpdateOrlanRoutePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(UpdateOrlanRoutePacket::encode).decoder(UpdateOrlanRoutePacket::new)
                .consumerMainThread(UpdateOrlanRoutePacket::handle).add();
        CHANNEL.messageBuilder(OrlanReturnPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(OrlanReturnPacket::encode).decoder(OrlanReturnPacket::new)
                .consumerMainThread(OrlanReturnPacket::handle).add();
        // consumerNetworkThread runs the handler on the network thread. The handler must move any
        // game-state work to the main thread itself and report through its boolean result whether
        // the packet was handled.
        CHANNEL.messageBuilder(RequestRadarUpdatePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RequestRadarUpdatePacket::toBytes).decoder(RequestRadarUpdatePacket::new)
                .consumerNetworkThread(RequestRadarUpdatePacket::handle).add();
        CHANNEL.messageBuilder(ToggleRadarAlarmPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ToggleRadarAlarmPacket::toBytes).decoder(ToggleRadarAlarmPacket::new)
                .consumerNetworkThread(ToggleRadarAlarmPacket::handle).add();

        // These client-to-server registrations come after the radar ones and so take ids 11 and
        // 12. Moving them would renumber everything after them.
        CHANNEL.messageBuilder(SaveLauncherRoutePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(SaveLauncherRoutePacket::encode).decoder(SaveLauncherRoutePacket::new)
                .consumerMainThread(SaveLauncherRoutePacket::handle).add();
        CHANNEL.messageBuilder(RequestRouteMapPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RequestRouteMapPacket::encode).decoder(RequestRouteMapPacket::new)
                .consumerMainThread(RequestRouteMapPacket::handle).add();
        // From here on the messages go server to client, with ids 13 to 23.
        CHANNEL.messageBuilder(OpenUavTabletPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenUavTabletPacket::encode).decoder(OpenUavTabletPacket::new)
                .consumerMainThread(OpenUavTabletPacket::handle).add();
        CHANNEL.messageBuilder(OrlanCameraForceExitPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OrlanCameraForceExitPacket::encode).decoder(OrlanCameraForceExitPacket::new)
                .consumerMainThread(OrlanCameraForceExitPacket::handle).add();
        CHANNEL.messageBuilder(DroneAirBurstPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(DroneAirBurstPacket::encode).decoder(DroneAirBurstPacket::new)
                .consumerMainThread(DroneAirBurstPacket::handle).add();
        CHANNEL.messageBuilder(SirenSoundPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SirenSoundPacket::encode).decoder(SirenSoundPacket::new)
                .consumerMainThread(SirenSoundPacket::handle).add();
        CHANNEL.messageBuilder(OpenRadarScreenPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenRadarScreenPacket::encode).decoder(OpenRadarScreenPacket::new)
                .consumerMainThread(OpenRadarScreenPacket::handle).add();
        CHANNEL.messageBuilder(VehicleRadarSyncPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(VehicleRadarSyncPacket::encode).decoder(VehicleRadarSyncPacket::new)
                .consumerMainThread(VehicleRadarSyncPacket::handle).add();
        // RadarUpdatePacket.handle queues its client work and returns true, which this
        // registration form uses to mark the packet handled.
        CHANNEL.messageBuilder(RadarUpdatePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(RadarUpdatePacket::toBytes).decoder(RadarUpdatePacket::new)
                .consumerNetworkThread(RadarUpdatePacket::handle).add();
        CHANNEL.messageBuilder(RouteLimitsPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(RouteLimitsPacket::toBytes).decoder(RouteLimitsPacket::new)
                .consumerNetworkThread(RouteLimitsPacket::handle).add();
        CHANNEL.messageBuilder(VehicleRadarPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(VehicleRadarPacket::toBytes).decoder(VehicleRadarPacket::new)
                .consumerNetworkThread(VehicleRadarPacket::handle).add();
        CHANNEL.messageBuilder(ShahedImpactPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ShahedImpactPacket::encode).decoder(ShahedImpactPacket::new)
                .consumerMainThread(ShahedImpactPacket::handle).add();
        CHANNEL.messageBuilder(TerrainMapPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(TerrainMapPacket::encode).decoder(TerrainMapPacket::new)
                .consumerMainThread(TerrainMapPacket::handle).add();
    }

    /**
     * The supplier yields the one player, and only that player's connection receives the message.
     */
    public static <MSG> void sendToPlayer(ServerPlayer player, MSG message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * This helper is for client code: it sends the message over the client's connection to the
     * server.
     */
    public static <MSG> void sendToServer(MSG message) {
        CHANNEL.sendToServer(message);
    }

    /**
     * Returns without sending when the level's f_46443_ flag is set. Otherwise every player in
     * that level's dimension receives the message.
     */
    public static <MSG> void sendToDimension(Level level, MSG message) {
        if (level.f_46443_) return;
        CHANNEL.send(PacketDistributor.DIMENSION.with(level::m_46472_), message);
    }

    public static <MSG> void sendToAllPlayers(MSG message) {
        // Every connected player receives the message, whatever their dimension.
        CHANNEL.send(PacketDistributor.ALL.noArg(), message);
    }
}
