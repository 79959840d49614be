package com.alvenex.airtacticalarsenal.client;

import com.alvenex.airtacticalarsenal.entity.ShahedEntity;
import com.alvenex.airtacticalarsenal.network.NetworkHandler;
import com.alvenex.airtacticalarsenal.network.StrikeRetargetPacket;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Strike drone client side: which Shahed the camera is viewing, the retarget
 * key, and the retarget hint.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "ata", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class StrikeCameraClient {

    /** How long "look at something" stays on screen. */
    private static final int NEED_LOCK_TICKS = 40;

    private static KeyMapping sbwDiveKey;
    /**
     * The lookup runs only once. A failure is not retried, and the own key stays in use.
     */
    private static boolean sbwLookedUp;
    private static boolean wasDown;
    /**
     * Cleared whenever the camera leaves the strike drone.
     */
    private static Vec3 lastSent;
    private static int needLockTicks;

    private StrikeCameraClient() {
    }

    /**
     * The live strike drone under the local camera, or null.
     */
    public static ShahedEntity viewed() {
        // Null unless the camera is active and linked to a living Shahed.
        if (!OrlanCameraHandler.isCameraActive()) {
            return null;
        }
        return OrlanCameraHandler.getLinkedDrone() instanceof ShahedEntity strike && strike.m_6084_()
                ? strike : null;
    }

    /** Last redirect target this client sent. */
    public static Vec3 lastSent() {
        return lastSent;
    }

    /** True right after a redirect press without a target. */
    public static boolean showNeedLock() {
        return needLockTicks > 0;
    }

    /**
     * The redirect key: SuperbWarfare's VEHICLE_SEEK if available, else our own.
     */
    public static KeyMapping diveKey() {
        if (!sbwLookedUp) {
            sbwLookedUp = true;
            try {
                Class<?> keys = Class.forName("com.atsuishio.superbwarfare.init.ModKeyMappings");
                // The field is static, so it is read with get(null). A value that is not a
                // KeyMapping leaves the own key in use.
                Object key = keys.getField("VEHICLE_SEEK").get(null);
                if (key instanceof KeyMapping mapping) {
                    sbwDiveKey = mapping;
                }
            } catch (ReflectiveOperationException | LinkageError ignored) {
                // SuperbWarfare absent or changed - our own key is the fallback
                sbwDiveKey = null;
            }
        }
        return sbwDiveKey != null ? sbwDiveKey : AtaKeys.STRIKE_LOCK;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, at the END phase.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        ShahedEntity drone = viewed();
        if (drone == null) {
            // Resetting wasDown means a key already held when viewing starts counts as a new
            // press.
            wasDown = false;
            lastSent = null;
            needLockTicks = 0;
            return;
        }
        // The hint counts down every tick, with or without a press.
        if (needLockTicks > 0) {
            needLockTicks--;
        }
        // Only while no screen is open.
        boolean down = mc.f_91080_ == null && diveKey().m_90857_();
        // Edge detection sends one packet per press, not one per tick the key is held. An open
        // screen makes down false, so closing the screen with the key still held counts as a new
        // press.
        boolean pressed = down && !wasDown;
        wasDown = down;
        if (!pressed) {
            return;
        }
        // Redirecting needs a locked target.
        Vec3 target = OrlanCameraHandler.isLocked() ? OrlanCameraHandler.getLockTargetPos() : null;
        if (target == null) {
            // Without a lock, the hint stays for 40 ticks, about 2 seconds at 20 ticks per second,
            // a sound plays and nothing is sent.
            needLockTicks = NEED_LOCK_TICKS;
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12209_.m_203334_(), 0.8f, 0.5f));
            return;
        }
        // The server receives the block that contains the target point.
        NetworkHandler.sendToServer(new StrikeRetargetPacket(drone.m_19879_(), BlockPos.m_274446_(target)));
        // Stores the exact point, not the block position that was sent.
        lastSent = target;
        mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12216_.m_203334_(), 2.0f, 0.6f));
    }

    /** The hint line, built live from the current redirect key. */
    public static Component diveHint() {
        // Uses the key's current display name, so a rebound key shows up in the hint.
        return Component.m_237110_("hud.ata.strike.dive_hint", diveKey().m_90863_());
    }

    /**
     * Blocks attack/use/pick interactions while viewing through a strike drone.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        if (viewed() == null) {
            return;
        }
        // No swing animation, and no attack, use or pick while viewing through a strike drone.
        event.setSwingHand(false);
        event.setCanceled(true);
    }
}
