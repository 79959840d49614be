/*
 * Adds gray description and control lines to tooltips of items whose registry namespace is "ata",
 * using the translation keys tip.ata.<path> and tip.ata.<path>.controls. onTooltip runs at low
 * priority and first asks sharedHandlerPresent, which looks up SuperbWarfare's ItemTooltips class
 * once and caches the answer. If that class loads, nothing is added. Description lines go in right
 * after the first tooltip line. Control lines go at the end, either all of them when
 * Screen.m_96638_() is true or a single hold-shift hint otherwise.
 */
package com.alvenex.airtacticalarsenal.client;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Our own item tooltip lines, used only when SuperbWarfare's ItemTooltips
 * handler is not present. If it is present, this handler does nothing.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "ata", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class AtaItemTooltips {

    /**
     * Null means the class lookup has not run yet; after the first tooltip it holds the cached
     * answer for the rest of the session.
     */
    private static Boolean sharedHandlerFound;

    private AtaItemTooltips() {
    }

    private static boolean sharedHandlerPresent() {
        if (sharedHandlerFound == null) {
            boolean found;
            try {
                Class.forName("com.atsuishio.superbwarfare.client.style.ItemTooltips");
                found = true;
            } catch (ClassNotFoundException | LinkageError e) {
                found = false;
            }
            sharedHandlerFound = found;
        }
        return sharedHandlerFound;
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onTooltip(ItemTooltipEvent event) {
        if (sharedHandlerPresent() || event.getItemStack().m_41619_()) {
            return;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(event.getItemStack().m_41720_());
        // A null key or any namespace other than "ata" leaves the tooltip untouched.
        if (id == null || !"ata".equals(id.m_135827_())) {
            return;
        }
        String base = "tip.ata." + id.m_135815_();
        List<Component> tooltip = event.getToolTip();
        // The inserts below start at index 1, just after the first line, so an empty list is left
        // alone.
        if (tooltip.isEmpty()) {
            return;
        }
        // min() on the position keeps the insert index inside the list.
        if (I18n.m_118936_(base)) {
            // The index grows per line, so a two-line text lands at positions 1 and 2 in its own
            // order.
            int at = 1;
            for (String line : I18n.m_118938_(base).split("\n")) {
                tooltip.add(Math.min(at++, tooltip.size()), Component.m_237113_(line).m_130940_(ChatFormatting.GRAY));
            }
        }
        String controls = base + ".controls";
        if (!I18n.m_118936_(controls)) {
            return;
        }
        // Without this modifier only one hint line is shown, taken from tip.ata.hold_shift.
        if (Screen.m_96638_()) {
            for (String line : I18n.m_118938_(controls).split("\n")) {
                tooltip.add(controlLine(line));
            }
        } else {
            tooltip.add(controlLine(I18n.m_118938_("tip.ata.hold_shift")));
        }
    }

    /** Gray line; the first bracketed part, if any, is shown in aqua. */
    private static MutableComponent controlLine(String line) {
        int open = line.indexOf('[');
        int close = open < 0 ? -1 : line.indexOf(']', open);
        // "Fire [LMB] twice" gives gray "Fire ", aqua "[LMB]" and gray " twice"; a line with no
        // '[', or no ']' after it, stays all gray.
        if (open < 0 || close < 0) {
            return Component.m_237113_(line).m_130940_(ChatFormatting.GRAY);
        }
        return Component.m_237113_(line.substring(0, open)).m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_(line.substring(open, close + 1)).m_130940_(ChatFormatting.AQUA))
                .m_7220_(Component.m_237113_(line.substring(close + 1)).m_130940_(ChatFormatting.GRAY));
    }
}
