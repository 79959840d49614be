/*
 * Draws a radar scope as a screen overlay while the player rides a vehicle, reading the radar
 * state held in VehicleRadarClient: shape, half-angle, range, beam and the BLIPS contact map.
 * OVERLAY forwards each frame to render, which places the scope and legend from the client config.
 * It then draws either a forward cone with its apex at the vehicle, or a round scope that can turn
 * with the nose. Both scopes turn each contact into pixels at r / range and pass it to drawBlip,
 * which colours it through colorOf; renderLegend then labels the mode, the range and the same type
 * colours.
 */
package com.alvenex.airtacticalarsenal.client.radar;

import com.alvenex.airtacticalarsenal.config.AtaClientConfig;
import com.alvenex.airtacticalarsenal.config.AtaClientConfig.HudPosition;
import com.alvenex.airtacticalarsenal.radar.vehicle.VehicleRadarProfile;
import com.alvenex.airtacticalarsenal.util.Tr;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/* Vehicle radar HUD: draws the radar scope (cone or round) of the vehicle the player rides,
   with contact blips and a legend beside it. MSA radars show a sweeping beam and fading blips. */
@OnlyIn(Dist.CLIENT)
public final class VehicleRadarHud {

    private VehicleRadarHud() {}

    /**
     * Only the graphics, partial tick and screen size reach render; the partial tick lets
     * positions and the beam be interpolated between ticks.
     */
    public static final IGuiOverlay OVERLAY = (gui, g, partialTick, width, height) ->
            render(g, partialTick, width, height);

    private static final int BG = 0xD8020A04;      // dark field
    private static final int EDGE = 0xFF2FE860;    // boundary outline
    private static final int GRID = 0x582FE860;   // faint range rings + spokes
    private static final int BEAM = 0xE84CFF7A;    // MSA: the live paint line
    private static final int TEXT = 0xFF4CFF7A;    // light green (labels)
    private static final int TEXT_DIM = 0xC02FB050; // dim green (units, type tags)
    private static final int OWN = 0xFFB8FFCC;     // operator chevron

    private static final int MARGIN = 6;       // screen edge -> scope edge
    private static final int LEGEND_W = 30;    // width reserved for the legend
    private static final float TEXT_SCALE = 0.6F;
    private static final int GLOW_LINES = 10;  // MSA: trailing fade of the paint line

    // plane, helicopter, UAV, missile
    static final byte[] TYPES = {4, 3, 5, 1};
    /**
     * Parallel to TYPES: the legend pairs TAGS[i] with TYPES[i], so both arrays must keep the same
     * length and order.
     */
    static final String[] TAGS = {"PLN", "HEL", "UAV", "MSL"};

    /* Blip color per contact type. */
    static int colorOf(byte type) {
        // These codes match the entries of TYPES; any other code falls through to the default red.
        return switch (type) {
            case 4 -> 0xFFFF8040;  // orange plane
            case 3 -> 0xFF40C0FF;  // cyan helicopter
            case 5 -> 0xFFFF2A2A;  // red drone
            case 1 -> 0xFFFFE62A;  // yellow missile

            // other contacts
            default -> 0xFFE04040;
        };
    }

