/*
 * Draws the strike drone's camera HUD each time render is called with the screen size and the
 * drone being viewed. Layers go down in a fixed order: the night-vision tint from
 * OrlanCameraOverlay, black letterbox bars and a thin frame, a center crosshair, a telemetry block
 * from the drone's position and strike target, a lock or dive banner, a status line, a controls
 * hint, speed and vision mode on the right, and last the shared compass and lock-on UI. All data
 * comes from the drone and from static calls on StrikeCameraClient and OrlanCameraHandler; the
 * class keeps no state of its own.
 */
package com.alvenex.airtacticalarsenal.client;

import com.alvenex.airtacticalarsenal.entity.ShahedEntity;
import com.alvenex.airtacticalarsenal.util.Tr;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * HUD камеры ударного дрона: визор ПНВ, рамка кадра, перекрестие,
 * блок телеметрии, фаза полёта, статус, скорость и строка управления.
 */
@OnlyIn(Dist.CLIENT)
public final class StrikeCameraOverlay {

    // Палитра HUD (ARGB).
    private static final int FRAME = 0xCCFF5533;   // рамка и перекрестие
    /**
     * Main text color; the telemetry values that change the player's decisions use it, while raw
     * coordinates, health and hints use DIM.
     */
    private static final int TEXT  = 0xFFFFCCBB;   // основной текст
    private static final int DIM   = 0xFFAA8877;   // второстепенный текст
    /**
     * Alpha 0x66 lets the camera image show through behind the header and controls hint.
     */
    private static final int PANEL = 0x66000000;   // полупрозрачная подложка текста

    private StrikeCameraOverlay() {}

