/*
 * Adds radar and stealth lines to item tooltips on the client. onTooltip maps the stack to an
 * entity id with entityId, then asks VehicleRadarProfiles for a radar profile and a radar
 * signature for that id. A radar line is added when a profile exists, and a stealth percentage
 * when the signature is below 0.999. radarLine and number turn the profile's tick counts into
 * per-second values for the translated text.
 */
package com.alvenex.airtacticalarsenal.client;

import com.alvenex.airtacticalarsenal.api.DroneVariants;
import com.alvenex.airtacticalarsenal.item.IskanderItem;
import com.alvenex.airtacticalarsenal.item.OrlanItem;
import com.alvenex.airtacticalarsenal.item.ShahedItem;
import com.alvenex.airtacticalarsenal.radar.vehicle.VehicleRadarProfile;
import com.alvenex.airtacticalarsenal.radar.vehicle.VehicleRadarProfiles;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Клиентские подсказки о радаре и заметности техники. */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "ata", bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT)
public final class VehicleTraitTooltips {
    private VehicleTraitTooltips() {}

    /**
     * Stacks that map to no entity id get no extra lines.
     */
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ResourceLocation id = entityId(event.getItemStack());
        if (id == null) return;

        VehicleRadarProfile radar = VehicleRadarProfiles.clientRadarFor(id);
        if (radar != null) {
            event.getToolTip().add(radarLine(radar).m_130940_(ChatFormatting.GRAY));
        }

        // A signature of 0.999 or more adds nothing; a lower one is shown as a rounded percent, so
        // 0.347 becomes 35.
        float signature = VehicleRadarProfiles.clientSignatureFor(id);
        if (signature < 0.999f) {
            event.getToolTip().add(Component.m_237110_(
                    "tip.ata.stealth",
                    String.valueOf(Math.round(signature * 100.0f))).m_130940_(ChatFormatting.GRAY));
        }
    }

    private static MutableComponent radarLine(VehicleRadarProfile radar) {
        // Any kind other than AESA is labeled MSA.
        String type = radar.kind == VehicleRadarProfile.Kind.AESA ? "AESA" : "MSA";
        String refresh;
        // AESA shows updates per second as 20 / refreshTicks (10 ticks gives 2); other kinds show
        // sweepTicks / 20 seconds (50 ticks gives 2.5), with a "turn" key for round radars and a
        // "sweep" key for cones.
        if (radar.kind == VehicleRadarProfile.Kind.AESA) {
            refresh = Component.m_237110_("tip.ata.radar.refresh", number(20.0 / radar.refreshTicks)).getString();
        } else if (radar.shape == VehicleRadarProfile.Shape.ROUND) {
            refresh = Component.m_237110_("tip.ata.radar.turn", number(radar.sweepTicks / 20.0)).getString();
        } else {
            refresh = Component.m_237110_("tip.ata.radar.sweep", number(radar.sweepTicks / 20.0)).getString();
        }
        // Round radars omit the half-angle argument that cone radars pass.
        if (radar.shape == VehicleRadarProfile.Shape.ROUND) {
            return Component.m_237110_("tip.ata.radar.round", type, String.valueOf(radar.range), refresh);
        }
        return Component.m_237110_("tip.ata.radar.cone", type, String.valueOf(radar.range),
                String.valueOf(radar.halfAngle), refresh);
    }

    private static String number(double value) {
        // Values within 0.05 of a whole number print as that integer, so 2.97 becomes "3" while
        // 2.5 stays "2.5"; Locale.ROOT keeps the decimal point as a dot.
        if (Math.abs(value - Math.rint(value)) < 0.05) {
            return String.valueOf((long) Math.rint(value));
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * Checks run in order: empty stack, the three item classes with fixed ids, a drone variant
     * key, then an EntityType string in a block item's block entity data.
     */
    private static ResourceLocation entityId(ItemStack stack) {
        if (stack.m_41619_()) return null;
        if (stack.m_41720_() instanceof ShahedItem) return new ResourceLocation("ata", "shahed");
        if (stack.m_41720_() instanceof OrlanItem) return new ResourceLocation("ata", "orlan");
        if (stack.m_41720_() instanceof IskanderItem) return new ResourceLocation("ata", "iskander");
        String variant = DroneVariants.entityTypeKey(DroneVariants.key(stack.m_41720_()));
        if (!variant.isEmpty()) return ResourceLocation.m_135820_(variant);
        if (stack.m_41720_() instanceof BlockItem) {
            CompoundTag tag = BlockItem.m_186336_(stack);
            if (tag != null && tag.m_128441_("EntityType")) {
                return ResourceLocation.m_135820_(tag.m_128461_("EntityType"));
            }
        }
        return null;
    }
}
