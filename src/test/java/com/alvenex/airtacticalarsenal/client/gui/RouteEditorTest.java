/*
 * Drives the tablet's route editor from the client side. launcher() places heavy launchers and
 * links each one to the tablet; other helpers open the tablet, press buttons by label, click map
 * pixels and render the current screen to text. Every helper flushes the host after acting, so the
 * next step sees the new screen and the server's reply. Results are read back from the launcher
 * entities and their saved data.
 */
package com.alvenex.airtacticalarsenal.client.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.alvenex.airtacticalarsenal.entity.UavLauncherEntity;
import com.alvenex.airtacticalarsenal.item.ModItems;
import com.alvenex.airtacticalarsenal.item.UavTabletItem;
import com.alvenex.airtacticalarsenal.network.SaveLauncherRoutePacket;
import host.Host;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import org.junit.jupiter.api.Test;

/** Routes planned in the tablet's route editor and saved on the launchers. */
class RouteEditorTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;
    private final Host host = Host.start(Path.of("."));
    private final ItemStack tablet = new ItemStack(ModItems.UAV_TABLET.get());

    /** A heavy launcher placed at x 64 10 as a player places it, facing south, linked to the tablet. */
    private UavLauncherEntity launcher(int x) {
        ItemStack stack = new ItemStack(ModItems.HEAVY_UAV_LAUNCHER.get());
        host.player.m_21008_(HAND, stack);
        stack.m_41720_().m_6225_(new UseOnContext(host.level, host.player, HAND, stack, new BlockPos(x, 63, 10), Direction.UP));
        UavLauncherEntity l = UavTabletItem.findLauncher(host.level, new BlockPos(x, 64, 10));
        host.player.m_21008_(HAND, tablet);
        // Using the launcher while holding the tablet links it, and the tablet stays in hand for
        // openTablet.
        l.m_6096_(host.player, HAND);
        return l;
    }

    private void openTablet() {
        ((Item) tablet.m_41720_()).m_7203_(host.level, host.player, HAND);
        host.flush();
    }

    /**
     * Takes the first active widget whose label contains text, so a label must be specific enough;
     * for example, "[20," picks the entry of the launcher at x 20. The test fails when nothing
     * matches.
     */
    private void press(String text) {
        for (GuiEventListener c : host.client.f_91080_.children())
            if (c instanceof AbstractWidget w && w.f_93623_ && w.m_6035_().getString().contains(text)) {
                w.onClick(0, 0);
                host.flush();
                return;
            }
        fail("no button " + text);
    }

    private void click(double x, double y, int button) {
        host.client.f_91080_.m_6375_(x, y, button);
        host.flush();
    }

    private String shown() {
        GuiGraphics g = new GuiGraphics();
        host.client.f_91080_.m_88315_(g, 0, 0, 0f);
        return String.join("\n", g.drawn());
    }

    @Test
    void routesDrawnForTwoLaunchersAreSavedOnThem() {
        UavLauncherEntity a = launcher(0), b = launcher(20);
        openTablet();
        press("Select all");
        press("Route");
        assertInstanceOf(ShahedRouteScreen.class, host.client.f_91080_);
        // The map (240 px at 10 blocks a pixel over 2048) is centred on the first launcher at 160,135.
        click(160, 120, 0);
        // A point above the centre lies behind a launcher facing south, so it is reported as 180°
        // outside the sector. Launcher a's saved route ends up holding one point, which shows that
        // the right click below removed this one.
        assertTrue(shown().contains("Outside ±80° sector: 180°"), shown());
        click(160, 120, 1);
        click(160, 150, 0);
        press("[20,");
        click(279, 254, 0);
        // The route from b at 20 64 10 to 10154 64 10164 has dx 10134 and dz 10154. √(10134² +
        // 10154²) ≈ 14346, which is over the 10000 limit, yet Save still stores the route.
        assertTrue(shown().contains("Length 14346 / 10000"), shown());
        press("Save");
        assertInstanceOf(UavTabletScreen.class, host.client.f_91080_);
        assertEquals(List.of(new BlockPos(0, 64, 1290)), a.getSavedRoute());
        assertEquals(List.of(new BlockPos(10154, 64, 10164)), b.getSavedRoute());
        // The entity's saved tag holds the route as a "SavedRoute" list of compound tags (type 10)
        // with one entry.
        assertEquals(1, a.m_20240_(new CompoundTag()).m_128437_("SavedRoute", 10).size());

        host.client.m_91152_(null);
        openTablet();
        String tablet = shown();
        assertTrue(tablet.contains("§a→ §6H §fLauncher #1") && tablet.contains("§a→ §6H §fLauncher #2"), tablet);
    }

    @Test
    void escAndCancelSaveNothingAndAnEmptyRouteClears() {
        UavLauncherEntity a = launcher(0);
        openTablet();
        press("Launcher #1");
        press("Route");
        click(160, 150, 0);
        // 256 is GLFW's Escape key code. Escape and Cancel both return to the tablet screen
        // without saving, while saving after Clear removes the route.
        host.client.f_91080_.m_7933_(256, 0, 0);
        assertInstanceOf(UavTabletScreen.class, host.client.f_91080_);
        press("Route");
        click(160, 150, 0);
        press("Cancel");
        assertInstanceOf(UavTabletScreen.class, host.client.f_91080_);
        assertFalse(a.hasSavedRoute());

        press("Route");
        click(160, 150, 0);
        press("Save");
        assertTrue(a.hasSavedRoute());
        press("Route");
        press("Clear");
        press("Save");
        assertFalse(a.hasSavedRoute());
    }
}
