/*
 * Edits one waypoint route per launcher on a top-down map centred on the first position. The
 * constructor copies the routes and asks the server for that map, which is drawn once it arrives.
 * Row buttons pick the active route. Map clicks add or remove points on the active route only.
 * Rendering draws every launcher's sector and route, then length and launch warnings for the
 * active one. Save hands the edited copies to the callback; cancel drops them.
 */
package com.alvenex.airtacticalarsenal.client.gui;

import com.alvenex.airtacticalarsenal.client.ClientRouteLimits;
import com.alvenex.airtacticalarsenal.client.radar.ClientTerrainMaps;
import com.alvenex.airtacticalarsenal.client.radar.RadarDraw;
import com.alvenex.airtacticalarsenal.network.NetworkHandler;
import com.alvenex.airtacticalarsenal.network.RequestRouteMapPacket;
import com.alvenex.airtacticalarsenal.util.LauncherZoneValidator;
import com.alvenex.airtacticalarsenal.util.MapScale;
import com.alvenex.airtacticalarsenal.util.RouteLimits;
import com.alvenex.airtacticalarsenal.util.Tr;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The route editors' common part: the route map around the first position, each launcher with its
 * launch sector and route, points added with a click and removed with a right-click. The length,
 * sector and first-point hints only warn; the server checks them again at launch.
 */
@OnlyIn(Dist.CLIENT)
abstract class RouteEditScreen extends AtaScaledScreen {
    /**
     * Design size of the panel; the scaled base class works from designWidth and designHeight.
     */
    private static final int W = 420;
    private static final int H = 260;
    /**
     * Side of the square map box in pixels; scale() fits the whole route map into it.
     */
    private static final int MAP = 240;
    /**
     * Height of each launcher row button; the rows stack with this step.
     */
    private static final int ROW = 16;
    // The map has no heights; points take the height the server's recon fallback uses.
    private static final int POINT_Y = 64;
    private static final int BG_COLOR = 0xE0101010;
    private static final int BORDER_COLOR = 0xFF2E7D32;

    /**
     * The screen to return to on save, cancel or Esc.
     */
    private final Screen parent;
    /**
     * Launcher positions; index 0 is the map centre. yaws and drones are read at the same indices,
     * so they must be at least as long.
     */
    private final List<BlockPos> positions;
    private final List<Float> yaws;
    private final List<Boolean> drones;
    /**
     * Deep copy of the caller's routes, so edits reach the caller only through onSave.
     */
    private final List<List<BlockPos>> routes = new ArrayList<>();
    private final Consumer<List<List<BlockPos>>> onSave;
    private final String titleKey;
    /**
     * Only colours the length line red when exceeded; nothing is blocked.
     */
    private final int maxLength;
    /**
     * Distance below which the first point gets a warning (600 for recon, 50 for strike).
     */
    private final int minFirst;
    /** False for a drone in flight: the launcher rules (sector, first point) don't apply. */
    private final boolean launcherRules;
    /**
     * One button per position, in the same order, so relabel can match them by index.
     */
    private final List<Button> rows = new ArrayList<>();
    /**
     * Index of the row being edited; it starts at 0, and clicks and Clear act only on
     * routes.get(active).
     */
    private int active;

    /**
     * positions must be non-empty because get(0) is read here, and routes needs an entry for every
     * position because relabel and rendering index them all.
     */
    RouteEditScreen(Screen parent, List<BlockPos> positions, List<Float> yaws, List<Boolean> drones,
                    List<List<BlockPos>> routes, Consumer<List<List<BlockPos>>> onSave,
                    String titleKey, int maxLength, int minFirst, boolean launcherRules) {
        super(Component.m_237113_(""));
        this.parent = parent;
        this.positions = positions;
        this.yaws = yaws;
        this.drones = drones;
        // Copies each inner list, so adding or removing points never touches the caller's lists.
        for (List<BlockPos> r : routes) this.routes.add(new ArrayList<>(r));
        this.onSave = onSave;
        this.titleKey = titleKey;
        this.maxLength = maxLength;
        this.minFirst = minFirst;
        this.launcherRules = launcherRules;
        // The map texture arrives later; until then rendering draws only the plain box.
        NetworkHandler.sendToServer(new RequestRouteMapPacket(positions.get(0)));
    }

    @Override protected int designWidth() { return W; }
    @Override protected int designHeight() { return H; }

