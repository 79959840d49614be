// Stand-in for Minecraft 1.20.1's net.minecraft.ChatFormatting (host not served by any registry).
package net.minecraft;

public enum ChatFormatting {
    GRAY,
    AQUA
}
