/*
 * Client screen for a UAV tablet. The upper pane lists linked launcher positions and the lower
 * pane lists airborne drones, both built from OpenUavTabletPacket records. The constructor and
 * update pass those records through setData, which re-maps the selection and checkmarks by block
 * position so they survive each server refresh. The button lists are then rebuilt from the
 * launchers, routes, flying, checked and launchedLocally state. Route edits open ShahedRouteScreen
 * or OrlanRouteScreen with a callback that writes the routes back and sends them to the server,
 * while launch, unlink, camera, return and periodic refresh go out as packets through
 * NetworkHandler.
 */
package com.alvenex.airtacticalarsenal.client.gui;

import com.alvenex.airtacticalarsenal.client.ClientDroneNames;
import com.alvenex.airtacticalarsenal.client.ClientRouteLimits;
import com.alvenex.airtacticalarsenal.client.OrlanCameraHandler;
import com.alvenex.airtacticalarsenal.entity.OrlanEntity;
import com.alvenex.airtacticalarsenal.entity.UavLauncherEntity;
import com.alvenex.airtacticalarsenal.entity.ShahedEntity;
import com.alvenex.airtacticalarsenal.client.ClientPacketHandler;
import com.alvenex.airtacticalarsenal.network.LaunchFromReconUavTabletPacket;
import com.alvenex.airtacticalarsenal.network.LaunchShahedByRoutePacket;
import com.alvenex.airtacticalarsenal.network.NetworkHandler;
import com.alvenex.airtacticalarsenal.network.OpenUavTabletPacket;
import com.alvenex.airtacticalarsenal.network.OrlanCameraViewPacket;
import com.alvenex.airtacticalarsenal.network.OrlanReturnPacket;
import com.alvenex.airtacticalarsenal.network.RefreshUavTabletPacket;
import com.alvenex.airtacticalarsenal.network.RemoveLauncherFromTabletPacket;
import com.alvenex.airtacticalarsenal.network.SaveLauncherRoutePacket;
import com.alvenex.airtacticalarsenal.network.UpdateOrlanRoutePacket;
import com.alvenex.airtacticalarsenal.util.Tr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Рабочий стол дистанционного пульта БПЛА.
 */
@OnlyIn(Dist.CLIENT)
public class UavTabletScreen extends AtaScaledScreen {
    /**
     * Design size returned by designWidth and designHeight; every widget and drawing position in
     * this class is an offset from left() and top(), which center this box.
     */
    private static final int GUI_WIDTH = 440;
    private static final int GUI_HEIGHT = 370;

    private static final int BORDER_COLOR = 0xFF2E7D32;
    private static final int ACCENT_COLOR = 0xFF66BB6A;
    private static final int BG_COLOR = 0xE0101010;
    /**
     * Launcher rows are 22 px apart starting at LIST_TOP, so six rows put the select-all button at
     * 40 + 6 * 22 + 4 = 176 below the top, above DIVIDER_Y at 206.
     */
    private static final int MAX_VISIBLE_LAUNCHERS = 6;
    /**
     * Drone rows are 24 px apart from DRONES_TOP, so five rows end at 226 + 4 * 24 + 20 = 342,
     * above the status line drawn at GUI_HEIGHT - 14 = 356.
     */
    private static final int MAX_VISIBLE_DRONES = 5;

    private static final int LIST_TOP = 40;
    private static final int DIVIDER_Y = 206;
    private static final int DRONES_TOP = 226;
    /**
     * Scale applied to the return arrow drawn over each return button, since those buttons carry
     * an empty label.
     */
    private static final float RETURN_ICON_SCALE = 2.0F;

    // Период запроса обновления данных с сервера, в тиках.
    private static final int REFRESH_TICKS = 40;

    /**
     * Both lists are replaced wholesale by setData; a launcher's index in this list is the key
     * shared by selected, checked, launchedLocally and the routes list.
     */
    private final List<OpenUavTabletPacket.LauncherInfo> launchers = new ArrayList<>();
    private final List<OpenUavTabletPacket.FlyingInfo> flying = new ArrayList<>();

    // Локальный черновой маршрут по стартовой позиции.
    private final List<List<BlockPos>> routes = new ArrayList<>();
    /**
     * Launcher indices launched from this screen since the last server data; hasDrone treats them
     * as empty so the same drone cannot be launched twice before the next setData clears this set.
     */
    private final Set<Integer> launchedLocally = new HashSet<>();

    /**
     * Index into launchers, or -1 when nothing is selected.
     */
    private int selected = -1;
    /**
     * Launcher indices marked by shift-click or select-all; when non-empty they take priority over
     * the selection for route editing.
     */
    private final Set<Integer> checked = new HashSet<>();
    /**
     * First visible launcher index, kept in the range 0 to launchers.size() -
     * MAX_VISIBLE_LAUNCHERS, with 0 as the floor for short lists.
     */
    private int scrollOffset;
    private int droneScrollOffset;

