// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.InputConstants (host not served by any registry).
package com.mojang.blaze3d.platform;

public class InputConstants {
    /** Kind of input a key code belongs to. */
    public enum Type {
        KEYSYM
    }
}
