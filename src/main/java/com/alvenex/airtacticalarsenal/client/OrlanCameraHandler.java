package com.alvenex.airtacticalarsenal.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** The local drone camera view: watched drone, vision mode and locked ground point. */
@OnlyIn(Dist.CLIENT)
public final class OrlanCameraHandler {
    private static boolean active = false;

    private OrlanCameraHandler() {}

    public static void startCameraView(int entityId) {
        throw new UnsupportedOperationException("OrlanCameraHandler: not yet written");
    }

    public static boolean isCameraActive() {
        return active;
    }

    public static Entity getLinkedDrone() {
        throw new UnsupportedOperationException("OrlanCameraHandler: not yet written");
    }

    public static boolean isLocked() {
        throw new UnsupportedOperationException("OrlanCameraHandler: not yet written");
    }

    public static Vec3 getLockTargetPos() {
        throw new UnsupportedOperationException("OrlanCameraHandler: not yet written");
    }

    public static String visionName() {
        throw new UnsupportedOperationException("OrlanCameraHandler: not yet written");
    }

    public static boolean isNvgActive() {
        throw new UnsupportedOperationException("OrlanCameraHandler: not yet written");
    }

    public static float getCameraYaw() {
        throw new UnsupportedOperationException("OrlanCameraHandler: not yet written");
    }

    public static void cutFeedIfDestroyedNear(Vec3 pos) {
        throw new UnsupportedOperationException("OrlanCameraHandler: not yet written");
    }
}
