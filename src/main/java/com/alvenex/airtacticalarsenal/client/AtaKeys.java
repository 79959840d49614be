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

    /**
     * Default key I. The name and category are translation keys.
     */
    public static final KeyMapping VEHICLE_RADAR = new KeyMapping("key.ata.vehicle_radar",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_I, "key.categories.ata");

    /**
     * Default key X. It is only used for redirecting when SuperbWarfare's VEHICLE_SEEK key is not
     * found.
     */
    public static final KeyMapping STRIKE_LOCK = new KeyMapping("key.ata.strike_lock",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_X, "key.categories.ata");

    private AtaKeys() {
    }
}
