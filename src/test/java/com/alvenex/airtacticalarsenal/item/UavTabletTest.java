/*
 * Checks how the tablet links launchers and how its screen behaves, all through the Play helper
 * acting as one player. Interacting with a launcher while holding the tablet adds a link. The
 * tooltip, the reset on use and the screen all read that same link list, and screen buttons act on
 * the server, with the change showing after a tick.
 */
package com.alvenex.airtacticalarsenal.item;

import static org.junit.jupiter.api.Assertions.*;

import com.alvenex.airtacticalarsenal.Play;
import com.alvenex.airtacticalarsenal.client.gui.UavTabletScreen;
import com.alvenex.airtacticalarsenal.entity.UavLauncherEntity;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

/** Linking launchers to the tablet, and the tablet screen. */
class UavTabletTest {
    private final Play play = new Play();

    /**
     * Uses the item on block (x, 63, 0), so the launcher stands at (x, 64, 0), matching the
     * tooltip lines.
     */
    private UavLauncherEntity place(String item, int x) {
        play.give(item, 1);
        play.useOn(x, 63, 0);
        return play.placed(UavLauncherEntity.class);
    }

    private String screen() {
        GuiGraphics g = new GuiGraphics();
        play.host.client.f_91080_.m_88315_(g, 0, 0, 0f);
        return String.join("\n", g.drawn());
    }

    /**
     * Clicks the first active widget whose label contains the text, one pixel inside its corner,
     * and flushes so the click reaches the server; fails when none matches.
     */
    private void press(String label) {
        for (GuiEventListener c : play.host.client.f_91080_.children())
            if (c instanceof AbstractWidget w && w.f_93623_ && w.m_6035_().getString().contains(label)) {
                w.onClick(w.m_252754_() + 1, w.m_252907_() + 1);
                play.host.flush();
                return;
            }
        fail("no button " + label);
    }

    @Test
    void linksAreCountedCappedListedAndReset() {
        List<UavLauncherEntity> launchers = new ArrayList<>();
        // Eleven launchers 8 blocks apart, one more than the ten a tablet can hold.
        for (int i = 0; i < 11; i++) launchers.add(place("ata:heavy_uav_launcher", 10 + i * 8));
        ItemStack tablet = play.give("ata:uav_tablet", 1);
        play.interact(launchers.get(0));
        assertEquals("[actionbar] Launcher linked (1/10).", play.said());
        play.interact(launchers.get(0));
        assertEquals("[actionbar] This launcher is already linked.", play.said());
        for (int i = 1; i < 11; i++) play.interact(launchers.get(i));
        assertEquals("[actionbar] The tablet already holds 10 launchers.", play.said());

        List<Component> tip = new ArrayList<>();
        tablet.m_41720_().m_7373_(tablet, play.host.level, tip, TooltipFlag.NORMAL);
        // The tooltip lists only the first three links and folds the other seven into one line.
        assertEquals(List.of("Linked launchers: 10/10", "§7  1. [10, 64, 0]", "§7  2. [18, 64, 0]",
                "§7  3. [26, 64, 0]", "  ...and 7 more"), tip.stream().map(Component::getString).toList());

        play.host.player.m_20260_(true);
        tablet.m_41720_().m_7203_(play.host.level, play.host.player, InteractionHand.MAIN_HAND);
        assertEquals("[actionbar] All launcher links cleared.", play.said());
        assertTrue(UavTabletItem.getLinkedLaunchers(tablet).isEmpty());
    }

    @Test
    void screenListsRefreshesSelectsAndUnlinksOnTheServer() {
        UavLauncherEntity heavy = place("ata:heavy_uav_launcher", 10);
        UavLauncherEntity light = place("ata:light_uav_launcher", 20);
        play.give("ata:shahed", 1);
        // Loads the heavy launcher with a Shahed before the tablet is taken, so the screen can
        // show it.
        play.interact(heavy);
        ItemStack tablet = play.give("ata:uav_tablet", 1);
        play.interact(heavy);
        play.interact(light);
        tablet.m_41720_().m_7203_(play.host.level, play.host.player, InteractionHand.MAIN_HAND);
        play.host.flush();
        assertInstanceOf(UavTabletScreen.class, play.host.client.f_91080_);
        assertTrue(screen().contains("Launcher #2"));

        // Sent packets are cleared first; within 40 ticks the server sends a fresh
        // OpenUavTabletPacket to refresh the open screen.
        play.host.player.f_8906_.sent.clear();
        play.host.tick(40);
        play.host.flush();
        assertTrue(play.host.player.f_8906_.sent.stream().anyMatch(p -> p.getClass().getSimpleName().equals("OpenUavTabletPacket")));

        press("Select all");
        assertTrue(screen().contains("Checked: 2"), screen());
        press("Deselect all");
        // Selecting launcher 1 shows its drone; Unlink removes it on the server, leaving only the
        // light launcher's position.
        press("Launcher #1");
        assertTrue(screen().contains("Shahed"), screen());
        press("Unlink");
        play.host.tick(1);
        assertEquals(List.of(light.m_20183_()), UavTabletItem.getLinkedLaunchers(tablet));
        assertFalse(screen().contains("Launcher #2"));
    }
}