    private Button launchButton;
    private Button launchAllButton;
    private Button removeButton;
    private Button routeButton;
    private Button checkAllButton;
    private final List<Button> launcherButtons = new ArrayList<>();
    private final List<Button> droneButtons = new ArrayList<>();
    private final List<Button> returnButtons = new ArrayList<>();
    /**
     * Remaining ticks per recon drone entity id, counted down locally each tick and reloaded from
     * the packet on every setData.
     */
    private final Map<Integer, Integer> localTimers = new HashMap<>();

    /**
     * Drives the 20-tick rebuild of the drone rows and the REFRESH_TICKS server request.
     */
    private int tickCounter;
    /**
     * Single status line at the bottom of the panel; an empty string means nothing is drawn.
     */
    private String statusMessage = "";

    public UavTabletScreen(List<OpenUavTabletPacket.LauncherInfo> launchers,
                           List<OpenUavTabletPacket.FlyingInfo> flying) {
        // The title component is empty because renderScaled draws its own title text.
        super(Component.m_237113_(""));
        // At this point no buttons exist yet, so only the data fields are filled; m_7856_ builds
        // the widgets later.
        setData(launchers, flying);
    }

    @Override protected int designWidth() { return GUI_WIDTH; }
    @Override protected int designHeight() { return GUI_HEIGHT; }

    private void setData(List<OpenUavTabletPacket.LauncherInfo> newLaunchers,
                         List<OpenUavTabletPacket.FlyingInfo> newFlying) {
        // Selection and checkmarks are remembered by block position rather than index, because the
        // new list may reorder or drop launchers.
        BlockPos selectedPos = selected >= 0 && selected < launchers.size()
            ? launchers.get(selected).pos() : null;
        Set<BlockPos> checkedPos = new HashSet<>();
        // Indices beyond the current list are skipped so a stale checkmark cannot throw.
        for (int idx : checked) if (idx < launchers.size()) checkedPos.add(launchers.get(idx).pos());
        launchers.clear();
        launchers.addAll(newLaunchers);

        routes.clear();
        // Each route is copied into a fresh list, so local edits change only this screen's draft.
        for (OpenUavTabletPacket.LauncherInfo info : launchers) routes.add(new ArrayList<>(info.route()));
        flying.clear();
        flying.addAll(newFlying);
        // Server data now reflects any launch, so the local launch marks are dropped.
        launchedLocally.clear();

        selected = -1;
        checked.clear();
        // Example: if the launcher at position P moved from index 3 to index 1, selected becomes
        // 1; if P is gone, selected stays -1 and its checkmark is lost.
        for (int i = 0; i < launchers.size(); i++) {
            BlockPos pos = launchers.get(i).pos();
            if (pos.equals(selectedPos)) selected = i;
            if (checkedPos.contains(pos)) checked.add(i);
        }

        // Example: with 4 launchers, size - 6 is -2, so min gives -2 and max raises it to 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, launchers.size() - MAX_VISIBLE_LAUNCHERS));
        droneScrollOffset = Math.max(0, Math.min(droneScrollOffset, flying.size() - MAX_VISIBLE_DRONES));

        localTimers.clear();
        for (OpenUavTabletPacket.FlyingInfo f : flying) {
            // Only recon drones get a countdown; strike entries show no timer in droneEntry.
            if (f.recon()) localTimers.put(f.entityId(), f.remainingTicks());
        }
    }

    public void update(List<OpenUavTabletPacket.LauncherInfo> newLaunchers,
                       List<OpenUavTabletPacket.FlyingInfo> newFlying) {
        setData(newLaunchers, newFlying);
        // launchButton stays null until m_7856_ runs, so an update that arrives before the widgets
        // exist only stores data.
        if (launchButton != null) {
            rebuildLauncherButtons();
            rebuildDroneButtons();
            updateButtonStates();
            updateCheckAllButton();
        }
    }

    /**
     * Centers the design box horizontally: with f_96543_ of 640, left is (640 - 440) / 2 = 100.
     */
    private int left() { return (this.f_96543_ - GUI_WIDTH) / 2; }
    private int top() { return (this.f_96544_ - GUI_HEIGHT) / 2; }

