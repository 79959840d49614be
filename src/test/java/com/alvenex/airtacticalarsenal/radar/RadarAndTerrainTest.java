/*
 * Exercises the radar block and the terrain map from the player's side. Radars are placed with the
 * item and used like a click on the block, the open screen is rendered to text, and buttons are
 * pressed by label. Radar power is read from the block state after ticking, so tests count ticks
 * from placement. Map images are encoded and saved on worker threads, so those tests tick in wall
 * time until the result exists. The host is stopped after each test.
 */
package com.alvenex.airtacticalarsenal.radar;

import static org.junit.jupiter.api.Assertions.*;

import com.alvenex.airtacticalarsenal.block.ShahedRadarBlock;
import com.alvenex.airtacticalarsenal.block.entity.ShahedRadarBlockEntity;
import com.alvenex.airtacticalarsenal.client.radar.ClientTerrainMaps;
import com.alvenex.airtacticalarsenal.client.radar.RadarScreen;
import com.alvenex.airtacticalarsenal.entity.ModEntities;
import com.alvenex.airtacticalarsenal.item.ModItems;
import com.alvenex.airtacticalarsenal.network.NetworkHandler;
import com.alvenex.airtacticalarsenal.network.OpenRadarScreenPacket;
import com.alvenex.airtacticalarsenal.network.RadarUpdatePacket;
import com.alvenex.airtacticalarsenal.network.RequestRadarUpdatePacket;
import com.alvenex.airtacticalarsenal.network.TerrainMapPacket;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import host.Host;
import host.Mods;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The radar screen, its alarm controls and terrain map, and the terrain command, as the player meets them. */
class RadarAndTerrainTest {
    private final Host host = Host.start(Path.of("."));

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * Uses the radar item on the block below pos, so the radar ends up at pos.
     */
    private void placeRadar(BlockPos pos) {
        ModItems.SHAHED_RADAR.get().m_6225_(new UseOnContext(host.level, host.player, InteractionHand.MAIN_HAND,
                new ItemStack(ModItems.SHAHED_RADAR.get()), pos.m_7495_(), Direction.UP));
    }

