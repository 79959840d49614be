// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.biome.Climate (host not served by any registry).
package net.minecraft.world.level.biome;

public class Climate {
    /** Climate noise sampler; a single-biome flat world samples no noise. */
    public record Sampler() {
    }
}
