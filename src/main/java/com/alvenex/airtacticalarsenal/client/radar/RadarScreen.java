/*
 * Shows one radar block's state: a scope centred on the radar, an optional terrain map under it,
 * contact markers and a side panel. It polls the server every 20 ticks. Replies come in through
 * the static accept, which copies them into the open screen for the same position and refreshes
 * which buttons are enabled. The mode and alert buttons send a toggle and then request a fresh
 * update at once.
 */
package com.alvenex.airtacticalarsenal.client.radar;

import com.alvenex.airtacticalarsenal.client.ClientRouteLimits;
import com.alvenex.airtacticalarsenal.client.gui.AtaScaledScreen;
import com.alvenex.airtacticalarsenal.network.NetworkHandler;
import com.alvenex.airtacticalarsenal.network.RadarUpdatePacket.TargetData;
import com.alvenex.airtacticalarsenal.network.RequestRadarUpdatePacket;
import com.alvenex.airtacticalarsenal.network.ToggleRadarAlarmPacket;
import com.alvenex.airtacticalarsenal.util.MapScale;
import com.alvenex.airtacticalarsenal.util.Tr;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** The radar block's screen: north-up scope over the terrain map, contact list, alarm state and controls. */
@OnlyIn(Dist.CLIENT)
public class RadarScreen extends AtaScaledScreen {
    /**
     * Scope radius in pixels; the scope spans 2R, and the side panel starts at 2R + 20.
     */
    private static final int R = 100;           // scope radius
    private static final int W = 390, H = 220;
    /**
     * In-range contacts beyond this count are still drawn on the scope but not listed.
     */
    private static final int MAX_LINES = 8;     // contacts listed beside the scope
    private static final int DARK = 0xF0020A04, EDGE = 0xFF2FE860, OWN = 0xFFB8FFCC;
    private static final int TEXT = 0x4CFF7A, DIM = 0x2FB050, WARN = 0xFF5050;

    private final BlockPos pos;
    /**
     * When true, the terrain map is never drawn and the scope is a plain dark disc.
     */
    private final boolean dark;
    /**
     * Empty until the first server reply arrives.
     */
    private List<TargetData> targets = List.of();
    private int minAltitude;
    private boolean openSky = true;
    /**
     * Bit flags: 1 is manual mode, 2 a manual alert, 4 a relayed alarm.
     */
    private int alarm;
    /**
     * Whether the server allows this player to use the buttons.
     */
    private boolean control;
    private Button modeButton, alertButton;
    private int ticks;

    public RadarScreen(BlockPos pos, boolean dark) {
        super(Component.m_237115_("block.ata.shahed_radar"));
        this.pos = pos;
        this.dark = dark;
    }

    /** A server update; used only while this radar's screen is open. */
    public static void accept(BlockPos radarPos, List<TargetData> targets, int minAltitude, boolean openSky,
                              int alarm, boolean control) {
        if (!(Minecraft.m_91087_().f_91080_ instanceof RadarScreen s) || !s.pos.equals(radarPos)) return;
        s.targets = targets;
        s.minAltitude = minAltitude;
        s.openSky = openSky;
        s.alarm = alarm;
        s.control = control;
        s.updateButtons();
    }