    /**
     * Uses the block with a hit at its centre on the top face, then flushes so any screen packet
     * reaches the client.
     */
    private void use(BlockPos pos) {
        BlockState state = host.level.m_8055_(pos);
        state.m_60734_().m_6227_(state, host.level, pos, host.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        host.flush();
    }

    private String screen() {
        GuiGraphics g = new GuiGraphics();
        host.client.f_91080_.m_88315_(g, 0, 0, 0f);
        return String.join("\n", g.drawn());
    }

    /**
     * Clicks the first active widget whose label equals the text exactly; orElseThrow fails the
     * test when none matches.
     */
    private void press(String label) {
        host.client.f_91080_.children().stream().map(AbstractWidget.class::cast)
                .filter(w -> w.f_93623_ && w.m_6035_().getString().equals(label)).findFirst().orElseThrow()
                .onClick(0, 0);
        host.flush();
    }

    /** Map encoding and tile saving run on worker threads, so this waits in wall time. */
    private void tickUntil(BooleanSupplier done) throws InterruptedException {
        // One tick per loop with a 1 ms sleep, failing after 60 seconds of wall time.
        for (long end = System.currentTimeMillis() + 60_000; !done.getAsBoolean(); Thread.sleep(1)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            host.tick(1);
        }
    }

    private int command(String text) throws CommandSyntaxException {
        return host.commands.execute(text, new CommandSourceStack(host.player));
    }

    private String lastMessage() {
        // Throws when no message has arrived, since it reads the last index directly.
        return host.player.messages.get(host.player.messages.size() - 1);
    }

    private int power(BlockPos pos) {
        return host.level.m_8055_(pos).m_61143_(ShahedRadarBlock.POWER);
    }

    /**
     * Iskander missile at height 100, which the radar counts as a hostile contact.
     */
    private Entity missileAt(double x, double z) {
        Entity missile = ModEntities.ISKANDER.get().m_20615_(host.level);
        missile.m_6034_(x, 100, z);
        host.level.m_7967_(missile);
        return missile;
    }

    @Test
    void screenShowsContactsOverTheTerrainMapUnlessDark() throws Exception {
        BlockPos radar = new BlockPos(0, 64, 0);
        placeRadar(radar);
        // Map pixels sample the first block of their 2-block step; the origin lies 768 pixels west and north.
        host.level.m_7731_(new BlockPos(-8, 63, -10), Blocks.REDSTONE_BLOCK.m_49966_(), 3);
        // 0.5 blocks a tick east is 10 m/s at 20 ticks a second; the screen lists it 30 m away on
        // bearing 90°.
        Entity missile = ModEntities.ISKANDER.get().m_20615_(host.level);
        missile.m_7678_(30.5, 100, 0.5, -90, 0);
        missile.m_20256_(new Vec3(0.5, 0, 0));
        host.level.m_7967_(missile);
        use(radar);
        assertInstanceOf(RadarScreen.class, host.client.f_91080_);
        tickUntil(() -> ClientTerrainMaps.radarTexture(radar) != null);
        String shown = screen();
        // The 1536-pixel texture is drawn from offset (18, 18) over 1500 pixels into a 200-pixel
        // square at (50, 35).
        assertTrue(shown.contains("blit ata:map/radar_0_64_0 50,35 200x200 from 18,18 1500x1500 of 1536x1536"), shown);
        assertTrue(shown.contains("MSL foe 90° 10 m/s 30 m"), shown);
        assertTrue(shown.contains("button \"Auto/Manual\" 265,221..345,241 active"), shown);
        // The redstone block at (-8, -10) lands on pixel (-8/2 + 768, -10/2 + 768) = (764, 763);
        // pixel 765 covers blocks -6 and -5 and shows other ground.
        BufferedImage map = ImageIO.read(Mods.runDir.resolve("maps/ata/map/radar_0_64_0.png").toFile());
        assertEquals(0xB70000, map.getRGB(764, 763) & 0xFFFFFF);
        assertEquals(0x505050, map.getRGB(765, 763) & 0xFFFFFF);
        // One who leaves and joins again is a new player with the same UUID: the map is sent again.
        ServerPlayer rejoined = new ServerPlayer(host.server, host.level, host.player.getGameProfile());
        new RequestRadarUpdatePacket(radar).handle(() -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, rejoined));
        assertTrue(rejoined.f_8906_.sent.stream().anyMatch(TerrainMapPacket.class::isInstance));

        // Someone else's radar with the dark background: no map, and no controls for a non-operator.
        ((ShahedRadarBlockEntity) host.level.m_7702_(radar)).setOwnerName("Someone");
        NetworkHandler.sendToPlayer(host.player, new OpenRadarScreenPacket(radar, true));
        host.flush();
        shown = screen();
        assertFalse(shown.contains("blit"), shown);
        assertTrue(shown.contains("Controls: owner only"), shown);
        assertTrue(shown.contains("button \"Auto/Manual\" 265,221..345,241 inactive"), shown);
    }

    @Test
    void manualAlertFromTheScreenRelaysAlongTheWire() {
        // Two radars 4 blocks apart joined by wire on x 101 to 103, with the player standing
        // between them.
        BlockPos a = new BlockPos(100, 64, 100), b = new BlockPos(104, 64, 100);
        placeRadar(a);
        placeRadar(b);
        for (int x = 101; x < 104; x++) host.level.m_7731_(new BlockPos(x, 64, 100), Blocks.REDSTONE_WIRE.m_49966_(), 3);
        host.player.m_6034_(102.5, 64, 102.5);
        use(a);
        // Alert stays inactive until the mode is switched to manual.
        assertTrue(screen().contains("button \"Alert\" 350,221..430,241 inactive"));
        press("Auto/Manual");
        assertTrue(screen().contains("Mode: manual"));
        press("Alert");
        assertTrue(screen().contains("Manual alert on"));
        // The manual alert gives radar a power 15, and the wire carries it to b, which also reads
        // 15.
        assertEquals(15, host.level.m_8055_(a).m_61143_(ShahedRadarBlock.POWER));
        assertEquals(15, host.level.m_8055_(b).m_61143_(ShahedRadarBlock.POWER));
        // b's own screen stays automatic and reports the alert as relayed.
        use(b);
        String shown = screen();
        assertTrue(shown.contains("Mode: automatic") && shown.contains("Alert relayed along the circuit"), shown);
    }