    @Override
    protected void m_7856_() {
        // Superclass setup runs first, then both list rebuilds; each rebuild first removes the
        // buttons it added last time, so re-running this method does not stack old rows.
        super.m_7856_();
        int guiLeft = left();
        int guiTop = top();
        int rightX = guiLeft + 205;
        int btnW = 110;
        rebuildLauncherButtons();
        rebuildDroneButtons();

        // Placed just below the last launcher row; its label flips between select and deselect
        // through updateCheckAllButton.
        checkAllButton = Button.m_253074_(
                Component.m_237115_(allChecked() ? "gui.ata.tablet.deselect_all" : "gui.ata.tablet.select_all"),
                b -> toggleCheckAll()
        ).m_252987_(guiLeft + 10, guiTop + LIST_TOP + MAX_VISIBLE_LAUNCHERS * 22 + 4, 180, 18).m_253136_();
        m_7787_(checkAllButton);

        routeButton = Button.m_253074_(Component.m_237115_("gui.ata.tablet.route"),
                b -> onRouteClicked()).m_252987_(rightX, guiTop + 130, btnW, 20).m_253136_();
        m_7787_(routeButton);

        removeButton = Button.m_253074_(Component.m_237115_("gui.ata.tablet.unlink"),
                b -> onRemoveClicked()).m_252987_(rightX + btnW + 5, guiTop + 130, btnW, 20).m_253136_();
        m_7787_(removeButton);

        launchButton = Button.m_253074_(Component.m_237115_("gui.ata.tablet.launch"),
                b -> onLaunchClicked()).m_252987_(rightX, guiTop + 155, btnW, 20).m_253136_();
        m_7787_(launchButton);

        launchAllButton = Button.m_253074_(Component.m_237115_("gui.ata.tablet.launch_all"),
                b -> onLaunchAllClicked()).m_252987_(rightX + btnW + 5, guiTop + 155, btnW, 20).m_253136_();
        m_7787_(launchAllButton);
        // Must come last, because updateButtonStates writes to all four action buttons and would
        // fail if any were still null.
        updateButtonStates();
    }

    /**
     * An empty list never counts as fully checked, so the label offers select-all.
     */
    private boolean allChecked() { return !launchers.isEmpty() && checked.size() == launchers.size(); }
    private boolean hasDrone(int idx) {
        // Also checks the index range, so a stale index returns false instead of throwing.
        return idx >= 0 && idx < launchers.size() && launchers.get(idx).hasDrone() && !launchedLocally.contains(idx);
    }
    /**
     * A launcher has a route only when its local draft list holds at least one point.
     */
    private boolean hasRoute(int idx) { return idx >= 0 && idx < routes.size() && !routes.get(idx).isEmpty(); }
    /**
     * ROLE_NONE means no role is stored, so the launcher weight decides: heavy maps to ROLE_STRIKE,
     * light to ROLE_RECON. ROLE_STRIKE opens the Shahed route editor.
     */
    private int effectiveRole(int idx) {
        OpenUavTabletPacket.LauncherInfo info = launchers.get(idx);
        if (info.role() != UavLauncherEntity.ROLE_NONE) return info.role();
        return info.heavy() ? UavLauncherEntity.ROLE_STRIKE : UavLauncherEntity.ROLE_RECON;
    }
    /**
     * Example: a launcher with a drone and a three-point route that lies beyond tabletRange() is
     * not ready, so neither launch button fires for it.
     */
    private boolean ready(int idx) { return hasDrone(idx) && hasRoute(idx) && isPlayerInRange(idx); }

    @Override
    public boolean mouseScrolledScaled(double mouseX, double mouseY, double delta) {
        int guiTop = top();
        // The horizontal divider at DIVIDER_Y decides which list scrolls.
        if (mouseY < guiTop + DIVIDER_Y) {
            // Scroll the launcher list only while the cursor is over it.
            if (launchers.size() > MAX_VISIBLE_LAUNCHERS && mouseX < left() + 10 + 185) {
                // A positive delta scrolls up by lowering the offset; example: 10 launchers,
                // offset 4, delta -1 gives min(5, 4) = 4, already the last page.
                scrollOffset = Math.max(0, Math.min(scrollOffset - (int) delta,
                    launchers.size() - MAX_VISIBLE_LAUNCHERS));
                rebuildLauncherButtons();
            }
        } else if (flying.size() > MAX_VISIBLE_DRONES) {
            // The drone list scrolls for any cursor position below the divider, with no horizontal
            // check.
            droneScrollOffset = Math.max(0, Math.min(droneScrollOffset - (int) delta,
                flying.size() - MAX_VISIBLE_DRONES));
            rebuildDroneButtons();
        }
        // The superclass result is returned whether or not a list moved.
        return super.mouseScrolledScaled(mouseX, mouseY, delta);
    }

