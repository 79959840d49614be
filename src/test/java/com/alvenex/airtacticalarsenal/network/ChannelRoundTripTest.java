package com.alvenex.airtacticalarsenal.network;

import static org.junit.jupiter.api.Assertions.*;

import com.alvenex.airtacticalarsenal.client.gui.UavTabletScreen;
import com.alvenex.airtacticalarsenal.radar.vehicle.VehicleRadarProfile;
import com.alvenex.airtacticalarsenal.radar.vehicle.VehicleRadarProfiles;
import host.Host;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

/** Server-to-client packets through the mod's channel: encoded, decoded and handled on the client. */
class ChannelRoundTripTest {
    private final Host host = Host.start(Path.of("."));

    private Object lastSent() {
        List<Object> sent = host.player.f_8906_.sent;
        return sent.get(sent.size() - 1);
    }

    @Test
    void vehicleRadarSyncReachesTheClientCopy() {
        ResourceLocation id = new ResourceLocation("m", "tank");
        VehicleRadarProfile p = new VehicleRadarProfile(VehicleRadarProfile.Kind.AESA,
                VehicleRadarProfile.Shape.CONE, 1500, 60, 40, 5, 30);
        NetworkHandler.sendToPlayer(host.player, new VehicleRadarSyncPacket(Map.of(id, p), Map.of(id, 0.5f)));
        host.flush();
        VehicleRadarProfile got = VehicleRadarProfiles.clientRadarFor(id);
        assertNotSame(p, got);
        assertEquals(List.of(p.kind, p.shape, 1500, 60, 40, 5, 30), List.of(got.kind, got.shape, got.range,
                got.halfAngle, got.sweepTicks, got.refreshTicks, got.minAltitude));
        assertEquals(0.5f, VehicleRadarProfiles.clientSignatureFor(id));
    }

    @Test
    void vehicleRadarPacketKeepsItsContactsAndCapsThem() {
        VehicleRadarPacket.Contact c = new VehicleRadarPacket.Contact(7, (byte) 2, 10.5, 80f, -3.25, 45f, true);
        NetworkHandler.sendToPlayer(host.player, new VehicleRadarPacket(true, VehicleRadarProfile.Kind.MSA,
                VehicleRadarProfile.Shape.ROUND, 900, 180, 40, 5, 12.5f, -3, false, List.of(c)));
        host.flush();
        VehicleRadarPacket got = (VehicleRadarPacket) lastSent();
        assertTrue(got.active);
        assertEquals(-1, got.beamDir);
        assertEquals(12.5f, got.beam);
        assertFalse(got.full);
        VehicleRadarPacket.Contact gc = got.contacts.get(0);
        assertEquals(List.of(7, (byte) 2, 10.5, 80f, -3.25, 45f, true),
                List.of(gc.id, gc.type, gc.x, gc.y, gc.z, gc.heading, gc.friendly));

        NetworkHandler.sendToPlayer(host.player, VehicleRadarPacket.off());
        host.flush();
        assertFalse(((VehicleRadarPacket) lastSent()).active);
    }

    @Test
    void openTabletPacketOpensTheScreenWithItsLists() {
        var launcher = new OpenUavTabletPacket.LauncherInfo(new BlockPos(3, 64, -9), 90f, 1, "drone.ata.shahed",
                true, List.of(new BlockPos(100, 70, 100), new BlockPos(-5, 60, 7)));
        var flying = new OpenUavTabletPacket.FlyingInfo(42, true, "drone.ata.orlan", 1, 2, 3, 4, -1, 600, false);
        NetworkHandler.sendToPlayer(host.player, new OpenUavTabletPacket(List.of(launcher), List.of(flying), false));
        host.flush();
        assertInstanceOf(UavTabletScreen.class, host.client.f_91080_);
        GuiGraphics g = new GuiGraphics();
        host.client.f_91080_.m_88315_(g, 0, 0, 0f);
        String shown = String.join("\n", g.drawn());
        assertTrue(shown.contains("Launcher #1"), shown);
        assertTrue(shown.contains("Orlan #1 [1, 2]"), shown);
    }
}