    private static void render(GuiGraphics g, float pt, int screenW, int screenH) {
        Minecraft mc = Minecraft.m_91087_();
        // Draws nothing unless the radar is active, a player exists and the GUI is not hidden.
        if (!VehicleRadarClient.isActive() || mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        if (!AtaClientConfig.VEHICLE_RADAR_HUD.get()) return;
        Entity vehicle = mc.f_91074_.m_20201_();
        // The root vehicle is the player itself when not riding, so this keeps the scope off while
        // on foot.
        if (vehicle == mc.f_91074_) return;

        int size = AtaClientConfig.VEHICLE_RADAR_SIZE.get();
        boolean cone = VehicleRadarClient.shape == VehicleRadarProfile.Shape.CONE;
        int half = VehicleRadarClient.halfAngle;
        int r;
        int scopeW;
        int scopeH;
        if (cone) {
            r = Math.round(size * 0.8F);
            scopeH = r;
            // Cone width is the fan's chord at full range plus two pixels. For example, size 100
            // gives r 80, and half 60 gives ceil(80 × sin 60°) = 70, so scopeW = 142. From 90° up
            // the fan spans the full 2r = 160.
            scopeW = half >= 90 ? 2 * r : 2 * (int) Math.ceil(r * Math.sin(Math.toRadians(half))) + 2;
        } else {
            // Round scope: the disc has radius size/2 and an odd width, so a centre pixel exists.
            r = size / 2;
            scopeW = 2 * r + 1;
            scopeH = 2 * r + 1;
        }
        HudPosition pos = AtaClientConfig.VEHICLE_RADAR_POSITION.get();
        boolean alignRight = pos == HudPosition.RIGHT_CENTER
                || pos == HudPosition.TOP_RIGHT || pos == HudPosition.BOTTOM_RIGHT;
        // Four pixels of gap separate the scope from the legend.
        int totalW = scopeW + 4 + LEGEND_W;
        int x0 = alignRight ? screenW - MARGIN - totalW : MARGIN;
        int y0 = switch (pos) {
            case TOP_LEFT, TOP_RIGHT -> MARGIN;
            // Bottom placements lift the scope a further LEGEND_W pixels above the bottom margin.
            case BOTTOM_LEFT, BOTTOM_RIGHT -> screenH - scopeH - MARGIN - LEGEND_W;
            default -> (screenH - scopeH) / 2;  // vertically centred
        };
        // Right variants read [legend][scope]; left variants [scope][legend]
        int scopeX = alignRight ? x0 + LEGEND_W + 4 : x0;
        int legendX = alignRight ? x0 : x0 + scopeW + 4;

        // Interpolated position and yaw keep the scope steady between ticks.
        Vec3 own = vehicle.m_20318_(pt);
        float yaw = Mth.m_14189_(pt, vehicle.f_19859_, vehicle.m_146908_());
        double fx = -Mth.m_14031_(yaw * 0.017453292F);   // forward, level, yaw-derived
        double fz = Mth.m_14089_(yaw * 0.017453292F);
        // nose is the compass bearing of the forward vector, with 0 toward -Z and 90 toward +X.
        // Yaw 0 gives forward (0, 1), and atan2(0, -1) gives a bearing of 180.
        float nose = (float) Math.toDegrees(Math.atan2(fx, -fz));

        // Pixels per block; r 80 and range 4000 give 0.02. The max(1, …) avoids dividing by zero
        // when range is 0.
        double scale = r / (double) Math.max(1, VehicleRadarClient.range);
        boolean msa = VehicleRadarClient.kind == VehicleRadarProfile.Kind.MSA;
        if (cone) {
            int ax = scopeX + scopeW / 2;
            int ay = y0 + scopeH;   // apex at the bottom-centre (own position)
            RadarDraw.fan(g, ax, ay, scopeH, half, BG);                                   // filled wedge
            for (int mark = 1; mark <= 2; mark++) {                                       // range arcs
                // Arcs sit at one and two thirds of full range; the full-range arc is drawn below
                // in EDGE.
                RadarDraw.arc(g, ax, ay, scopeH * mark / 3.0, -half, half, GRID);
            }
            RadarDraw.ray(g, ax, ay, 0, scopeH, GRID);                                    // boresight
            // Extra spokes at half the half-angle are drawn only for fans wider than 35° on each
            // side.
            if (half > 35) {
                RadarDraw.ray(g, ax, ay, -half / 2.0, scopeH, GRID);
                RadarDraw.ray(g, ax, ay, half / 2.0, scopeH, GRID);
            }
            RadarDraw.ray(g, ax, ay, -half, scopeH, EDGE);                                 // boundary
            RadarDraw.ray(g, ax, ay, half, scopeH, EDGE);
            RadarDraw.arc(g, ax, ay, scopeH, -half, half, EDGE);
            if (msa) {
                float beam = VehicleRadarClient.beamAt(pt);   // the live paint head
                int dir = VehicleRadarClient.beamDir;
                for (int i = GLOW_LINES; i >= 1; i--) {       // trailing fade behind the beam
                    // Each glow line sits 2° further behind the beam, against its sweep direction
                    // dir; lines past the fan edge are skipped.
                    float a = beam - dir * i * 2.0F;
                    if (Math.abs(a) > half) continue;
                    // Alpha rises toward the beam: i 10 gives 0x60 × 1/11 = 8 and i 1 gives 87,
                    // both below the opaque BEAM.
                    int alpha = (int) (0x60 * (1.0F - i / (float) (GLOW_LINES + 1)));
                    RadarDraw.ray(g, ax, ay, a, scopeH, alpha << 24 | 0x4CFF7A);
                }
                RadarDraw.ray(g, ax, ay, beam, scopeH, BEAM); // the live paint line
            }
            // Fan bearing = atan2(side, forward)
            double rx = -Mth.m_14089_(yaw * 0.017453292F);
            double rz = -Mth.m_14031_(yaw * 0.017453292F);
            for (VehicleRadarClient.Blip seen : VehicleRadarClient.BLIPS.values()) {
                double dx = seen.x - own.f_82479_;
                double dz = seen.z - own.f_82481_;
                double fwd = dx * fx + dz * fz;
                double side = dx * rx + dz * rz;
                double dist = Math.sqrt(fwd * fwd + side * side);
                // The range check uses horizontal distance only; height is ignored.
                if (dist > VehicleRadarClient.range) continue;
                double ang = Math.toDegrees(Math.atan2(side, fwd));
                // Contacts outside the half-angle are hidden even when they are in range.
                if (Math.abs(ang) > half) continue;
                int sx = ax + (int) Math.round(side * scale);
                int sy = ay - (int) Math.round(fwd * scale);   // apex is DOWN
                // Heading is drawn relative to the nose, because the cone always points up on
                // screen.
                drawBlip(g, seen, sx, sy, headingBearing(seen.heading) - nose, msa);
            }
            RadarDraw.dot(g, ax, ay - 1, OWN);   // operator chevron at the apex
        } else {
            // The centre uses size/2, matching the disc radius r.
            int cx = scopeX + size / 2;
            int cy = y0 + size / 2;
            int scopeSize = size / 2;
            boolean headingUp = AtaClientConfig.ROUND_RADAR_HEADING_UP.get();
            float rot = headingUp ? nose : 0.0F;   // screen = this bearing; nose shows drift
            RadarDraw.disc(g, cx, cy, scopeSize, BG);
            for (int ring = 1; ring <= 2; ring++) {  // range rings
                RadarDraw.arc(g, cx, cy, scopeSize * ring / 3.0, 0, 360, GRID);
            }
            for (int i = 0; i < 4; i++) {            // spokes
                // Spokes are turned by -rot, so in heading-up mode they stay aligned to the
                // compass.
                RadarDraw.ray(g, cx, cy, i * 90 - rot, scopeSize, GRID);
            }
            RadarDraw.arc(g, cx, cy, scopeSize, 0, 360, EDGE);  // boundary
            if (msa) {
                // Screen bearing = beam bearing - rot; the glow trails the beam in 3° steps.
                float beam = VehicleRadarClient.beamAt(pt) - rot;
                for (int i = GLOW_LINES; i >= 1; i--) {
                    int alpha = (int) (0x60 * (1.0F - i / (float) (GLOW_LINES + 1)));
                    // Here the glow always trails toward lower bearings in 3° steps and is not
                    // clipped, since the disc has no edge angle.
                    RadarDraw.ray(g, cx, cy, beam - i * 3.0F, scopeSize, alpha << 24 | 0x4CFF7A);
                }
                RadarDraw.ray(g, cx, cy, beam, scopeSize, BEAM);
            }
            for (VehicleRadarClient.Blip seen : VehicleRadarClient.BLIPS.values()) {
                double dx = seen.x - own.f_82479_;
                double dz = seen.z - own.f_82481_;
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist > VehicleRadarClient.range) continue;
                // The contact's compass bearing minus rot gives its screen bearing; screen up is
                // bearing 0, so y subtracts the cosine.
                double ang = Math.toRadians(Math.toDegrees(Math.atan2(dx, -dz)) - rot);
                int sx = cx + (int) Math.round(Math.sin(ang) * dist * scale);
                int sy = cy - (int) Math.round(Math.cos(ang) * dist * scale);
                drawBlip(g, seen, sx, sy, headingBearing(seen.heading) - rot, msa);
            }
            // In heading-up mode nose - rot is 0 and the chevron points straight up; in north-up
            // mode it shows the real nose bearing.
            RadarDraw.ray(g, cx, cy, nose - rot, 5.0, OWN);      // own aircraft chevron (drift)
            RadarDraw.dot(g, cx, cy, OWN);
            // north marker on the scope rim
            Font font = mc.f_91062_;
            // The N label sits 5 pixels inside the rim at bearing -rot, nudged by small pixel
            // offsets to centre the glyph.
            text(g, font, "N",
                    cx + (int) Math.round(Math.sin(Math.toRadians(-rot)) * (scopeSize - 5)) - 1,
                    cy - (int) Math.round(Math.cos(Math.toRadians(-rot)) * (scopeSize - 5)) - 2,
                    TEXT_DIM);
        }

        // The legend shares the scope's top edge, y0.
        renderLegend(g, mc.f_91062_, legendX, y0, msa);
    }