    private void rebuildLauncherButtons() {
        // Old row buttons are removed from the screen before new ones are made, so click handlers
        // bound to stale indices do not linger.
        for (Button b : launcherButtons) m_169411_(b);
        launcherButtons.clear();
        int guiLeft = left();
        int guiTop = top();
        // Example: 8 launchers with offset 2 show min(6, 6) = 6 rows, indices 2 to 7.
        int visible = Math.min(launchers.size() - scrollOffset, MAX_VISIBLE_LAUNCHERS);
        for (int i = 0; i < visible; i++) {
            int idx = i + scrollOffset;
            OpenUavTabletPacket.LauncherInfo info = launchers.get(idx);
            String check = checked.contains(idx) ? "§a[✔]" : "§7[ ]";
            // The icon reads the stored role, not effectiveRole, so a launcher with ROLE_NONE
            // shows the blue dot even when it is heavy.
            String droneIcon = !hasDrone(idx) ? "§8○" : (info.role() == UavLauncherEntity.ROLE_STRIKE ? "§c●" : "§b●");
            String routeIcon = hasRoute(idx) ? "§a→" : "§8-";
            String weight = info.heavy() ? "§6H" : "§eL";
            String text = check + " " + droneIcon + " " + routeIcon + " " + weight + " §f" +
                Tr.s("gui.ata.tablet.launcher_short", idx + 1);
            // The arrow prefix marks the selected row.
            if (idx == selected) text = "▶" + text;
            Button btn = Button.m_253074_(Component.m_237113_(text), b -> onLauncherButtonClicked(idx))
                .m_252987_(guiLeft + 10, guiTop + LIST_TOP + i * 22, 180, 20).m_253136_();
            launcherButtons.add(btn);
            m_7787_(btn);
        }
    }

    private void rebuildDroneButtons() {
        // returnButtons is a subset of droneButtons that is kept only so renderScaled can draw
        // arrows over them, so both lists are cleared together.
        for (Button b : droneButtons) m_169411_(b);
        droneButtons.clear();
        returnButtons.clear();
        int guiLeft = left();
        int guiTop = top();
        int visible = Math.min(flying.size() - droneScrollOffset, MAX_VISIBLE_DRONES);
        for (int i = 0; i < visible; i++) {
            int idx = i + droneScrollOffset;
            OpenUavTabletPacket.FlyingInfo drone = flying.get(idx);
            int y = guiTop + DRONES_TOP + i * 24;
            // Recon rows are 340 px wide to leave room for the route button at x 355 and the
            // return button at x 395; strike rows span 410 px.
            Button main = Button.m_253074_(Component.m_237113_(droneEntry(drone, idx)),
                    b -> connectCamera(drone))
                .m_252987_(guiLeft + 10, y, drone.recon() ? 340 : 410, 20).m_253136_();
            // The row button is active only when the drone reports a camera, which matches the
            // early return in connectCamera.
            main.f_93623_ = drone.camera();
            droneButtons.add(main);
            m_7787_(main);
            if (drone.recon()) {
                Button routeBtn = Button.m_253074_(Component.m_237113_("§6→"), b -> updateDroneRoute(drone))
                    .m_252987_(guiLeft + 355, y, 35, 20).m_253136_();
                droneButtons.add(routeBtn);
                m_7787_(routeBtn);
                // Its label is empty; renderScaled draws a scaled arrow centered on it.
                Button back = Button.m_253074_(Component.m_237119_(), b -> returnDrone(drone))
                    .m_252987_(guiLeft + 395, y, 35, 20).m_253136_();
                droneButtons.add(back);
                returnButtons.add(back);
                m_7787_(back);
            }
        }
    }

    private String droneEntry(OpenUavTabletPacket.FlyingInfo drone, int idx) {
        // The second argument is the translation key used by ClientDroneNames.name, chosen by
        // drone type.
        String name = ClientDroneNames.name(drone.entityId(),
            drone.recon() ? "drone.ata.orlan" : "drone.ata.shahed");
        int x = drone.x(), z = drone.z();
        // When the entity is loaded in the client level, its live x and z replace the packet
        // coordinates.
        Entity e = Minecraft.m_91087_().f_91073_ != null ? Minecraft.m_91087_().f_91073_.m_6815_(drone.entityId()) : null;
        if (e != null) { x = (int) e.m_20185_(); z = (int) e.m_20189_(); }
        String phase = drone.recon() ? reconPhase(drone) : strikePhase(drone.phase());
        String extra = "";
        if (drone.recon()) {
            // Example: 2450 remaining ticks is 122 seconds, shown as 02:02; a negative timer is
            // shown as 00:00.
            int sec = Math.max(0, localTimers.getOrDefault(drone.entityId(), drone.remainingTicks())) / 20;
            extra = String.format("§e%02d:%02d", sec / 60, sec % 60);
        }
        String camera = drone.camera() ? " §a" + Tr.s("gui.ata.uav_tablet.camera") : "";
        // The camera tag is appended after the translated entry text.
        return Tr.s("gui.ata.uav_tablet.entry", name, idx + 1, x, z, phase, extra) + camera;
    }