    @Test
    void hostileContactGivesThePowerOfItsDistanceBandUnderOpenSkyHeldAfterItLeaves() {
        BlockPos radar = new BlockPos(0, 64, 0);
        placeRadar(radar);
        // The radar ticks every 20 ticks from its placement; a roof in its 5×5 columns hides the sky.
        BlockPos roof = new BlockPos(2, 70, -2);
        host.level.m_7731_(roof, Blocks.STONE.m_49966_(), 3);
        // With the roof in place the contact 250 blocks east gives power 0 at the radar's first
        // tick.
        Entity far = missileAt(250.5, 0.5);
        host.tick(20);
        assertEquals(0, power(radar));
        host.level.m_7731_(roof, Blocks.AIR.m_49966_(), 3);
        host.tick(20);
        assertEquals(12, power(radar), "200 to 300 blocks");
        Entity near = missileAt(0.5, 30.5);
        host.tick(20);
        assertEquals(15, power(radar), "the nearer contact, under 50 blocks");
        // Once both contacts are gone the power holds through 99 ticks and drops to 0 on the
        // hundredth.
        far.m_146870_();
        near.m_146870_();
        host.tick(99);
        assertEquals(15, power(radar));
        host.tick(1);
        assertEquals(0, power(radar));
    }

    @Test
    void alarmStateKeepsEachFlagInItsOwnBit() {
        // The three flags map to bits 1, 2 and 4 in argument order, so all three set give 7.
        assertEquals(0, RadarUpdatePacket.alarmState(false, false, false));
        assertEquals(1, RadarUpdatePacket.alarmState(true, false, false));
        assertEquals(3, RadarUpdatePacket.alarmState(true, true, false));
        assertEquals(4, RadarUpdatePacket.alarmState(false, false, true));
        assertEquals(7, RadarUpdatePacket.alarmState(true, true, true));
    }

    @Test
    void terrainCommandScansTilesAndReports() throws Exception {
        // Below permission level 2 the command fails to parse.
        assertThrows(CommandSyntaxException.class, () -> command("ata terrain status"));
        host.player.permissionLevel = 2;
        host.player.m_6034_(-10.5, 64, -10.5);
        // The last pixel of tile -1,-1 is block -2,-2.
        host.level.m_7731_(new BlockPos(-2, 63, -2), Blocks.REDSTONE_BLOCK.m_49966_(), 3);
        // cancel returns 0 when no scan is running.
        assertEquals(0, command("ata terrain cancel"));
        assertEquals("[chat] No terrain scan is running.", lastMessage());
        // A radius of 512 around (-11, -11) covers 4 tiles; the command returns the tile count.
        // Tile -1 spans blocks -512 to -1 at 2 blocks a pixel, so pixel 255 is block -2.
        assertEquals(4, command("ata terrain scan 512 replace"));
        assertEquals("[chat] Terrain scan started: 4 tiles around -11, -11.", lastMessage());
        command("ata terrain status");
        assertTrue(lastMessage().startsWith("[chat] Terrain scan running: 0%."), lastMessage());
        File tile = host.server.m_129843_(LevelResource.f_78182_).resolve("ata_map/tile_v2_-1_-1.png").toFile();
        long before = tile.lastModified(); // saved on a worker: the old file is gone a moment before the new one is moved in
        // Waits until the scan is over and the tile file has been replaced.
        tickUntil(() -> !WorldTerrainScan.isActive() && tile.lastModified() > before);
        // Progress is reported as a percentage with a tile count, 2 of 4 giving 50%.
        assertTrue(host.player.messages.contains("[chat] Terrain scan: 50% (2/4 tiles)"), host.player.messages.toString());
        assertTrue(host.player.messages.contains("[chat] Terrain scan finished: 4 tiles."));
        assertEquals(0xB70000, ImageIO.read(tile).getRGB(255, 255) & 0xFFFFFF);
        // status returns the number of stored tiles when idle.
        assertEquals(4, command("ata terrain status"));
        assertEquals("[chat] No terrain scan running. Stored tiles: 4.", lastMessage());
        // A new scan without replace is started and cancelled at once, cancel returning 1.
        command("ata terrain scan 100");
        assertEquals(1, command("ata terrain cancel"));
        assertEquals("[chat] Terrain scan cancelled.", lastMessage());
    }
}
