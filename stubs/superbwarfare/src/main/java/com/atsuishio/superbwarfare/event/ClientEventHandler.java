// Stand-in for Superb Warfare's client event handler (outside mod, not served by any registry): its thermal-imaging flag and switches.
package com.atsuishio.superbwarfare.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.ResourceLocation;

public class ClientEventHandler {
    public static boolean activeThermalImaging;

    public static void turnOnThermalImaging() {
        Minecraft.m_91087_().f_91063_.setCurrentEffect(new PostChain(new ResourceLocation("superbwarfare", "shaders/post/night_vision.json")));
    }

    public static void turnOffThermalImaging() {
        Minecraft.m_91087_().f_91063_.setCurrentEffect(null);
    }
}