    private String reconPhase(OpenUavTabletPacket.FlyingInfo drone) {
        int phase = drone.phase();
        // A cached phase from ClientPacketHandler overrides the packet value when one exists.
        int[] cached = ClientPacketHandler.getCachedOrlanData(drone.entityId());
        if (cached != null) phase = cached[0];
        OrlanEntity.FlightPhase[] phases = OrlanEntity.FlightPhase.values();
        // An out-of-range phase ordinal yields an empty marker instead of throwing.
        if (phase < 0 || phase >= phases.length) return "";
        return switch (phases[phase]) {
            case LAUNCHING, CLIMBING -> "§d▲";
            case CRUISING -> "§6→";
            case PATROLLING -> "§a◎";
            case RETURNING -> "§c↩";
            case LANDING -> "§e▼";
            case LANDED -> "§7■";
        };
    }

    /**
     * Strike drones use only the packet phase; no cached value is consulted.
     */
    private static String strikePhase(int phase) {
        ShahedEntity.FlightPhase[] phases = ShahedEntity.FlightPhase.values();
        if (phase < 0 || phase >= phases.length) return "";
        return switch (phases[phase]) {
            case WARMUP, LAUNCHING, CLIMBING -> "§d▲";
            case CRUISING -> "§6→";
            case DIVING -> "§c▼";
        };
    }

    private void onLauncherButtonClicked(int index) {
        // With shift held the click toggles the checkmark; remove returns false when the index was
        // absent, so it is added instead.
        if (Screen.m_96638_()) {
            if (!checked.remove(index)) checked.add(index);
        } else if (index >= 0 && index < launchers.size()) {
            selected = index;
            statusMessage = "";
        }
        rebuildLauncherButtons();
        updateButtonStates();
        updateCheckAllButton();
    }

    private void toggleCheckAll() {
        // When all are checked the whole set is cleared, otherwise every index is added.
        if (allChecked()) checked.clear();
        else for (int i = 0; i < launchers.size(); i++) checked.add(i);
        rebuildLauncherButtons();
        updateButtonStates();
        updateCheckAllButton();
    }

    private void updateCheckAllButton() {
        if (checkAllButton != null) {
            checkAllButton.m_93666_(Component.m_237115_(
                allChecked() ? "gui.ata.tablet.deselect_all" : "gui.ata.tablet.select_all"));
        }
    }

    private boolean isPlayerInRange(int idx) {
        // Without a client player nothing is in range, so nothing counts as ready.
        if (idx < 0 || idx >= launchers.size() || Minecraft.m_91087_().f_91074_ == null) return false;
        BlockPos pos = launchers.get(idx).pos();
        // Distance is measured from the player's position to the launcher block's center.
        double dist = Minecraft.m_91087_().f_91074_.m_20182_().m_82554_(Vec3.m_82512_(pos));
        return dist <= ClientRouteLimits.tabletRange();
    }

    private void updateButtonStates() {
        boolean hasSelection = selected >= 0 && selected < launchers.size();
        boolean inRange = hasSelection && isPlayerInRange(selected);
        // Launch needs the selected launcher to be ready, while unlink needs only a selection.
        launchButton.f_93623_ = hasSelection && ready(selected);
        removeButton.f_93623_ = hasSelection;
        // Выбор стартовой позиции открывает редактор даже без уже подключённого БПЛА:
        // маршрут можно готовить заранее, а стартовать позже.
        routeButton.f_93623_ = hasSelection || !checked.isEmpty();
        boolean anyReady = false;
        for (int i = 0; i < launchers.size(); i++) if (ready(i)) { anyReady = true; break; }
        launchAllButton.f_93623_ = anyReady;
        // The message is rebuilt on each call, so the comparison clears only the range warning and
        // keeps other status text.
        String tooFar = Tr.s("gui.ata.tablet.too_far", ClientRouteLimits.tabletRange());
        if (hasSelection && !inRange) statusMessage = tooFar;
        else if (statusMessage.equals(tooFar)) statusMessage = "";
    }

