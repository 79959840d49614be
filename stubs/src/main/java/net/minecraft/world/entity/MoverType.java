// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.MoverType (host not served by any registry).
package net.minecraft.world.entity;

public enum MoverType { SELF }
