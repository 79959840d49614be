// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.ExplosionDamageCalculator (host not served by any registry).
package net.minecraft.world.level;

/** Per-explosion overrides of block resistance; the host uses none (Explosion takes null). */
public class ExplosionDamageCalculator {
}