    private void onRouteClicked() {
        List<Integer> indices = new ArrayList<>();
        // Checked launchers are sorted, and they take priority over the single selection.
        if (!checked.isEmpty()) { indices.addAll(checked); Collections.sort(indices); }
        else if (selected >= 0) indices.add(selected);
        if (indices.isEmpty()) return;

        // Example: checked {0, 2, 3} with selected 2 as strike and 0 as recon gives role strike;
        // only launchers with the strike role join the group.
        int role = selected >= 0 && indices.contains(selected)
            ? effectiveRole(selected) : effectiveRole(indices.get(0));
        List<Integer> group = new ArrayList<>();
        for (int idx : indices) if (effectiveRole(idx) == role) group.add(idx);
        // Launchers dropped for having a different role trigger a notice that a route covers one
        // type only.
        statusMessage = group.size() < indices.size() ? Tr.s("gui.ata.uav_tablet.route_one_type") : "";
        List<BlockPos> positions = new ArrayList<>();
        List<Float> yaws = new ArrayList<>();
        List<Boolean> drones = new ArrayList<>();
        List<List<BlockPos>> groupRoutes = new ArrayList<>();
        for (int idx : group) {
            positions.add(launchers.get(idx).pos());
            yaws.add(launchers.get(idx).yaw());
            drones.add(hasDrone(idx));
            groupRoutes.add(new ArrayList<>(routes.get(idx)));
        }

        // Results are matched to group entries by position; extra entries from the editor are
        // ignored, and each saved route is sent to the server for its launcher position.
        Consumer<List<List<BlockPos>>> onSave = updated -> {
            for (int i = 0; i < group.size() && i < updated.size(); i++) {
                routes.set(group.get(i), new ArrayList<>(updated.get(i)));
                NetworkHandler.sendToServer(new SaveLauncherRoutePacket(launchers.get(group.get(i)).pos(), updated.get(i)));
            }
            rebuildLauncherButtons();
            updateButtonStates();
        };
        // The role picks the editor: strike opens ShahedRouteScreen, any other value opens
        // OrlanRouteScreen.
        if (role == UavLauncherEntity.ROLE_STRIKE) {
            Minecraft.m_91087_().m_91152_(new ShahedRouteScreen(this, positions, yaws, drones, groupRoutes, onSave));
        } else {
            Minecraft.m_91087_().m_91152_(new OrlanRouteScreen(this, positions, yaws, drones, groupRoutes, onSave));
        }
    }

    private void launch(int idx) {
        BlockPos pos = launchers.get(idx).pos();
        // The stored role is tested here, not effectiveRole, so a ROLE_NONE launcher takes the
        // recon packet path even when the editor treated it as strike.
        if (launchers.get(idx).role() == UavLauncherEntity.ROLE_STRIKE) {
            NetworkHandler.sendToServer(new LaunchShahedByRoutePacket(pos, 0));
        } else {
            NetworkHandler.sendToServer(new LaunchFromReconUavTabletPacket(pos, 0, 0));
        }
        // Marks the index so hasDrone and ready return false until the next server data arrives.
        launchedLocally.add(idx);
    }

    private void onLaunchClicked() {
        // Guards against a stale selection or a launcher that became unready after the buttons
        // were last updated.
        if (selected < 0 || selected >= launchers.size() || !ready(selected)) return;
        launch(selected);
        statusMessage = Tr.s("gui.ata.tablet.launch_done");
        rebuildLauncherButtons();
        updateButtonStates();
    }

    private void onLaunchAllClicked() {
        int count = 0;
        for (int i = 0; i < launchers.size(); i++) {
            // Every ready launcher is launched in index order, and the count feeds the status
            // text.
            if (ready(i)) { launch(i); count++; }
        }
        statusMessage = count == 0 ? Tr.s("gui.ata.tablet.no_ready")
                : Tr.s("gui.ata.tablet.launched_count", count);
        rebuildLauncherButtons();
        updateButtonStates();
    }

    private void onRemoveClicked() {
        if (selected < 0 || selected >= launchers.size()) return;
        int removed = selected;
        // The packet is sent before the local removal, because the position is read from the list.
        NetworkHandler.sendToServer(new RemoveLauncherFromTabletPacket(launchers.get(removed).pos()));
        launchers.remove(removed);
        routes.remove(removed);
        // Checked and launched indices above the removed one shift down by one and the removed
        // index is dropped; example: removing 2 turns {1, 2, 4} into {1, 3}.
        Set<Integer> shiftedChecked = new HashSet<>();
        for (int idx : checked) {
            if (idx < removed) shiftedChecked.add(idx);
            else if (idx > removed) shiftedChecked.add(idx - 1);
        }
        checked.clear(); checked.addAll(shiftedChecked);
        Set<Integer> shiftedLaunched = new HashSet<>();
        for (int idx : launchedLocally) {
            if (idx < removed) shiftedLaunched.add(idx);
            else if (idx > removed) shiftedLaunched.add(idx - 1);
        }
        launchedLocally.clear(); launchedLocally.addAll(shiftedLaunched);
        scrollOffset = Math.max(0, Math.min(scrollOffset, launchers.size() - MAX_VISIBLE_LAUNCHERS));
        // The selection is cleared rather than moved to a neighbor.
        selected = -1;
        rebuildLauncherButtons();
        updateButtonStates();
        updateCheckAllButton();
    }

    private void connectCamera(OpenUavTabletPacket.FlyingInfo drone) {
        // Drones without a camera are ignored, matching their inactive row button.
        if (!drone.camera()) return;
        NetworkHandler.sendToServer(new OrlanCameraViewPacket(drone.entityId(), true));
        OrlanCameraHandler.startCameraView(drone.entityId());
        // The screen closes once the camera view is started.
        m_7379_();
    }

