// Stand-in for Superb Warfare's key mappings (outside mod, not served by any registry).
package com.atsuishio.superbwarfare.init;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;
import org.lwjgl.glfw.GLFW;

public class ModKeyMappings {
    public static final KeyMapping VEHICLE_SEEK = new KeyMapping("key.superbwarfare.vehicle_seek",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, "key.categories.superbwarfare");
}
