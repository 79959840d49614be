// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.PushReaction (host not served by any registry).
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, BLOCK
}
