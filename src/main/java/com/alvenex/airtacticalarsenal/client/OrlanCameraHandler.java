package com.alvenex.airtacticalarsenal.client;

import com.alvenex.airtacticalarsenal.client.shader.SbwThermalBridge;
import com.alvenex.airtacticalarsenal.network.NetworkHandler;
import com.alvenex.airtacticalarsenal.network.OrlanCameraViewPacket;
import com.alvenex.airtacticalarsenal.util.Tr;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The local drone camera view: watched drone, vision mode and locked ground point. */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "ata", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class OrlanCameraHandler {
    /** Ticks to wait for the drone's spawn before giving the view up. */
    private static final int CONNECT_TIMEOUT = 100;
    /** A destruction this close to the watched drone cuts the feed. */
    private static final double CUT_RADIUS = 16.0;
    private static final int LOCK_RANGE = 512;
    private static final int DAY = 0, NVG = 1, THERMAL = 2;
    private static final String[] VISION = {"day", "nvg", "thermal"};

    private static boolean active = false;
    /** Asked for, waiting for the drone to arrive. */
    private static boolean pending;
    private static int droneId = -1;
    private static int waited;
    private static int vision = DAY;
    private static Vec3 lockPos;

    private OrlanCameraHandler() {}

    public static void startCameraView(int entityId) {
        droneId = entityId;
        pending = true;
        waited = 0;
    }

    public static boolean isCameraActive() {
        return active;
    }

    public static Entity getLinkedDrone() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        return level != null ? level.m_6815_(droneId) : null;
    }

    public static boolean isLocked() {
        return lockPos != null;
    }

    public static Vec3 getLockTargetPos() {
        return lockPos;
    }

    public static String visionName() {
        return Tr.s("hud.ata.camera.vision." + VISION[vision]);
    }

    public static boolean isNvgActive() {
        return vision != DAY;
    }

    /** The gimbal follows mouse look, which still turns the local player while the view is away. */
    public static float getCameraYaw() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91074_ != null ? mc.f_91074_.m_146908_() : 0.0F;
    }

    public static void cutFeedIfDestroyedNear(Vec3 pos) {
        if (!active && !pending) return;
        Entity drone = getLinkedDrone();
        if (drone != null && drone.m_20182_().m_82557_(pos) > CUT_RADIUS * CUT_RADIUS) return;
        stop(true);
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) mc.f_91074_.m_5661_(Component.m_237115_("hud.ata.camera.feed_lost"), true);
    }

    /** The server has dropped the link; telling it back only clears the tablet's camera mode. */
    public static void forceExit() {
        if (active || pending) stop(true);
    }

    private static void stop(boolean tellServer) {
        if (tellServer) NetworkHandler.sendToServer(new OrlanCameraViewPacket(droneId, false));
        Minecraft mc = Minecraft.m_91087_();
        if (active && mc.f_91074_ != null) mc.m_91118_(mc.f_91074_);
        active = false;
        pending = false;
        droneId = -1;
        vision = DAY;
        lockPos = null;
        SbwThermalBridge.disable();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !active && !pending) return;
        Minecraft mc = Minecraft.m_91087_();
        Entity drone = getLinkedDrone();
        if (pending) {
            // The server sends the drone's spawn first; the view moves once it is here.
            if (drone != null) {
                pending = false;
                active = true;
                mc.m_91118_(drone);
            } else if (++waited > CONNECT_TIMEOUT) {
                stop(true);
            }
            return;
        }
        if (drone == null || !drone.m_6084_() || mc.f_91074_ == null || !mc.f_91074_.m_6084_()) {
            stop(true);
            return;
        }
        while (AtaKeys.CAMERA_VISION.m_90859_()) cycleVision();
        while (AtaKeys.CAMERA_LOCK.m_90859_()) lockPos = lockPos == null ? aimPoint(mc, drone) : null;
        // Thermal falls back to night vision once the bridge gives up.
        if (vision == THERMAL && !SbwThermalBridge.isActive()) vision = NVG;
        if (AtaKeys.CAMERA_EXIT.m_90859_()) stop(true);
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        stop(false);
    }

    /** Day, night vision, then thermal when Superb Warfare's effect starts; else back to day. */
    private static void cycleVision() {
        vision = (vision + 1) % VISION.length;
        if (vision == THERMAL && !SbwThermalBridge.enable()) vision = DAY;
        if (vision == DAY) SbwThermalBridge.disable();
    }

    /** First solid block or fluid along the gimbal from the drone, as the server's strike ray. */
    private static Vec3 aimPoint(Minecraft mc, Entity drone) {
        Level level = drone.m_9236_();
        Vec3 step = Vec3.m_82498_(mc.f_91074_.m_146909_(), mc.f_91074_.m_146908_()).m_82490_(0.5);
        Vec3 p = drone.m_20182_();
        for (int i = 0; i < LOCK_RANGE * 2; i++) {
            p = p.m_82549_(step);
            BlockPos pos = BlockPos.m_274446_(p);
            if (pos.m_123342_() < level.m_141937_()) return null;
            BlockState st = level.m_8055_(pos);
            if (!st.m_60812_(level, pos).m_83281_() || !st.m_60819_().m_76178_()) return p;
        }
        return null;
    }
}
