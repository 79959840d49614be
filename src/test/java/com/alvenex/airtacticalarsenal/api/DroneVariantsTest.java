package com.alvenex.airtacticalarsenal.api;

import static org.junit.jupiter.api.Assertions.*;

import com.alvenex.airtacticalarsenal.entity.ShahedEntity;
import com.alvenex.airtacticalarsenal.entity.UavLauncherEntity;
import com.alvenex.airtacticalarsenal.item.ModItems;
import com.alvenex.airtacticalarsenal.network.LaunchFromStrikeUavTabletPacket;
import com.alvenex.airtacticalarsenal.network.NetworkHandler;
import host.Host;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** A strike variant another mod registers, taken through launcher, tablet, launch packet, sounds and display. */
class DroneVariantsTest {
    private static final ResourceLocation ID = new ResourceLocation("testmod", "wasp");
    private final Host host = Host.start(Path.of("."));

    /** The variant's drone; kept on the ground here, flight belongs to the strike drone. */
    static class Wasp extends ShahedEntity {
        Wasp(EntityType<Wasp> type, Level level) { super(type, level); }
        @Override public void m_8119_() {}
        @Override public void setShahedColor(String color) {}
        @Override public void setEngineSound(int sound) {}
        @Override public void setRailPitch(float pitch) {}
    }

    @Test
    void registeredStrikeVariantMountsNamesLaunchesSoundsAndShows() {
        Item wasp = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(ID, wasp);
        EntityType<Wasp> type = EntityType.Builder.m_20704_(Wasp::new, MobCategory.MISC).m_20702_(8).m_20712_("wasp");
        ForgeRegistries.ENTITY_TYPES.register(ID, type);
        List<Object> made = new ArrayList<>(), shown = new ArrayList<>();
        DroneVariants.registerStrike(wasp, (level, at, target, dive, yaw) -> {
            made.add(target);
            return type.m_20615_(level);
        });
        DroneVariants.registerName(wasp, "drone.testmod.wasp");
        DroneVariants.registerWeight(wasp, type, UavWeight.HEAVY);
        SoundEvent loop = SoundEvent.m_262824_(new ResourceLocation("testmod", "wasp_loop"));
        SoundEvent start = SoundEvent.m_262824_(new ResourceLocation("testmod", "wasp_start"));
        DroneVariantsClient.registerEngineSound(ID, () -> loop, 0.5F, 1.2F);
        DroneVariantsClient.registerStartSound(ID, () -> start);
        DroneVariantsClient.registerLauncherDisplay(ID.toString(), (l, pt, pose, buffers, light) -> shown.add(l));

        InteractionHand hand = InteractionHand.MAIN_HAND;
        ModItems.HEAVY_UAV_LAUNCHER.get().m_6225_(new UseOnContext(host.level, host.player, hand,
                new ItemStack(ModItems.HEAVY_UAV_LAUNCHER.get()), new BlockPos(0, 63, 6), Direction.UP));
        UavLauncherEntity launcher = (UavLauncherEntity) host.level.entities().stream()
                .filter(UavLauncherEntity.class::isInstance).findFirst().orElseThrow();
        host.player.m_21008_(hand, new ItemStack(wasp));
        launcher.m_6096_(host.player, hand);
        assertTrue(launcher.hasStrikeDrone());
        assertEquals("[actionbar] drone.testmod.wasp mounted.", host.player.messages.get(host.player.messages.size() - 1));

        host.player.m_21008_(hand, new ItemStack(ModItems.UAV_TABLET.get()));
        launcher.m_6096_(host.player, hand);
        ModItems.UAV_TABLET.get().m_7203_(host.level, host.player, hand);
        host.flush();
        host.client.f_91080_.children().stream().filter(c -> c instanceof AbstractWidget w
                && w.m_6035_().getString().contains("#1")).findFirst().map(AbstractWidget.class::cast).orElseThrow().onClick(0, 0);
        GuiGraphics g = new GuiGraphics();
        host.client.f_91080_.m_88315_(g, 0, 0, 0f);
        assertTrue(String.join("\n", g.drawn()).contains("drone.testmod.wasp"));

        NetworkHandler.sendToServer(new LaunchFromStrikeUavTabletPacket(launcher.m_19879_(), launcher.m_20183_(), 0, 64, 300, "low"));
        host.tick(2);
        List<String> sounds = host.client.m_91106_().started().stream().map(String::valueOf).toList();
        assertTrue(sounds.stream().anyMatch(s -> s.startsWith("testmod:wasp_loop")), sounds::toString);
        assertTrue(sounds.stream().anyMatch(s -> s.startsWith("testmod:wasp_start")), sounds::toString);
        assertFalse(shown.isEmpty());
        host.tick(100);
        assertEquals(List.of(new BlockPos(0, 64, 300)), made);
        assertFalse(launcher.hasDrone());
    }
}
