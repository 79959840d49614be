/*
 * Client-side hookup across two buses. On the mod bus it registers the entity renderers, the radar
 * block entity renderer, five key mappings and two overlays drawn above all others. The Iskander
 * entity gets a renderer that draws nothing, and the paint stand gets a GeckoLib renderer with its
 * model. The nested Ticks class listens on the Forge bus and runs once at the end of each client
 * tick. There it advances the vehicle radar, toggles the radar HUD setting for each key press and
 * ticks the thermal bridge while it is active. Logging out resets the radar.
 */
package com.alvenex.airtacticalarsenal.client;

import com.alvenex.airtacticalarsenal.block.entity.ModBlockEntities;
import com.alvenex.airtacticalarsenal.client.model.PaintStandModel;
import com.alvenex.airtacticalarsenal.client.radar.VehicleRadarClient;
import com.alvenex.airtacticalarsenal.client.radar.VehicleRadarHud;
import com.alvenex.airtacticalarsenal.client.renderer.HeavyUavLauncherRenderer;
import com.alvenex.airtacticalarsenal.client.renderer.LightUavLauncherRenderer;
import com.alvenex.airtacticalarsenal.client.renderer.OrlanRenderer;
import com.alvenex.airtacticalarsenal.client.renderer.ShahedRadarRenderer;
import com.alvenex.airtacticalarsenal.client.renderer.ShahedRenderer;
import com.alvenex.airtacticalarsenal.client.shader.SbwThermalBridge;
import com.alvenex.airtacticalarsenal.config.AtaClientConfig;
import com.alvenex.airtacticalarsenal.entity.ModEntities;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Client registrations (renderers, keys, overlays) and the per-tick client work.
 */
@Mod.EventBusSubscriber(modid = "ata", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {

    private ClientSetup() {
    }

    @SubscribeEvent
    public static void onRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.HEAVY_UAV_LAUNCHER.get(), HeavyUavLauncherRenderer::new);
        event.registerEntityRenderer(ModEntities.LIGHT_UAV_LAUNCHER.get(), LightUavLauncherRenderer::new);
        event.registerEntityRenderer(ModEntities.SHAHED.get(), ShahedRenderer::new);
        event.registerEntityRenderer(ModEntities.ORLAN.get(), OrlanRenderer::new);
        event.registerEntityRenderer(ModEntities.ISKANDER.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.PAINT_STAND.get(), ctx -> new GeoEntityRenderer<>(ctx, new PaintStandModel<>()));
        event.registerBlockEntityRenderer(ModBlockEntities.SHAHED_RADAR.get(), ShahedRadarRenderer::new);
    }

    @SubscribeEvent
    public static void onKeys(RegisterKeyMappingsEvent event) {
        event.register(AtaKeys.VEHICLE_RADAR);
        event.register(AtaKeys.STRIKE_LOCK);
        event.register(AtaKeys.CAMERA_EXIT);
        event.register(AtaKeys.CAMERA_VISION);
        event.register(AtaKeys.CAMERA_LOCK);
    }

    @SubscribeEvent
    public static void onOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("vehicle_radar", VehicleRadarHud.OVERLAY);
        event.registerAboveAll("drone_camera", OrlanCameraOverlay.OVERLAY);
    }

    @Mod.EventBusSubscriber(modid = "ata", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static final class Ticks {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Client ticks fire in a START and an END phase; acting only on END runs this work
            // once per tick.
            if (event.phase != TickEvent.Phase.END) return;
            VehicleRadarClient.tick();
            // The loop drains every queued press, so two quick presses toggle the HUD twice and
            // leave it where it began.
            while (AtaKeys.VEHICLE_RADAR.m_90859_()) {
                AtaClientConfig.VEHICLE_RADAR_HUD.set(!AtaClientConfig.VEHICLE_RADAR_HUD.get());
                // Saving writes the toggled value to the client config file, so it persists.
                AtaClientConfig.VEHICLE_RADAR_HUD.save();
            }
            if (SbwThermalBridge.isActive()) SbwThermalBridge.tick();
        }

        @SubscribeEvent
        public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            // Clears the radar's state so it does not carry over into the next world or server.
            VehicleRadarClient.reset();
        }
    }
}