    /* Converts an entity yaw into the scope's bearing convention (degrees, as used for the nose). */
    private static float headingBearing(float targetYaw) {
        // This uses the same forward-vector formula as the vehicle's nose, so both bearings share
        // one convention. For example, yaw 90 gives (-1, 0) and a bearing of -90, which is west.
        double vx = -Mth.m_14031_(targetYaw * 0.017453292F);
        double vz = Mth.m_14089_(targetYaw * 0.017453292F);
        return (float) Math.toDegrees(Math.atan2(vx, -vz));
    }

    /* Heading line + blip marker. MSA: blips fade with age since their last paint. */
    private static void drawBlip(GuiGraphics g, VehicleRadarClient.Blip seen,
                                 int x, int y, float headingScreen, boolean msa) {
        int alpha = 0xFF;
        if (msa) {
            // Fade is the share of a paint period since the blip was last painted, capped at 1; a
            // paintPeriod below 1 is treated as 1.
            float fade = Math.min(1.0F, seen.age / (float) Math.max(1, VehicleRadarClient.paintPeriod()));
            // Alpha falls from 0xFF to 0x55; an age of half the period gives 255 - 85 = 170.
            alpha = 0xFF - (int) (0xAA * fade);
        }
        // Masking keeps the RGB from colorOf and replaces its alpha with the faded one.
        int color = alpha << 24 | colorOf(seen.type) & 0x00FFFFFF;
        RadarDraw.ray(g, x, y, headingScreen, 6.0, color);
        RadarDraw.blip(g, x, y, color, seen.friendly);
    }

