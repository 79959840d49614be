/*
 * Checks the vehicle radar overlay, and the radar and stealth tooltip lines, against the test data
 * pack's entries. The first test places a heavy launcher through Play, adds a missile, rides the
 * launcher and reads the text the "vehicle_radar" overlay draws, then toggles the overlay with its
 * key. The second test posts tooltip events for two items and inspects the lines added.
 */
package com.alvenex.airtacticalarsenal.client;

import static org.junit.jupiter.api.Assertions.*;

import com.alvenex.airtacticalarsenal.Play;
import com.alvenex.airtacticalarsenal.client.radar.VehicleRadarClient;
import com.alvenex.airtacticalarsenal.config.AtaClientConfig;
import com.alvenex.airtacticalarsenal.entity.ModEntities;
import com.alvenex.airtacticalarsenal.entity.UavLauncherEntity;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import org.junit.jupiter.api.Test;

/** The test data pack lists the heavy launcher as a vehicle with a round MSA radar and a stealthy Shahed. */
class VehicleRadarScopeTest {
    private final Play play = new Play();

    /**
     * Renders only the overlay registered as "vehicle_radar", so an empty result means that
     * overlay drew nothing.
     */
    private String hud() {
        GuiGraphics g = new GuiGraphics();
        RegisterGuiOverlaysEvent.OVERLAYS.get("vehicle_radar").render(null, g, 0f, 480, 270);
        return String.join("\n", g.drawn());
    }

    @Test
    void ridingAListedVehicleShowsTheScopeWithBlipsAndKeyIToggles() {
        play.give("ata:heavy_uav_launcher", 1);
        play.useOn(0, 63, 5);
        UavLauncherEntity launcher = play.placed(UavLauncherEntity.class);
        // The missile goes to 100 150 5, about a hundred blocks east of the launcher placed from 0
        // 63 5, so it can show up as a blip.
        Entity missile = ModEntities.ISKANDER.get().m_20615_(play.host.level);
        missile.m_7678_(100, 150, 5, 0, 0);
        play.host.level.m_7967_(missile);
        play.host.player.m_7998_(launcher, true);
        play.host.tick(60);
        assertTrue(VehicleRadarClient.isActive());
        String hud = hud();
        assertTrue(hud.contains("MSL"), hud);
        // the legend's missile swatch plus the missile's blip
        assertTrue(hud.lines().filter(l -> l.contains("FFE62A")).count() >= 2, hud);

        // Each click takes effect on the next tick: the first turns VEHICLE_RADAR_HUD off and
        // empties the overlay, and the second turns it back on.
        AtaKeys.VEHICLE_RADAR.click();
        play.host.tick(1);
        assertFalse(AtaClientConfig.VEHICLE_RADAR_HUD.get());
        assertEquals("", hud());
        AtaKeys.VEHICLE_RADAR.click();
        play.host.tick(1);
        assertTrue(AtaClientConfig.VEHICLE_RADAR_HUD.get());
    }

    @Test
    void itemTooltipsShowRadarAndStealthLines() {
        List<Component> tip = new ArrayList<>(List.of(Component.m_237113_("Shahed")));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(play.give("ata:shahed", 1), play.host.client.f_91074_, tip));
        assertTrue(tip.stream().anyMatch(c -> c.getString().contains("35")), tip.toString());
        // The tablet gets no stat lines, so no component containing a percent sign may be added.
        ItemStack none = play.give("ata:uav_tablet", 1);
        List<Component> plain = new ArrayList<>(List.of(Component.m_237113_("Tablet")));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(none, play.host.client.f_91074_, plain));
        assertFalse(plain.stream().anyMatch(c -> c.getString().contains("%")));
    }
}