    /**
     * Centres the W by H panel in the screen; left() and top() are recomputed on every call, so
     * they follow resizes.
     */
    private int left() { return (this.f_96543_ - W) / 2; }
    private int top() { return (this.f_96544_ - H) / 2; }

    /** GUI pixels per block: the whole route map fits the map box. */
    private double scale() {
        // For example, a map covering 2400 blocks gives 240 / 2400 = 0.1 pixel per block.
        return (double) MAP / (MapScale.ROUTE_CACHE_SIZE * ClientRouteLimits.routeBpp());
    }

    /**
     * positions[0] always sits at the box centre; block x maps to screen x and block z to screen
     * y.
     */
    private double sx(BlockPos p) { return left() + 10 + MAP / 2.0 + (p.m_123341_() - positions.get(0).m_123341_()) * scale(); }
    private double sy(BlockPos p) { return top() + 10 + MAP / 2.0 + (p.m_123343_() - positions.get(0).m_123343_()) * scale(); }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int x = left() + 260;
        rows.clear();
        for (int i = 0; i < positions.size(); i++) {
            // A copy of i for the lambda, so each button selects its own row.
            int idx = i;
            rows.add(m_7787_(Button.m_253074_(Component.m_237113_(""), b -> { active = idx; relabel(); })
                    .m_252987_(x, top() + 36 + i * ROW, 150, ROW - 1).m_253136_()));
        }
        // Labels can only be set after every row exists, and the first call marks row 0 as active.
        relabel();
        m_7787_(Button.m_253074_(Component.m_237115_("gui.ata.route.save"), b -> save())
                .m_252987_(x, top() + 236, 48, 20).m_253136_());
        // Clears only the active route; the other launchers keep their points.
        m_7787_(Button.m_253074_(Component.m_237115_("gui.ata.route.clear"), b -> { routes.get(active).clear(); relabel(); })
                .m_252987_(x + 51, top() + 236, 48, 20).m_253136_());
        m_7787_(Button.m_253074_(Component.m_237115_("gui.ata.route.cancel"), b -> m_7379_())
                .m_252987_(x + 102, top() + 236, 48, 20).m_253136_());
    }

    /** Row labels: the active mark, drone or none, the position and the point count. */
    private void relabel() {
        for (int i = 0; i < rows.size(); i++) {
            BlockPos p = positions.get(i);
            rows.get(i).m_93666_(Component.m_237113_((i == active ? "▶" : "") + (drones.get(i) ? "● [" : "○ [")
                    + p.m_123341_() + ", " + p.m_123343_() + "] " + Tr.s("gui.ata.route.points", routes.get(i).size())));
        }
    }

    private void save() {
        // Passes this screen's copy itself, so edits made after save would still reach the caller.
        onSave.accept(routes);
        Minecraft.m_91087_().m_91152_(parent);
    }

    /** Cancel and Esc go back to the tablet without saving (and without closing it). */
    @Override
    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(parent);
    }

    @Override
    protected boolean mouseClickedScaled(double x, double y, int button) {
        // Buttons get the click first; only unclaimed clicks reach the map.
        if (super.mouseClickedScaled(x, y, button)) return true;
        double mx = x - left() - 10, my = y - top() - 10;
        // Clicks outside the map box are left unhandled.
        if (mx < 0 || my < 0 || mx >= MAP || my >= MAP) return false;
        List<BlockPos> route = routes.get(active);
        BlockPos c = positions.get(0);
        if (button == 0) {
            // The inverse of sx and sy: at 0.1 pixel per block, a click 10 pixels right of centre
            // lands 100 blocks east of positions[0].
            route.add(new BlockPos((int) Math.floor(c.m_123341_() + (mx - MAP / 2.0) / scale()), POINT_Y,
                    (int) Math.floor(c.m_123343_() + (my - MAP / 2.0) / scale())));
        } else if (button == 1) {
            // Removes the active route's point nearest the click, if within 4 pixels.
            int best = -1;
            // 16 is 4 pixels squared; with <=, a tie goes to the later point.
            double bestD = 16;
            for (int i = 0; i < route.size(); i++) {
                double dx = sx(route.get(i)) - x, dy = sy(route.get(i)) - y, d = dx * dx + dy * dy;
                if (d <= bestD) { bestD = d; best = i; }
            }
            // Returning false leaves a click that hit no point unclaimed.
            if (best < 0) return false;
            route.remove(best);
        } else {
            return false;
        }
        relabel();
        return true;
    }

    @Override
    protected void renderScaled(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        int l = left(), t = top();
        // The panel fill goes first, then the border rectangle, with the inner box drawn over it
        // so only a 1-pixel frame shows.
        g.m_280509_(l, t, l + W, t + H, BG_COLOR);
        g.m_280509_(l + 9, t + 9, l + 11 + MAP, t + 11 + MAP, BORDER_COLOR);
        g.m_280509_(l + 10, t + 10, l + 10 + MAP, t + 10 + MAP, 0xFF1A1A1A);
        ResourceLocation map = ClientTerrainMaps.routeTexture(positions.get(0));
        if (map != null) {
            int size = MapScale.ROUTE_CACHE_SIZE;
            // Stretches the whole size-by-size texture over the MAP-by-MAP box.
            g.m_280411_(map, l + 10, t + 10, MAP, MAP, 0, 0, size, size, size, size);
        }
        for (int i = 0; i < positions.size(); i++) {
            BlockPos p = positions.get(i);
            double x = sx(p), y = sy(p);
            if (launcherRules) {
                // Two 30-pixel rays at yaw -80 and yaw +80 mark the edges of the launch sector.
                for (float side : new float[] {-80f, 80f}) {
                    Vec3 d = Vec3.m_82498_(0f, yaws.get(i) + side);
                    RadarDraw.line(g, (int) x, (int) y, (int) (x + d.f_82479_ * 30), (int) (y + d.f_82481_ * 30), 0xFF888800);
                }
            }
            int color = i == active ? 0xFFFFFF55 : 0xFF66BB6A;
            // x and y walk from point to point, so each leg starts where the previous one ended
            // and they end on the target.
            for (BlockPos q : routes.get(i)) {
                RadarDraw.line(g, (int) x, (int) y, (int) sx(q), (int) sy(q), color);
                x = sx(q);
                y = sy(q);
                g.m_280509_((int) x - 1, (int) y - 1, (int) x + 2, (int) y + 2, color);
            }
            // The last point is the target.
            if (!routes.get(i).isEmpty()) g.m_280509_((int) x - 2, (int) y - 2, (int) x + 3, (int) y + 3, 0xFFFF4444);
            // The launcher marker is drawn after its route so it stays on top.
            g.m_280509_((int) sx(p) - 2, (int) sy(p) - 2, (int) sx(p) + 3, (int) sy(p) + 3, 0xFF55FFFF);
        }

        int x = l + 260;
        g.m_280056_(this.f_96547_, Tr.s(titleKey), x, t + 10, 0x66BB6A, false);
        g.m_280056_(this.f_96547_, Tr.s("gui.ata.route.hint"), x, t + 22, 0x888888, false);
        // Starts just below the last row button.
        int y = t + 38 + positions.size() * ROW;
        BlockPos start = positions.get(active);
        List<BlockPos> route = routes.get(active);
        // The rounded length of the active route is compared with maxLength only to pick the text
        // colour.
        int length = (int) Math.round(RouteLimits.pathLength(start, route));
        g.m_280056_(this.f_96547_, Tr.s("gui.ata.route.length", length, maxLength), x, y,
                length > maxLength ? 0xFF4444 : 0xFFFFFF, false);
        if (launcherRules && !route.isEmpty()) {
            BlockPos first = route.get(0);
            // The first point is measured on its own as a one-point route from the launcher.
            if (RouteLimits.pathLength(start, List.of(first)) < minFirst) {
                y += 11;
                g.m_280056_(this.f_96547_, Tr.s("gui.ata.route.first_too_close", minFirst), x, y, 0xFF4444, false);
            }
            if (!LauncherZoneValidator.isTargetInValidZone(start, yaws.get(active), first)) {
                y += 11;
                double angle = LauncherZoneValidator.calculateDeviationAngle(
                        Vec3.m_82512_(start), yaws.get(active), Vec3.m_82512_(first));
                // The deviation is shown without decimals.
                g.m_280056_(this.f_96547_, Tr.s("gui.ata.route.out_of_zone", String.format("%.0f", angle)),
                        x, y, 0xFF4444, false);
            }
        }
        // Called last so the buttons draw over the panel.
        super.renderScaled(g, mouseX, mouseY, partialTick);
    }

    /**
     * Keeps the game running while the editor is open.
     */
    @Override
    public boolean m_7043_() { return false; }
}