    /* Legend: mode, range, one colored swatch per contact type, team marker last. */
    private static void renderLegend(GuiGraphics g, Font font, int x, int y, boolean msa) {
        // Rows are 7 pixels apart at TEXT_SCALE.
        int line = 7;
        text(g, font, msa ? "MSA" : "AESA", x, y, TEXT);
        text(g, font, Tr.s("gui.ata.radar.meters", VehicleRadarClient.range), x, y + line, TEXT_DIM);
        // Swatch rows start 3 pixels below the mode and range lines.
        int ly = y + line * 2 + 3;
        for (int i = 0; i < TYPES.length; i++) {
            // The swatch is drawn 2 pixels in from the row's corner, to the left of its tag at x +
            // 7.
            RadarDraw.blip(g, x + 2, ly + 2, colorOf(TYPES[i]), false);
            text(g, font, TAGS[i], x + 7, ly, TEXT_DIM);
            ly += line;
        }
        // After the four type rows comes the team row, which uses the friendly marker in TEXT
        // colour.
        RadarDraw.blip(g, x + 2, ly + 2, TEXT, true);
        text(g, font, Tr.s("gui.ata.vehicle_radar.team"), x + 7, ly, TEXT_DIM);
    }

    private static void text(GuiGraphics g, Font font, String s, int x, int y, int color) {
        // Push, move to (x, y), scale, draw at the origin, then pop. The scale applies only to
        // this string, and the position itself is not scaled.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0);
        g.m_280168_().m_85841_(TEXT_SCALE, TEXT_SCALE, 1.0F);
        g.m_280056_(font, s, 0, 0, color, false);
        g.m_280168_().m_85849_();
    }
}