    private void updateDroneRoute(OpenUavTabletPacket.FlyingInfo drone) {
        Entity entity = Minecraft.m_91087_().f_91073_ != null
            ? Minecraft.m_91087_().f_91073_.m_6815_(drone.entityId()) : null;
        // When the entity is not loaded, the packet x and z are used with a fixed height of 64 and
        // a yaw of 0.
        BlockPos dronePos = entity != null ? entity.m_20183_() : new BlockPos(drone.x(), 64, drone.z());
        float yaw = entity != null ? entity.m_146908_() : 0.0f;
        List<BlockPos> positions = new ArrayList<>(); positions.add(dronePos);
        List<Float> yaws = new ArrayList<>(); yaws.add(yaw);
        List<Boolean> drones = new ArrayList<>(); drones.add(true);
        // The editor opens with an empty draft; only a non-empty result is sent as the drone's new
        // route.
        List<List<BlockPos>> droneRoutes = new ArrayList<>(); droneRoutes.add(new ArrayList<>());

        int entityId = drone.entityId();
        Minecraft.m_91087_().m_91152_(new OrlanRouteScreen(this, positions, yaws, drones, droneRoutes, updated -> {
            if (!updated.isEmpty() && !updated.get(0).isEmpty()) {
                NetworkHandler.sendToServer(new UpdateOrlanRoutePacket(entityId, updated.get(0)));
                statusMessage = Tr.s("gui.ata.recon_uav_tablet.route_updated");
            }
        }, entityId));
    }

    /**
     * Only the request is sent; the row updates when the server sends new data.
     */
    private void returnDrone(OpenUavTabletPacket.FlyingInfo drone) {
        NetworkHandler.sendToServer(new OrlanReturnPacket(drone.entityId()));
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        tickCounter++;
        // Local countdown of recon timers between server updates, stopping at zero.
        for (var entry : localTimers.entrySet()) {
            // Локальный отсчёт оставшегося времени между обновлениями с сервера.
            if (entry.getValue() > 0) entry.setValue(entry.getValue() - 1);
        }
        // Every 20 calls the drone rows are rebuilt so their timers, positions and phases refresh,
        // and range-dependent button states are rechecked.
        if (tickCounter % 20 == 0) { rebuildDroneButtons(); updateButtonStates(); }
        // Every REFRESH_TICKS calls the screen asks the server for fresh data, which comes back
        // through update.
        if (tickCounter % REFRESH_TICKS == 0) {
            NetworkHandler.sendToServer(new RefreshUavTabletPacket());
        }
    }

