/*
 * Boot and integration tests that run against a shared Play host. They check registries, the
 * config files, renderers, key mappings, overlays, and the limits packet sent to the player. They
 * also cover tooltips with and without Shift, migration of an old common config, remapping of
 * legacy item ids, and how the client's route limit follows a datapack sync. Tests that change
 * shared static state restore it in finally blocks, so later tests see the defaults again.
 */
package com.alvenex.airtacticalarsenal;

import static org.junit.jupiter.api.Assertions.*;

import com.alvenex.airtacticalarsenal.client.AtaKeys;
import com.alvenex.airtacticalarsenal.client.ClientRouteLimits;
import com.alvenex.airtacticalarsenal.config.ShahedConfig;
import com.alvenex.airtacticalarsenal.entity.ModEntities;
import com.alvenex.airtacticalarsenal.item.UavTabletItem;
import com.alvenex.airtacticalarsenal.network.RouteLimitsPacket;
import host.Mods;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;
import org.junit.jupiter.api.Test;

/** Start-up, tooltips, config, legacy ids and the route limits sync. */
class ModStartTest {
    /**
     * A single host per test instance; give creates stacks and flush delivers the queued packets.
     */
    private final Play play = new Play();

    @Test
    void hostBootsTheModWithItsRegistriesConfigsChannelAndClientSetup() {
        // The tablet id must resolve to the mod's own item class, not just to some registered
        // item.
        assertInstanceOf(UavTabletItem.class, ForgeRegistries.ITEMS.getValue(new ResourceLocation("ata:uav_tablet")));
        assertTrue(ForgeRegistries.BLOCKS.containsKey(new ResourceLocation("ata:shahed_radar")));
        assertTrue(ForgeRegistries.SOUND_EVENTS.containsKey(new ResourceLocation("ata:siren")));
        assertTrue(Files.exists(Path.of("config/ata-common.toml")) && Files.exists(Path.of("config/ata-client.toml")));
        assertTrue(EntityRenderers.PROVIDERS.containsKey(ModEntities.HEAVY_UAV_LAUNCHER.get()));
        assertTrue(RegisterKeyMappingsEvent.ALL.contains(AtaKeys.VEHICLE_RADAR));
        assertTrue(RegisterGuiOverlaysEvent.OVERLAYS.containsKey("vehicle_radar"));
        // Start-up must already have queued a RouteLimitsPacket on the player's connection.
        assertTrue(play.host.player.f_8906_.sent.stream().anyMatch(p -> p instanceof RouteLimitsPacket));
        // The player must be found in the level by its entity id.
        assertSame(play.host.player, play.host.level.m_6815_(play.host.player.m_19879_()));
    }

    @Test
    void tooltipsShowDescriptionAndControlsOnlyWithShift() {
        List<String> plain = tooltip("ata:uav_tablet");
        // Without Shift, the tooltip holds exactly the name, one description line and the Shift
        // hint.
        assertEquals(List.of("Name", "Controls linked launchers and drones in flight.", "Hold [Shift] for controls"), plain);
        // Shift is global static state, so it is reset in finally to keep other tests unaffected.
        Screen.shiftDown = true;
        try {
            // With Shift held, index 3 is the first controls line after the name, the description
            // and one more line.
            assertEquals("[Sneak + right-click] Clear all links", tooltip("ata:uav_tablet").get(3));
        } finally {
            Screen.shiftDown = false;
        }
    }

    private List<String> tooltip(String id) {
        // A mutable list that starts with the name, because the event handlers append to it.
        List<Component> tip = new ArrayList<>(List.of(Component.m_237113_("Name")));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(play.give(id, 1), play.host.client.f_91074_, tip));
        return tip.stream().map(Component::getString).toList();
    }

    @Test
    void anOldCommonConfigIsMigratedOnceKeepingEditedValues() throws Exception {
        // Finds the registered config whose spec is ShahedConfig.SPEC, so the loading event goes
        // to the right handler.
        ModConfig config = Mods.CONFIGS.stream().filter(c -> c.getSpec() == ShahedConfig.SPEC).findFirst().orElseThrow();
        Path file = Path.of("config/migration-test.toml");
        // A version-2 file: after migration, core damage 160.0 becomes 650.0, radius 3.5 stays,
        // route distance 20000 becomes 10000, flight time 45 becomes 30, and the version becomes
        // 4.
        Files.writeString(file, "configVersion = 2\n[Shahed]\nshahedCoreDamage = 160.0\nshahedCoreRadius = 3.5\n"
                + "shahedMaxRouteDistance = 20000\n[Orlan]\norlanFlightTimeMinutes = 45\n");
        try {
            ShahedConfig.SPEC.load(file);
            Mods.BUSES.get("ata").post(new ModConfigEvent.Loading(config));
            assertEquals(650.0, ShahedConfig.SHAHED_CORE_DAMAGE.get());
            assertEquals(3.5, ShahedConfig.SHAHED_CORE_RADIUS.get());
            assertEquals(10000, ShahedConfig.SHAHED_MAX_ROUTE_DISTANCE.get());
            assertEquals(30, ShahedConfig.ORLAN_FLIGHT_TIME_MINUTES.get());
            // The migration must write the new version back to the file, so a second load does not
            // migrate again.
            assertTrue(Files.readString(file).contains("configVersion = 4"));
        } finally {
            // Loads the real common config again so later tests see its values.
            ShahedConfig.SPEC.load(Path.of("config/ata-common.toml"));
        }
    }

    @Test
    void oldIdsRemapToCurrentOnesAndUnknownOnesStayMissing() {
        MissingMappingsEvent.Mapping<Item> tablet = new MissingMappingsEvent.Mapping<>(ForgeRegistries.ITEMS, new ResourceLocation("ata:control_tablet"));
        MissingMappingsEvent.Mapping<Item> cable = new MissingMappingsEvent.Mapping<>(ForgeRegistries.ITEMS, new ResourceLocation("ata:launch_interface_cable"));
        MissingMappingsEvent.Mapping<Item> other = new MissingMappingsEvent.Mapping<>(ForgeRegistries.ITEMS, new ResourceLocation("ata:mystery"));
        // All three mappings go in one event, to show that remapping one id leaves the others
        // alone.
        MinecraftForge.EVENT_BUS.post(new MissingMappingsEvent(List.of(tablet, cable, other)));
        // The old tablet id maps to the current tablet item.
        assertSame(ForgeRegistries.ITEMS.getValue(new ResourceLocation("ata:uav_tablet")), tablet.target());
        // The cable id is left without a target, as is the unknown id.
        assertNull(cable.target());
        assertNull(other.target());
    }

    @Test
    void clientLimitsFollowTheServerOnDatapackSync() {
        // The server value is saved here so finally can restore it before the second sync.
        int old = ShahedConfig.SHAHED_MAX_ROUTE_DISTANCE.get();
        try {
            ShahedConfig.SHAHED_MAX_ROUTE_DISTANCE.set(1234);
            // A null player means the sync goes to everyone, and the flush delivers it while the
            // value is still 1234.
            MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(null));
            play.host.flush();
        } finally {
            ShahedConfig.SHAHED_MAX_ROUTE_DISTANCE.set(old);
        }
        // The client kept 1234 even after the server value was restored, because nothing has
        // synced since.
        assertEquals(1234, ClientRouteLimits.shahed());
        // A sync aimed at this one player brings the client back to the restored value.
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(play.host.player));
        play.host.flush();
        assertEquals(old, ClientRouteLimits.shahed());
    }
}
