/*
 * Checks the hooks for other mods: a drone variant registered through DroneVariants and
 * DroneVariantsClient, and the lock handler of AshAircraftLockMixin. In runs tagged "sbw" and
 * "create", it also checks the superbwarfare and Create paths. Each test gets a fresh host and a
 * heavy launcher entity, which only the variant test adds to the level.
 */
package com.alvenex.airtacticalarsenal.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.alvenex.airtacticalarsenal.api.DroneVariants;
import com.alvenex.airtacticalarsenal.api.DroneVariantsClient;
import com.alvenex.airtacticalarsenal.api.UavWeight;
import com.alvenex.airtacticalarsenal.block.ShahedRadarBlock;
import com.alvenex.airtacticalarsenal.client.StrikeCameraClient;
import com.alvenex.airtacticalarsenal.client.shader.SbwThermalBridge;
import com.alvenex.airtacticalarsenal.client.sound.SbwExplosionSound;
import com.alvenex.airtacticalarsenal.entity.ModEntities;
import com.alvenex.airtacticalarsenal.entity.ShahedEntity;
import com.alvenex.airtacticalarsenal.entity.UavLauncherEntity;
import com.alvenex.airtacticalarsenal.mixins.compat.ashvehicle.AshAircraftLockMixin;
import com.alvenex.airtacticalarsenal.network.LaunchFromStrikeUavTabletPacket;
import com.alvenex.airtacticalarsenal.network.NetworkHandler;
import com.alvenex.airtacticalarsenal.radar.RadarContacts;
import com.alvenex.airtacticalarsenal.sound.ModSounds;
import com.simibubi.create.DeployerFakePlayer;
import host.Host;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Other mods' parts; "sbw" and "create" run in pom.xml's outside-mods execution. */
class OutsideModsTest {
    final Host h = Host.start(Path.of("."));
    final UavLauncherEntity launcher = ModEntities.HEAVY_UAV_LAUNCHER.get().m_20615_(h.level);

    /**
     * Empty overrides of m_8119_ and of the colour, engine sound and rail pitch setters keep
     * ShahedEntity's versions of them from running for this variant.
     */
    static class Wasp extends ShahedEntity {
        Wasp(EntityType<Wasp> type, net.minecraft.world.level.Level level) { super(type, level); }
        @Override public void m_8119_() {}
        @Override public void setShahedColor(String color) {}
        @Override public void setEngineSound(int sound) {}
        @Override public void setRailPitch(float pitch) {}
    }

    String heard() {
        return h.client.m_91106_().started().toString();
    }

    @Test
    void droneVariantLaunchesThroughItsFactorySoundsAndShows() {
        var id = new ResourceLocation("testmod:wasp");
        Item wasp = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(id, wasp);
        EntityType<Wasp> type = EntityType.Builder.m_20704_(Wasp::new, MobCategory.MISC).m_20702_(8).m_20712_("wasp");
        ForgeRegistries.ENTITY_TYPES.register(id, type);
        List<Object> made = new ArrayList<>();
        // The strike factory records the target it is handed and returns a new Wasp. The launcher
        // display registered below records the launcher it draws into the same list.
        DroneVariants.registerStrike(wasp, (level, at, target, dive, yaw) -> {
            made.add(target);
            return type.m_20615_(level);
        });
        DroneVariants.registerWeight(wasp, type, UavWeight.HEAVY);
        DroneVariantsClient.registerEngineSound(id, ModSounds.SIREN, 1, 1);
        DroneVariantsClient.registerStartSound(id, ModSounds.EXPLOSION_1);
        DroneVariantsClient.registerLauncherDisplay(id.toString(), (l, pt, pose, buffers, light) -> made.add(l));
        launcher.isLegitSpawn = true;
        h.level.m_7967_(launcher);
        h.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(wasp));
        launcher.m_6096_(h.player, InteractionHand.MAIN_HAND);
        NetworkHandler.sendToServer(new LaunchFromStrikeUavTabletPacket(launcher.m_19879_(), BlockPos.f_121853_, 0, 64, 300, "low"));
        h.tick(2);
        // Two ticks are enough for the variant's engine sound, ata:siren, and its start sound,
        // ata:explosion_1, to start. The list may also hold a launcher from the display renderer,
        // so only its size is checked here.
        assertTrue(heard().contains("ata:siren") && heard().contains("ata:explosion_1") && made.size() > 0);
        h.tick(100);
        // The factory must have received BlockPos 0 64 300, built from the packet's numbers, and
        // the launcher must be empty again.
        assertTrue(made.contains(new BlockPos(0, 64, 300)) && !launcher.hasDrone());
    }

    @Test
    void ashVehicleLockFollowsTheRules() throws Exception {
        // The private handler is called by reflection, on an anonymous instance, once for each
        // entity with a fresh callback.
        var lock = AshAircraftLockMixin.class.getDeclaredMethod("ata$lockAtaDrones", Entity.class, CallbackInfoReturnable.class);
        lock.setAccessible(true);
        String got = "";
        for (Entity e : List.of(ModEntities.ISKANDER.get().m_20615_(h.level), ModEntities.ORLAN.get().m_20615_(h.level),
                ModEntities.SHAHED.get().m_20615_(h.level), h.player)) {
            // The second argument only makes the callback cancellable, and its return value starts
            // unset. So "null" for the player means the handler left it alone, while the Iskander
            // is set to false and the Orlan and Shahed to true.
            var cir = new CallbackInfoReturnable<Boolean>("lock", true);
            lock.invoke(new AshAircraftLockMixin() {}, e, cir);
            got += cir.getReturnValue();
        }
        assertEquals("falsetruetruenull", got);
    }

    @Tag("sbw")
    @Test
    void superbwarfarePathsRun() {
        assertTrue(ShahedRadarBlock.fumoModel);
        assertEquals("key.superbwarfare.vehicle_seek", StrikeCameraClient.diveKey().getName());
        assertTrue(SbwThermalBridge.enable());
        assertEquals("post superbwarfare:shaders/post/night_vision.json", "" + h.client.f_91063_.m_109149_());
        assertTrue(SbwExplosionSound.play(h.player.m_20182_(), SbwExplosionSound.SHAHED, 1));
        assertTrue(heard().contains("superbwarfare:huge_explosion_close"));
        String codes = "";
        for (String id : List.of("gunship", "strike_fighter", "fpv_drone", "tank"))
            codes += RadarContacts.classify(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("superbwarfare", id)).m_20615_(h.level));
        // classify yields 3, 4, 5 and -1 for gunship, strike_fighter, fpv_drone and tank, joined
        // in that order.
        assertEquals("345-1", codes);
        List<net.minecraft.network.chat.Component> tip = new ArrayList<>(List.of(net.minecraft.network.chat.Component.m_237113_("Tablet")));
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.ItemTooltipEvent(
                new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("ata:uav_tablet"))), h.player, tip));
        // With superbwarfare present, the tooltip list must keep only its original line.
        assertEquals(1, tip.size(), "superbwarfare's tooltip style takes over the item lines");
    }

    @Tag("create")
    @Test
    void createCannotUseOrBreakLaunchers() {
        // A Create deployer's fake player can neither use the launcher nor crush it, while the
        // same 5 damage from a real player is accepted.
        var deployer = new DeployerFakePlayer(h.level);
        assertEquals("FAIL", "" + launcher.m_6096_(deployer, InteractionHand.MAIN_HAND));
        assertFalse(launcher.m_6469_(new DamageSource("create.crush", null, null), 5));
        assertTrue(launcher.m_6469_(new DamageSource("player", h.player, h.player), 5));
    }
}
