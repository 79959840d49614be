// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.DyeColor (host not served by any registry).
package net.minecraft.world.item;

public enum DyeColor { WHITE, BLACK }
