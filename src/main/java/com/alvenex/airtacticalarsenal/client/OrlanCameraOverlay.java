package com.alvenex.airtacticalarsenal.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Drone camera HUD parts: night-vision tint, compass and lock display. */
@OnlyIn(Dist.CLIENT)
public final class OrlanCameraOverlay {
    private OrlanCameraOverlay() {}

    public static void renderNightVision(GuiGraphics g, Minecraft mc, int w, int h) {
        throw new UnsupportedOperationException("OrlanCameraOverlay: not yet written");
    }

    public static void renderCompass(GuiGraphics g, Minecraft mc, int cx, int y, float yaw) {
        throw new UnsupportedOperationException("OrlanCameraOverlay: not yet written");
    }

    public static void renderLockOnUI(GuiGraphics g, Minecraft mc, int cx, int y, Vec3 dronePos, int w) {
        throw new UnsupportedOperationException("OrlanCameraOverlay: not yet written");
    }
}