    /**
     * Later fills and text are drawn over earlier ones, so the tint goes first and the compass and
     * lock-on UI are drawn last, on top of everything.
     */
    public static void render(GuiGraphics g, int w, int h, ShahedEntity drone) {
        Minecraft mc = Minecraft.m_91087_();

        // 1. ПНВ-фильтр.
        OrlanCameraOverlay.renderNightVision(g, mc, w, h);

        // 2. Чёрные кадровые полосы.
        int frame = 32;
        // Each bar is frame = 32 pixels thick; the side bars run only between the top and bottom
        // bars so the corners are covered once.
        g.m_280509_(0, 0, w, frame, 0xDD000000);
        g.m_280509_(0, h - frame, w, h, 0xDD000000);
        g.m_280509_(0, frame, frame, h - frame, 0xDD000000);
        g.m_280509_(w - frame, frame, w, h - frame, 0xDD000000);

        // 3. Тонкая рамка по краю кадра.
        g.m_280509_(frame, frame, w - frame, frame + 1, FRAME);
        // The frame lines are 1 pixel wide and sit on the inner edge of the bars.
        g.m_280509_(frame, h - frame - 1, w - frame, h - frame, FRAME);
        g.m_280509_(frame, frame, frame + 1, h - frame, FRAME);
        g.m_280509_(w - frame - 1, frame, w - frame, h - frame, FRAME);

        // 4. Перекрестие прицела в центре экрана.
        int cx = w / 2, cy = h / 2, gap = 4, arm = 10;
        // Each arm is 10 pixels long and starts 4 pixels from the center; with w = 320, cx = 160,
        // the left arm spans x 146 to 156 and the right one 165 to 175.
        g.m_280509_(cx - arm - gap, cy, cx - gap, cy + 1, FRAME);
        g.m_280509_(cx + gap + 1, cy, cx + gap + 1 + arm, cy + 1, FRAME);
        g.m_280509_(cx, cy - arm - gap, cx + 1, cy - gap, FRAME);
        g.m_280509_(cx, cy + gap + 1, cx + 1, cy + gap + 1 + arm, FRAME);
        // яркая центральная точка
        g.m_280509_(cx - 1, cy - 1, cx + 2, cy + 2, 0xFFFF2222);

        // 5. Телеметрия.
        int px = frame + 6, py = frame + 6;
        // Distance to target is horizontal only, measured to the center of the target block; a
        // drone at x 10.5, z 0.5 over block (13, y, 4) gets dx 3, dz 4, dist 5.
        Vec3 pos = drone.m_20182_();
        BlockPos tgt = drone.getStrikeTarget();
        double dx = tgt.m_123341_() + 0.5 - pos.f_82479_;
        double dz = tgt.m_123343_() + 0.5 - pos.f_82481_;
        double dist = Math.sqrt(dx * dx + dz * dz);

        // заголовок на плашке, телеметрия ниже
        String head = Tr.s(
                "hud.ata.strike.header",
                drone.getDroneName().getString().toUpperCase(Locale.ROOT));
        // The panel is the header's text width plus 2 pixels on each side and 12 pixels tall, from
        // py - 2 to py + 10.
        g.m_280509_(px - 2, py - 2, px + mc.f_91062_.m_92895_(head) + 2, py + 10, PANEL);
        g.m_280056_(mc.f_91062_, head, px, py, TEXT, true);
        // The header takes a 16-pixel step to clear its panel; every later line steps 12.
        py += 16;
        // Coordinates are cast to int, which truncates toward zero, so -3.7 shows as -3.
        g.m_280056_(mc.f_91062_, String.format("X: %d  Y: %d  Z: %d",
                (int) pos.f_82479_, (int) pos.f_82480_, (int) pos.f_82481_), px, py, DIM, true); py += 12;
        g.m_280056_(mc.f_91062_, Tr.s(
                "hud.ata.strike.target", tgt.m_123341_(), tgt.m_123342_(), tgt.m_123343_()), px, py, TEXT, true); py += 12;
        g.m_280056_(mc.f_91062_, Tr.s(
                "hud.ata.orlan.to_target", dist), px, py, TEXT, true); py += 12;
        // The phase line turns red only while the drone is DIVING.
        g.m_280056_(mc.f_91062_, Tr.s(
                phaseKey(drone.getFlightPhase())), px, py,
                drone.getFlightPhase() == ShahedEntity.FlightPhase.DIVING ? 0xFFFF3333 : DIM, true); py += 12;
        // getHealthPercent is scaled by 100, so 0.5 prints as 50%.
        g.m_280056_(mc.f_91062_, String.format("HP: %.0f%%", drone.getHealthPercent() * 100f), px, py, DIM, true);

        // 5б. Баннер прицеливания/пикирования.
        if (StrikeCameraClient.showNeedLock()) {
            // The need-lock prompt takes priority over the dive banner; both are centered 40
            // pixels below the crosshair.
            String lockMsg = Tr.s("hud.ata.strike.need_lock");
            g.m_280056_(mc.f_91062_, lockMsg, cx - mc.f_91062_.m_92895_(lockMsg) / 2, cy + 40, 0xFFFF4444, true);
        } else if (drone.isAttackCommanded() && StrikeCameraClient.lastSent() != null) {
            Vec3 diveTarget = StrikeCameraClient.lastSent();
            String diveMsg = Tr.s("hud.ata.strike.diving_on",
                    (int) diveTarget.f_82479_, (int) diveTarget.f_82480_, (int) diveTarget.f_82481_,
                    pos.m_82554_(diveTarget));
            g.m_280056_(mc.f_91062_, diveMsg, cx - mc.f_91062_.m_92895_(diveMsg) / 2, cy + 40, 0xFFFF4444, true);
        }

        // 6. Верхний центр: статус дрона.
        String top;
        int topColor;
        // Attack outranks loiter, and loiter outranks the route state.
        if (drone.isAttackCommanded()) {
            top = Tr.s("hud.ata.strike.state.attack");
            topColor = 0xFFFF3333;
        } else if (drone.isLoitering()) {
            // Ticks are divided by 20 per second; 2500 ticks left gives 125 s, shown as 02:05.
            int secLeft = drone.loiterTicksLeft() / 20;
            top = Tr.s("hud.ata.strike.state.loiter",
                    String.format("%02d:%02d", secLeft / 60, secLeft % 60));
            topColor = 0xFFFFDD55;      // жёлтый
        } else {
            top = Tr.s("hud.ata.strike.state.route");
            topColor = DIM;
        }
        // Centered horizontally, 30 pixels below the top bar.
        g.m_280056_(mc.f_91062_, top, cx - mc.f_91062_.m_92895_(top) / 2, frame + 30, topColor, true);

        // 7. Нижняя подсказка управления.
        String help = Tr.s("hud.ata.strike.controls",
                StrikeCameraClient.diveHint().getString(),
                OrlanCameraHandler.visionName());
        // The hint sits 14 pixels above the bottom bar; its panel extends 3 pixels past each end
        // of the text.
        int hy = h - frame - 14;
        g.m_280509_(cx - mc.f_91062_.m_92895_(help) / 2 - 3, hy - 2,
                cx + mc.f_91062_.m_92895_(help) / 2 + 3, hy + 10, PANEL);
        g.m_280056_(mc.f_91062_, help, cx - mc.f_91062_.m_92895_(help) / 2, hy, DIM, true);

        // 8. Правый блок: скорость + режим ПНВ.
        double spd = drone.m_20184_().m_82553_() * 20.0;
        // Velocity length is per tick, so it is multiplied by 20 for blocks per second; 1.5 per
        // tick shows as 30 b/s.
        String sp = String.format("SPD: %.0f b/s", spd);
        // Right-aligned 6 pixels inside the frame, on the same row as the header.
        g.m_280056_(mc.f_91062_, sp, w - frame - 6 - mc.f_91062_.m_92895_(sp), frame + 6, DIM, true);
        // The vision badge appears only while night vision is active, under the speed line.
        if (OrlanCameraHandler.isNvgActive()) {
            String nv = OrlanCameraHandler.visionName();
            int nvx = w - frame - 6 - mc.f_91062_.m_92895_(nv);
            g.m_280509_(nvx - 3, frame + 17, w - frame - 3, frame + 29, 0x88003300);
            g.m_280056_(mc.f_91062_, nv, nvx, frame + 19, 0xFF00FF00, true);
        }

        // 9. Компас и интерфейс захвата (общие с ОРЛАНОМ).
        OrlanCameraOverlay.renderCompass(g, mc, cx, frame + 14, OrlanCameraHandler.getCameraYaw());
        OrlanCameraOverlay.renderLockOnUI(g, mc, cx, cy - 60, pos, w);
    }

    /** Ключ локализованной подписи текущей фазы. */
    private static String phaseKey(ShahedEntity.FlightPhase p) {
        // WARMUP and LAUNCHING share one label, and only DIVING has a strike-specific key.
        return switch (p) {
            case WARMUP, LAUNCHING -> "hud.ata.orlan.phase.launching";
            case CLIMBING          -> "hud.ata.orlan.phase.climbing";
            case CRUISING          -> "hud.ata.orlan.phase.cruising";
            case DIVING            -> "hud.ata.strike.phase.diving";
        };
    }
}
