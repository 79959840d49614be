/*
 * Runs the Orlan recon drone end to end through the tablet's packets on one host. launch() spawns
 * a light launcher, mounts a drone, saves the two-point route, sends the launch packet and returns
 * the spawned drone. Tests then tick the host and read the drone's flight phase, flight ticks,
 * target and camera link, the player's last message, and what the client draws or receives.
 * Packets sent with NetworkHandler only take effect after a flush or tick, while the second
 * player, Other, calls handlers directly to check the ownership refusals.
 */
package com.alvenex.airtacticalarsenal.entity;

import static com.alvenex.airtacticalarsenal.entity.OrlanEntity.FlightPhase.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alvenex.airtacticalarsenal.Play;
import com.alvenex.airtacticalarsenal.client.ClientPacketHandler;
import com.alvenex.airtacticalarsenal.client.OrlanCameraHandler;
import com.alvenex.airtacticalarsenal.item.ModItems;
import com.alvenex.airtacticalarsenal.item.UavTabletItem;
import com.alvenex.airtacticalarsenal.network.*;
import com.mojang.authlib.GameProfile;
import host.Host;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.Test;

/** The recon drone through the tablet's packets: flight, return, re-route, camera, shooting down. */
class OrlanTest {
    private final Host host = Host.start(Path.of("."));
    private final ServerPlayer player = host.player;
    private final ServerPlayer other = new ServerPlayer(host.server, host.level, new GameProfile(UUID.randomUUID(), "Other"));
    /**
     * The drone announces and flies toward the last point, 60 64 700. The first point lies about
     * 645 blocks south of the launcher.
     */
    private final List<BlockPos> route = List.of(new BlockPos(0, 64, 650), new BlockPos(60, 64, 700));