    @Override
    public void renderScaled(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        int guiLeft = left();
        int guiTop = top();
        int rightX = guiLeft + 205;
        // Panel background, then four 2 px border strips along the top, bottom, left and right
        // edges.
        g.m_280509_(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, BG_COLOR);
        g.m_280509_(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + 2, BORDER_COLOR);
        g.m_280509_(guiLeft, guiTop + GUI_HEIGHT - 2, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, BORDER_COLOR);
        g.m_280509_(guiLeft, guiTop, guiLeft + 2, guiTop + GUI_HEIGHT, BORDER_COLOR);
        g.m_280509_(guiLeft + GUI_WIDTH - 2, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, BORDER_COLOR);

        g.m_280137_(this.f_96547_, Tr.s("gui.ata.uav_tablet.title"),
            guiLeft + GUI_WIDTH / 2, guiTop + 8, ACCENT_COLOR);
        g.m_280056_(this.f_96547_, Tr.s("gui.ata.uav_tablet.launchers"),
            guiLeft + 10, guiTop + 28, 0xAAAAAA, false);
        // Each button is drawn here explicitly, and this order sets which layers appear over the
        // panel.
        for (Button b : launcherButtons) b.m_88315_(g, mouseX, mouseY, partialTick);
        if (launchers.isEmpty()) {
            g.m_280056_(this.f_96547_, Tr.s("gui.ata.uav_tablet.no_launchers"),
                guiLeft + 14, guiTop + LIST_TOP + 6, 0x666666, false);
        }
        checkAllButton.m_88315_(g, mouseX, mouseY, partialTick);

        // Vertical divider between the launcher list and the detail pane, ending 6 px above
        // DIVIDER_Y.
        g.m_280509_(guiLeft + 197, guiTop + 25, guiLeft + 199, guiTop + DIVIDER_Y - 6, BORDER_COLOR);
        if (selected >= 0 && selected < launchers.size()) {
            OpenUavTabletPacket.LauncherInfo info = launchers.get(selected);
            BlockPos pos = info.pos();
            int y = guiTop + 28;
            g.m_280056_(this.f_96547_, Tr.s("gui.ata.tablet.selected", selected + 1),
                rightX, y, 0xFFFF00, false);
            y += 12;
            String type = Tr.s(info.heavy() ? "gui.ata.uav_tablet.heavy_launcher" : "gui.ata.uav_tablet.light_launcher");
            g.m_280056_(this.f_96547_, type + " §8[" + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_() + "]", rightX, y, 0x888888, false);
            y += 14;
            if (hasDrone(selected)) {
                // The role label uses the stored role, so ROLE_NONE reads as recon here.
                String role = Tr.s(info.role() == UavLauncherEntity.ROLE_STRIKE
                    ? "gui.ata.uav_tablet.strike" : "gui.ata.uav_tablet.recon");
                g.m_280056_(this.f_96547_, "§a● §f" + Tr.s(info.nameKey()) + " §7· " + role, rightX, y, 0xFFFFFF, false);
            } else {
                g.m_280056_(this.f_96547_, Tr.s("gui.ata.tablet.no_drone"), rightX, y, 0xFFFFFF, false);
            }
            y += 14;
            String routeLabel = hasRoute(selected) ? Tr.s("gui.ata.tablet.has_route", routes.get(selected).size())
                    : Tr.s("gui.ata.tablet.no_route");
            g.m_280056_(this.f_96547_, routeLabel, rightX, y, 0xFFFFFF, false);
            y += 14;
            // Out-of-range warning lines push the following lines down by 23 px.
            if (!isPlayerInRange(selected)) {
                g.m_280056_(this.f_96547_, Tr.s("gui.ata.tablet.too_far_warn"), rightX, y, 0xFF4444, false);
                y += 11;
                g.m_280056_(this.f_96547_, Tr.s("gui.ata.tablet.max_range_hint", ClientRouteLimits.tabletRange()), rightX, y, 0x888888, false);
                y += 12;
            }
            // Counts over the checked launchers that have a drone and those that have a route.
            if (!checked.isEmpty()) {
                int withDrone = 0, withRoute = 0;
                for (int idx : checked) {
                    if (hasDrone(idx)) withDrone++;
                    if (hasRoute(idx)) withRoute++;
                }
                g.m_280056_(this.f_96547_, Tr.s("gui.ata.tablet.checked", checked.size()), rightX, y, 0xAAAAAA, false);
                y += 11;
                g.m_280056_(this.f_96547_, Tr.s("gui.ata.tablet.checked_stats", withDrone, withRoute), rightX, y, 0x777777, false);
            }
        } else {
            g.m_280056_(this.f_96547_, Tr.s("gui.ata.tablet.select_hint"), rightX, guiTop + 60, 0x666666, false);
            if (!checked.isEmpty()) {
                g.m_280056_(this.f_96547_, Tr.s("gui.ata.tablet.checked", checked.size()),
                    rightX, guiTop + 80, 0xAAAAAA, false);
            }
        }
        routeButton.m_88315_(g, mouseX, mouseY, partialTick);
        removeButton.m_88315_(g, mouseX, mouseY, partialTick);
        launchButton.m_88315_(g, mouseX, mouseY, partialTick);
        launchAllButton.m_88315_(g, mouseX, mouseY, partialTick);

        g.m_280509_(guiLeft + 5, guiTop + DIVIDER_Y, guiLeft + GUI_WIDTH - 5, guiTop + DIVIDER_Y + 2, BORDER_COLOR);
        g.m_280056_(this.f_96547_, Tr.s("gui.ata.uav_tablet.in_flight", flying.size()),
            guiLeft + 10, guiTop + DIVIDER_Y + 8, ACCENT_COLOR, false);
        if (flying.isEmpty()) {
            g.m_280056_(this.f_96547_, Tr.s("gui.ata.uav_tablet.none_in_flight"),
                guiLeft + 14, guiTop + DRONES_TOP + 6, 0x666666, false);
        }
        for (Button b : droneButtons) b.m_88315_(g, mouseX, mouseY, partialTick);
        for (Button b : returnButtons) {
            String arrow = "↩";
            // Each arrow is drawn in its own pushed pose: translated to the button center, scaled,
            // then popped so later drawing is unaffected.
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(b.m_252754_() + b.m_5711_() / 2.0F, b.m_252907_() + b.m_93694_() / 2.0F, 0.0F);
            g.m_280168_().m_85841_(RETURN_ICON_SCALE, RETURN_ICON_SCALE, 1.0F);
            // The x offset is minus half the arrow's width, so after scaling the glyph is centered
            // horizontally on the button; its color dims when the button is inactive.
            g.m_280056_(this.f_96547_, arrow, -this.f_96547_.m_92895_(arrow) / 2, -4,
                b.f_93623_ ? 0xFF5555 : 0x773333, false);
            g.m_280168_().m_85849_();
        }

        if (!statusMessage.isEmpty()) {
            g.m_280137_(this.f_96547_, statusMessage, guiLeft + GUI_WIDTH / 2,
                guiTop + GUI_HEIGHT - 14, 0xFFFFFF);
        }
        // The superclass render runs last, after all of this screen's drawing.
        super.renderScaled(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() { return false; }
}
