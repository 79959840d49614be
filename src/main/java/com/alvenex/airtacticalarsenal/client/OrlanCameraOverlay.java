/*
 * Draws the drone camera HUD whenever OrlanCameraHandler reports the view as active. When the
 * watched drone is a live Shahed with a strike target, drawing is handed to StrikeCameraOverlay.
 * For an Orlan it draws the night vision tint, frame and crosshair, telemetry, speed and vision
 * badge, a compass, an optional variant camera panel and the lock status. The tint, compass and
 * lock helpers are public so other HUDs can reuse them. Any other entity, or none, draws nothing.
 */
package com.alvenex.airtacticalarsenal.client;

import com.alvenex.airtacticalarsenal.api.DroneVariantsClient;
import com.alvenex.airtacticalarsenal.client.shader.SbwThermalBridge;
import com.alvenex.airtacticalarsenal.entity.OrlanEntity;
import com.alvenex.airtacticalarsenal.entity.ShahedEntity;
import com.alvenex.airtacticalarsenal.util.Tr;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/** Drone camera HUD: the Orlan HUD, the strike HUD for a Shahed, and their shared parts. */
@OnlyIn(Dist.CLIENT)
public final class OrlanCameraOverlay {
    /**
     * Colours are ARGB, with the top byte as alpha, so PANEL is a translucent black backing behind
     * the header.
     */
    private static final int FRAME = 0xCC55FF77;
    private static final int TEXT = 0xFFCCFFCC;
    private static final int DIM = 0xFF88AA88;
    private static final int PANEL = 0x66000000;

    /** Draws while the camera view is on. */
    public static final IGuiOverlay OVERLAY = (gui, g, partialTick, w, h) -> {
        if (OrlanCameraHandler.isCameraActive()) render(g, w, h);
    };

    private OrlanCameraOverlay() {}

    private static void render(GuiGraphics g, int w, int h) {
        Entity drone = OrlanCameraHandler.getLinkedDrone();
        // The strike HUD reads the drone and its target without null checks.
        if (drone instanceof ShahedEntity shahed && shahed.m_6084_() && shahed.getStrikeTarget() != null) {
            StrikeCameraOverlay.render(g, w, h, shahed);
            return;
        }
        // This also covers a null drone, since instanceof is false for null.
        if (!(drone instanceof OrlanEntity orlan)) return;
        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;
        renderNightVision(g, mc, w, h);

        // Frame and crosshair.
        int frame = 32, cx = w / 2, cy = h / 2;
        g.m_280509_(frame, frame, w - frame, frame + 1, FRAME);
        g.m_280509_(frame, h - frame - 1, w - frame, h - frame, FRAME);
        g.m_280509_(frame, frame, frame + 1, h - frame, FRAME);
        g.m_280509_(w - frame - 1, frame, w - frame, h - frame, FRAME);
        g.m_280509_(cx - 10, cy, cx + 11, cy + 1, FRAME);
        g.m_280509_(cx, cy - 10, cx + 1, cy + 11, FRAME);

        // Telemetry: name, position, distance to the target, phase, flight time left.
        int px = frame + 6, py = frame + 6;
        Vec3 pos = orlan.m_20182_();
        String head = Tr.s("hud.ata.orlan.header", orlan.getDroneName().getString().toUpperCase(Locale.ROOT));
        g.m_280509_(px - 2, py - 2, px + font.m_92895_(head) + 2, py + 10, PANEL);
        g.m_280056_(font, head, px, py, TEXT, true);
        py += 16;
        g.m_280056_(font, String.format("X: %d  Y: %d  Z: %d",
                (int) pos.f_82479_, (int) pos.f_82480_, (int) pos.f_82481_), px, py, DIM, true);
        BlockPos target = orlan.getTargetPos();
        if (target != null) {
            // Measures horizontal distance only, to the centre of the target block; height is
            // ignored.
            double dx = target.m_123341_() + 0.5 - pos.f_82479_;
            double dz = target.m_123343_() + 0.5 - pos.f_82481_;
            g.m_280056_(font, Tr.s("hud.ata.orlan.to_target", Math.sqrt(dx * dx + dz * dz)), px, py += 12, TEXT, true);
        }
        g.m_280056_(font, Tr.s("hud.ata.orlan.phase." + orlan.getFlightPhase().name().toLowerCase(Locale.ROOT)),
                px, py += 12, DIM, true);
        // Converts ticks to seconds at 20 ticks per second, so 2500 ticks gives 125 s, shown as
        // 02:05.
        int sec = orlan.getRemainingFlightTicks() / 20;
        g.m_280056_(font, Tr.s("hud.ata.orlan.time_left", String.format("%02d:%02d", sec / 60, sec % 60)),
                px, py += 12, DIM, true);

        // Speed, with the vision badge below it.
        String sp = String.format("SPD: %.0f b/s", orlan.m_20184_().m_82553_() * 20.0);
        // Velocity is in blocks per tick, times 20 for blocks per second, so a movement length of
        // 0.5 shows as SPD: 10 b/s. The text is right-aligned 6 pixels inside the frame.
        g.m_280056_(font, sp, w - frame - 6 - font.m_92895_(sp), frame + 6, DIM, true);
        if (OrlanCameraHandler.isNvgActive()) {
            String nv = OrlanCameraHandler.visionName();
            // Shown only in night vision or thermal mode, in bright green, right-aligned just
            // below the speed.
            g.m_280056_(font, nv, w - frame - 6 - font.m_92895_(nv), frame + 19, 0xFF00FF00, true);
        }

        renderCompass(g, mc, cx, frame + 14, OrlanCameraHandler.getCameraYaw());
        // A variant's own camera screen, in the lower right corner.
        DroneVariantsClient.CameraPanel panel = DroneVariantsClient.cameraPanel(orlan.m_6095_());
        // A 64-pixel panel placed 70 pixels in from the frame's lower right corner; nothing is
        // drawn for a drone type without one.
        if (panel != null) panel.render(g, orlan, w - frame - 70, h - frame - 70, 64);
        renderLockOnUI(g, mc, cx, cy - 60, pos, w);
    }