    /** Launches from a light launcher at 0 64 5 facing south, with the route saved on it. */
    private OrlanEntity launch() {
        UavLauncherEntity launcher = ModEntities.LIGHT_UAV_LAUNCHER.get().m_20615_(host.level);
        launcher.m_7678_(0.5, 64, 5.5, 0, 0);
        launcher.isLegitSpawn = true;
        host.level.m_7967_(launcher);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ORLAN.get()));
        launcher.m_6096_(player, InteractionHand.MAIN_HAND);
        launcher.setSavedRoute(route);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.UAV_TABLET.get()));
        NetworkHandler.sendToServer(new LaunchFromReconUavTabletPacket(launcher.m_20183_(), 0, 0));
        host.flush();
        // Throws when no drone spawned, which is how a refused launch fails the calling test.
        return (OrlanEntity) host.level.entities().stream().filter(e -> e instanceof OrlanEntity).findFirst().orElseThrow();
    }

    /**
     * Ticks until the phase is reached or 1000 ticks pass, recording each new phase once, in the
     * order first seen. The limit ends the loop silently, so the caller's check of seen is what
     * catches a phase that was never reached.
     */
    private void tickUntil(OrlanEntity o, OrlanEntity.FlightPhase phase, List<OrlanEntity.FlightPhase> seen) {
        for (int i = 0; i < 1000 && o.getFlightPhase() != phase; i++) {
            host.tick(1);
            if (!seen.contains(o.getFlightPhase())) seen.add(o.getFlightPhase());
        }
    }

    private String lastMessage(ServerPlayer p) {
        return p.messages.get(p.messages.size() - 1);
    }

    /**
     * Builds a server-bound context carrying p, so a test can call a packet's handle as Other
     * without the network.
     */
    private Supplier<NetworkEvent.Context> from(ServerPlayer p) {
        return () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, p);
    }

    @Test
    void orlanFliesItsRouteToPatrolAndTheTabletShowsIt() {
        OrlanEntity o = launch();
        assertTrue(lastMessage(player).contains("Orlan launched toward X 60, Z 700"), lastMessage(player));
        List<OrlanEntity.FlightPhase> seen = new ArrayList<>(List.of(o.getFlightPhase()));
        tickUntil(o, PATROLLING, seen);
        assertEquals(List.of(LAUNCHING, CLIMBING, CRUISING, PATROLLING), seen);
        assertTrue(o.m_20186_() > 150, "cruise altitude " + o.m_20186_());
        // The remaining ticks equal 36000 minus the drone's f_19797_. At 20 ticks a second, 36000
        // ticks are 30 minutes, which is why the tablet below shows a time beginning "29:".
        assertEquals(36000 - o.f_19797_, o.getRemainingFlightTicks());

        UavTabletItem.open(player, player.m_21120_(InteractionHand.MAIN_HAND));
        host.flush();
        GuiGraphics g = new GuiGraphics();
        host.client.f_91080_.m_88315_(g, 0, 0, 0f);
        String shown = String.join("\n", g.drawn());
        assertTrue(shown.contains("Orlan #1") && shown.contains("◎") && shown.contains("§e29:"), shown);
        // Index 0 of the client's cached data holds the phase as an ordinal.
        assertEquals(PATROLLING.ordinal(), ClientPacketHandler.getCachedOrlanData(o.m_19879_())[0]);
    }

    @Test
    void launchRefusesInTheOrderOfItsChecks() {
        UavLauncherEntity launcher = ModEntities.LIGHT_UAV_LAUNCHER.get().m_20615_(host.level);
        launcher.m_7678_(0.5, 64, 5.5, 0, 0);
        launcher.isLegitSpawn = true;
        host.level.m_7967_(launcher);
        // The same packet is resent after each fix, so every refusal is reached only once the
        // checks before it pass. The drone is mounted only after the first refusal.
        LaunchFromReconUavTabletPacket launch = new LaunchFromReconUavTabletPacket(launcher.m_20183_(), 0, 0);
        Play.send(host, launch);
        assertEquals("[actionbar] No recon drone on this launcher.", lastMessage(player));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ORLAN.get()));
        launcher.m_6096_(player, InteractionHand.MAIN_HAND);
        // At z 700 the player is 694.5 blocks from the launcher at z 5.5, over the 500 limit.
        player.m_6034_(0.5, 64, 700);
        Play.send(host, launch);
        assertEquals("[actionbar] Launcher is too far away (max 500 blocks).", lastMessage(player));
        player.m_6034_(0.5, 64, 0.5);
        launcher.setSavedRoute(List.of(new BlockPos(0, 64, 300)));
        Play.send(host, launch);
        assertEquals("[actionbar] The first route point is too close.", lastMessage(player));
        // A point at z -700 lies due north of a launcher facing south, so it is 180° off.
        launcher.setSavedRoute(List.of(new BlockPos(0, 64, -700)));
        Play.send(host, launch);
        assertEquals("[actionbar] Target is 180° off the launcher heading (limit 80°).", lastMessage(player));
        launcher.setSavedRoute(route);
        host.level.m_7731_(launcher.m_20183_(), Blocks.WATER.m_49966_(), 3);
        Play.send(host, launch);
        assertEquals("[actionbar] Cannot launch under water.", lastMessage(player));
        host.level.m_7731_(launcher.m_20183_(), Blocks.AIR.m_49966_(), 3);
        // From the launcher block at z 5, the length is 5995 to the first point plus 6000 to the
        // second, 11995 in all.
        launcher.setSavedRoute(List.of(new BlockPos(0, 64, 6000), new BlockPos(0, 64, 12000)));
        Play.send(host, launch);
        assertEquals("[actionbar] Route is too long: 11995 blocks (max 10000).", lastMessage(player));
        // After every refusal the drone is still mounted and none has spawned.
        assertTrue(launcher.hasReconDrone());
        assertFalse(host.level.entities().stream().anyMatch(e -> e instanceof OrlanEntity));
    }

    @Test
    void returnOrderOrOutOfTimeBringsItHomeWhereItLands() {
        OrlanEntity o = launch();
        host.tick(30);
        // Saved and loaded with 3 ticks of flight left, a copy turns home when they run out.
        CompoundTag tag = o.m_20240_(new CompoundTag());
        // FlightTicks is set to 3 before loading the copy. After two ticks the copy is still
        // climbing, on the third it turns home, and its owner's UUID survives the save and load.
        tag.m_128405_("FlightTicks", 3);
        OrlanEntity copy = ModEntities.ORLAN.get().m_20615_(host.level);
        copy.m_20258_(tag);
        host.level.m_7967_(copy);
        host.tick(2);
        assertEquals(CLIMBING, copy.getFlightPhase());
        host.tick(1);
        assertEquals(RETURNING, copy.getFlightPhase());
        assertEquals(player.m_20148_().toString(), copy.getOwnerUUIDString());
        // The copy is removed so that only the original drone takes the orders that follow.
        copy.m_146870_();

        // Handled as Other, the return order is refused because the drone is not Other's.
        new OrlanReturnPacket(o.m_19879_()).handle(from(other));
        assertTrue(lastMessage(other).contains("gone or not yours"));
        NetworkHandler.sendToServer(new OrlanReturnPacket(o.m_19879_()));
        host.flush();
        assertEquals(RETURNING, o.getFlightPhase());
        // A second return order is answered as already returning instead of being applied again.
        NetworkHandler.sendToServer(new OrlanReturnPacket(o.m_19879_()));
        host.flush();
        assertTrue(lastMessage(player).contains("already returning"));

        List<OrlanEntity.FlightPhase> seen = new ArrayList<>(List.of(o.getFlightPhase()));
        tickUntil(o, LANDED, seen);
        assertEquals(List.of(RETURNING, LANDING, LANDED), seen);
        // The drone lands within half a block of the launcher's x 0.5 and z 5.5.
        assertEquals(0.5, o.m_20185_(), 0.5);
        assertEquals(5.5, o.m_20189_(), 0.5);
        // Once the drone has landed, its remaining flight ticks stay unchanged over 5 ticks.
        int left = o.getRemainingFlightTicks();
        host.tick(5);
        assertEquals(left, o.getRemainingFlightTicks());
        // A landed drone goes back to its item when hit.
        o.m_6469_(new DamageSource("player", player, player), 1f);
        assertFalse(o.m_6084_());
        assertTrue(host.level.entities().stream().anyMatch(e -> e instanceof ItemEntity i
                && i.getItem().m_41720_() == ModItems.ORLAN.get()));
    }

    @Test
    void rerouteInFlightWithinTheLimitUntilItReturns() {
        OrlanEntity o = launch();
        host.tick(30);
        // A route point 20000 blocks away is refused as too long, and the target stays the
        // original last point.
        NetworkHandler.sendToServer(new UpdateOrlanRoutePacket(o.m_19879_(), List.of(new BlockPos(0, 64, 20000))));
        host.flush();
        assertTrue(lastMessage(player).contains("Route is too long"));
        assertEquals(new BlockPos(60, 64, 700), o.getTargetPos());

        NetworkHandler.sendToServer(new UpdateOrlanRoutePacket(o.m_19879_(),
                List.of(new BlockPos(-300, 64, 200), new BlockPos(-400, 64, 200))));
        host.flush();
        assertEquals(new BlockPos(-400, 64, 200), o.getTargetPos());
        double before = o.m_20185_();
        host.tick(20);
        // Over 20 ticks the drone must move more than 20 blocks west, toward x -400.
        assertTrue(o.m_20185_() < before - 20, "heads west to the new waypoint");

        new UpdateOrlanRoutePacket(o.m_19879_(), route).handle(from(other));
        assertTrue(lastMessage(other).contains("gone or not yours"));
        // After commandReturn, a new route from the owner is refused and the target stays at -400
        // 64 200.
        o.commandReturn();
        NetworkHandler.sendToServer(new UpdateOrlanRoutePacket(o.m_19879_(), route));
        host.flush();
        assertTrue(lastMessage(player).contains("returning or down takes no new route"));
        assertEquals(new BlockPos(-400, 64, 200), o.getTargetPos());
    }

    @Test
    void cameraShowsTheOrlanHudLocksAndExits() {
        OrlanEntity o = launch();
        host.tick(30);
        player.m_146926_(90f);
        NetworkHandler.sendToServer(new OrlanCameraViewPacket(o.m_19879_(), true));
        OrlanCameraHandler.startCameraView(o.m_19879_());
        host.tick(1);
        // One tick after the packet and the client-side start, the client's f_91075_ is the
        // drone's client copy, the drone is linked to the player, and the tablet is in camera
        // mode.
        assertTrue(OrlanCameraHandler.isCameraActive());
        assertSame(host.client.f_91073_.m_6815_(o.m_19879_()), host.client.f_91075_);
        assertTrue(o.isLinkedToPlayer(player.m_20148_()));
        assertTrue(UavTabletItem.isCameraMode(player.m_21120_(InteractionHand.MAIN_HAND)));
        // The server sends 441 chunk packets for the drone's view, and the same count is sent
        // again after exit.
        assertEquals(441, player.f_8906_.sent.stream().filter(p -> p instanceof ClientboundLevelChunkWithLightPacket).count());
        String hud = Play.hud();
        assertTrue(hud.contains("ORLAN RECON CAMERA") && hud.contains("Climbing") && hud.contains("Flight time: 29:")
                && hud.contains("No lock [R]"), hud);

        // Play.key clicks the mapping by name and ticks once, so each key's effect shows in the
        // next HUD read.
        Play.key(host, "key.ata.camera_vision");
        Play.key(host, "key.ata.camera_lock");
        hud = Play.hud();
        assertTrue(hud.contains("NVG") && hud.contains("LOCK 0, 63,"), hud);

        // Clearing the sent list makes the later count cover only the chunks sent after exit.
        player.f_8906_.sent.clear();
        Play.key(host, "key.ata.camera_exit");
        assertFalse(OrlanCameraHandler.isCameraActive());
        assertSame(host.client.f_91074_, host.client.f_91075_);
        assertFalse(o.cameraLink().isLinked());
        assertFalse(UavTabletItem.isCameraMode(player.m_21120_(InteractionHand.MAIN_HAND)));
        // After exit, the tablet's linked drone id is -1.
        assertEquals(-1, UavTabletItem.getLinkedOrlanId(player.m_21120_(InteractionHand.MAIN_HAND)));
        // The player's own chunks come back a few per tick.
        host.tick(20);
        assertEquals(441, player.f_8906_.sent.stream().filter(p -> p instanceof ClientboundLevelChunkWithLightPacket).count());
    }

    @Test
    void cameraIsRefusedToOthersAndForcedOutWhenTheDroneGoes() {
        OrlanEntity o = launch();
        host.tick(30);
        // Handled as Other, the camera request leaves the drone unlinked, and Other's last sent
        // packet is a force exit.
        new OrlanCameraViewPacket(o.m_19879_(), true).handle(from(other));
        assertFalse(o.cameraLink().isLinked());
        assertInstanceOf(OrlanCameraForceExitPacket.class, other.f_8906_.sent.get(other.f_8906_.sent.size() - 1));

        NetworkHandler.sendToServer(new OrlanCameraViewPacket(o.m_19879_(), true));
        OrlanCameraHandler.startCameraView(o.m_19879_());
        host.tick(1);
        assertTrue(OrlanCameraHandler.isCameraActive());
        // Removing the drone ends the camera on the next tick, sets f_91075_ back to f_91074_ and
        // sends a force-exit packet.
        o.m_146870_();
        host.tick(1);
        assertFalse(OrlanCameraHandler.isCameraActive());
        assertSame(host.client.f_91074_, host.client.f_91075_);
        assertTrue(player.f_8906_.sent.stream().anyMatch(p -> p instanceof OrlanCameraForceExitPacket));
    }

    @Test
    void shotDownOrlanFallsTrailingSmokeAndBreaksWithItsSound() {
        OrlanEntity o = launch();
        host.tick(30);
        DamageSource hit = new DamageSource("player", player, player);
        int hits = 0;
        // Hits of 1 are repeated until the drone starts crashing, which must take at most 5 hits.
        while (!o.isCrashing()) {
            o.m_6469_(hit, 1f);
            hits++;
        }
        assertTrue(hits <= 5, "hits " + hits);
        host.tick(1);
        // One tick later, the entity looked up on the client side by the drone's id is crashing as
        // well.
        OrlanEntity client = (OrlanEntity) host.client.f_91073_.m_6815_(o.m_19879_());
        assertTrue(client.isCrashing());
        // A falling drone takes no return order and no new route.
        NetworkHandler.sendToServer(new OrlanReturnPacket(o.m_19879_()));
        host.flush();
        assertTrue(lastMessage(player).contains("already returning or down"));
        NetworkHandler.sendToServer(new UpdateOrlanRoutePacket(o.m_19879_(), route));
        host.flush();
        assertTrue(lastMessage(player).contains("returning or down takes no new route"));
        host.tick(1);
        // Client particles appear on the tick after the orders are refused.
        assertFalse(host.client.f_91073_.particles().isEmpty());
        while (o.m_6084_()) o.m_6469_(hit, 1f);
        // Further hits end the drone. One tick later, the client lookup for its id returns null,
        // and an "ata:explosion_" sound has played.
        host.tick(1);
        assertNull(host.client.f_91073_.m_6815_(o.m_19879_()));
        assertTrue(host.client.f_91073_.sounds().stream().anyMatch(s -> s.startsWith("ata:explosion_")),
                host.client.f_91073_.sounds().toString());
    }
}
