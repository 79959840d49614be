// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Abilities (host not served by any registry).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35936_;
    public boolean f_35937_;
}