    @Override protected int designWidth() { return W; }
    @Override protected int designHeight() { return H; }
    private int left() { return (f_96543_ - W) / 2; }
    private int top() { return (f_96544_ - H) / 2; }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Buttons sit in the side column, 24 pixels above the panel bottom.
        int x = left() + 2 * R + 20, y = top() + H - 24;
        modeButton = m_7787_(Button.m_253074_(Component.m_237115_("gui.ata.radar.mode"),
                b -> toggle(ToggleRadarAlarmPacket.TOGGLE_MODE)).m_252987_(x, y, 80, 20).m_253136_());
        alertButton = m_7787_(Button.m_253074_(Component.m_237115_("gui.ata.radar.alert"),
                b -> toggle(ToggleRadarAlarmPacket.TOGGLE_ALERT)).m_252987_(x + 85, y, 80, 20).m_253136_());
        updateButtons();
        // Asks for the first update at once instead of waiting 20 ticks.
        NetworkHandler.sendToServer(new RequestRadarUpdatePacket(pos));
    }

    /** Control needs the server's consent; the alert exists only in manual mode. */
    private void updateButtons() {
        modeButton.f_93623_ = control;
        alertButton.f_93623_ = control && (alarm & 1) != 0;
    }

    private void toggle(int action) {
        NetworkHandler.sendToServer(new ToggleRadarAlarmPacket(pos, action));
        // Requests a fresh state right after the toggle so the change shows before the next poll.
        NetworkHandler.sendToServer(new RequestRadarUpdatePacket(pos));
    }

    @Override
    public void m_86600_() {
        // Polled at the block's own 20-tick rate.
        if (++ticks % 20 == 0) NetworkHandler.sendToServer(new RequestRadarUpdatePacket(pos));
    }

    @Override
    protected void renderScaled(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        // Scope centre: R from the panel's left edge plus 5, and from its top plus 10.
        int cx = left() + R + 5, cy = top() + R + 10;
        int range = ClientRouteLimits.radarRange();
        ResourceLocation map = dark ? null : ClientTerrainMaps.radarTexture(pos);
        if (map != null) {
            // The map is centred on the radar: its middle texel is the radar's column.
            int span = 2 * range / ClientRouteLimits.radarBpp();
            float u = (MapScale.RADAR_CACHE_SIZE - span) / 2f;
            g.m_280411_(map, cx - R, cy - R, 2 * R, 2 * R, u, u, span, span,
                    MapScale.RADAR_CACHE_SIZE, MapScale.RADAR_CACHE_SIZE);
        } else {
            RadarDraw.disc(g, cx, cy, R, DARK);
        }
        RadarDraw.arc(g, cx, cy, R, 0, 360, EDGE);
        g.m_280056_(f_96547_, "N", cx - 2, cy - R - 10, TEXT, false);

        int x = left() + 2 * R + 20, y = top() + 10;
        y = line(g, Tr.s("block.ata.shahed_radar"), x, y, TEXT);
        y = line(g, Tr.s("gui.ata.radar.meters", range) + "  " + Tr.s("gui.ata.radar.min_altitude", minAltitude), x, y, DIM);
        y = line(g, Tr.s((alarm & 1) != 0 ? "gui.ata.radar.manual" : "gui.ata.radar.auto"), x, y, TEXT);
        if ((alarm & 2) != 0) y = line(g, Tr.s("gui.ata.radar.manual_alert"), x, y, WARN);
        if ((alarm & 4) != 0) y = line(g, Tr.s("gui.ata.radar.relayed"), x, y, WARN);
        if (!openSky) y = line(g, Tr.s("gui.ata.radar.no_sky"), x, y, WARN);
        if (!control) y = line(g, Tr.s("gui.ata.radar.no_control"), x, y, DIM);
        // Counts every target received, including those later skipped as out of range.
        y = line(g, Tr.s("gui.ata.radar.contacts", targets.size()), x, y + 4, TEXT);

        Vec3 c = Vec3.m_82512_(pos);
        // Pixels per block, so a contact exactly at range lands on the scope edge.
        double scale = R / (double) range;
        int listed = 0;
        for (TargetData t : targets) {
            double dx = t.pos().f_82479_ - c.f_82479_, dz = t.pos().f_82481_ - c.f_82481_;
            double dist = Math.sqrt(dx * dx + dz * dz);
            // Contacts beyond the range are neither drawn nor listed.
            if (dist > range) continue;
            int color = VehicleRadarHud.colorOf(t.type());
            // East is right and south is down, matching the north-up scope.
            int sx = cx + (int) Math.round(dx * scale), sy = cy + (int) Math.round(dz * scale);
            // Yaw 0 faces +Z, which is down on a north-up scope: bearing = yaw + 180.
            float heading = ((t.yaw() + 180) % 360 + 360) % 360;
            RadarDraw.ray(g, sx, sy, heading, 6, color);
            RadarDraw.blip(g, sx, sy, color, t.friendly());
            // Only in-range contacts count toward the limit.
            if (listed++ < MAX_LINES) {
                // Speed is multiplied by 20, the number of game ticks per second; the colour's top
                // byte is masked off for the text.
                y = line(g, Tr.s("gui.ata.radar.contact", tag(t.type()),
                        Tr.s(t.friendly() ? "gui.ata.radar.friend" : "gui.ata.radar.foe"),
                        heading, t.speed() * 20, dist), x, y, color & 0xFFFFFF);
            }
        }
        // Drawn last so the radar's own dot stays over the contact markers.
        RadarDraw.dot(g, cx, cy, OWN);
        super.renderScaled(g, mouseX, mouseY, partialTick);
    }

    /**
     * Draws one text line and returns the y for the next, 11 pixels lower.
     */
    private int line(GuiGraphics g, String s, int x, int y, int color) {
        g.m_280056_(f_96547_, s, x, y, color, false);
        return y + 11;
    }

    /**
     * TYPES and TAGS are parallel arrays; an unknown type shows as "?".
     */
    private static String tag(byte type) {
        for (int i = 0; i < VehicleRadarHud.TYPES.length; i++) {
            if (VehicleRadarHud.TYPES[i] == type) return VehicleRadarHud.TAGS[i];
        }
        return "?";
    }
}
