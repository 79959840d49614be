/*
 * Declares the mod's five key mappings, all under the category key.categories.ata, with default
 * keys I (vehicle radar), X (strike lock), Backspace (camera exit), N (camera vision) and R
 * (camera lock).
 */
package com.alvenex.airtacticalarsenal.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;

/**
 * Keybindings for ATA's drone systems.
 */
@OnlyIn(Dist.CLIENT)
public final class AtaKeys {

    public static final KeyMapping VEHICLE_RADAR = new KeyMapping("key.ata.vehicle_radar",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_I, "key.categories.ata");

    /**
     * StrikeCameraClient.diveKey returns this key only when SuperbWarfare's VEHICLE_SEEK mapping
     * can't be read.
     */
    public static final KeyMapping STRIKE_LOCK = new KeyMapping("key.ata.strike_lock",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_X, "key.categories.ata");

    /** Drone camera: leave the view, cycle day / night vision / thermal, lock the aimed point. */
    public static final KeyMapping CAMERA_EXIT = new KeyMapping("key.ata.camera_exit",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_BACKSPACE, "key.categories.ata");
    public static final KeyMapping CAMERA_VISION = new KeyMapping("key.ata.camera_vision",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_N, "key.categories.ata");
    public static final KeyMapping CAMERA_LOCK = new KeyMapping("key.ata.camera_lock",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, "key.categories.ata");

    /**
     * The class only holds constants, so it has no instances.
     */
    private AtaKeys() {
    }
}