    /** Green tint in night vision only; thermal is Superb Warfare's own screen effect. */
    public static void renderNightVision(GuiGraphics g, Minecraft mc, int w, int h) {
        // isNvgActive is true in both night vision and thermal mode, so the bridge check is what
        // keeps the green tint off in thermal.
        if (OrlanCameraHandler.isNvgActive() && !SbwThermalBridge.isActive()) g.m_280509_(0, 0, w, h, 0x4000FF40);
    }

    /** Heading strip, 60 degrees either side; heading 0 is north, where an entity yaw of 180 looks. */
    public static void renderCompass(GuiGraphics g, Minecraft mc, int cx, int y, float yaw) {
        // Adding 180 turns entity yaw into a compass heading: yaw 180 gives 0 (north) and yaw -90
        // gives 90 (east). floorMod keeps the result in 0 to 359 even for negative yaw.
        int heading = Math.floorMod(Math.round(yaw) + 180, 360);
        g.m_280509_(cx - 60, y, cx + 61, y + 1, DIM);
        // Each pixel step is one degree. Ticks mark every 15 degrees, taller ones every 45, and a
        // letter from NESW, indexed by a / 90, marks every 90.
        for (int d = -60; d <= 60; d++) {
            int a = Math.floorMod(heading + d, 360);
            if (a % 15 != 0) continue;
            g.m_280509_(cx + d, y - (a % 45 == 0 ? 4 : 2), cx + d + 1, y, DIM);
            if (a % 90 == 0) g.m_280056_(mc.f_91062_, "NESW".substring(a / 90, a / 90 + 1), cx + d - 2, y - 13, TEXT, true);
        }
        // The heading is zero-padded to three digits, for example 7 shows as 007, and centred
        // below the strip.
        String value = String.format("%03d", heading);
        g.m_280056_(mc.f_91062_, value, cx - mc.f_91062_.m_92895_(value) / 2, y + 3, TEXT, true);
    }

    /** The lock state; when locked, the point and its distance from the drone. */
    public static void renderLockOnUI(GuiGraphics g, Minecraft mc, int cx, int y, Vec3 dronePos, int w) {
        // The text is centred at y. When locked it is red, with the point's block coordinates
        // truncated to whole numbers and its straight-line distance from the drone. Otherwise it
        // is a dim hint naming the bound lock key.
        Vec3 lock = OrlanCameraHandler.isLocked() ? OrlanCameraHandler.getLockTargetPos() : null;
        String text = lock == null
                ? Tr.s("hud.ata.camera.no_lock", AtaKeys.CAMERA_LOCK.m_90863_().getString())
                : Tr.s("hud.ata.camera.locked", (int) lock.f_82479_, (int) lock.f_82480_, (int) lock.f_82481_,
                        dronePos.m_82554_(lock));
        g.m_280056_(mc.f_91062_, text, cx - mc.f_91062_.m_92895_(text) / 2, y, lock == null ? DIM : 0xFFFF5555, true);
    }
}
