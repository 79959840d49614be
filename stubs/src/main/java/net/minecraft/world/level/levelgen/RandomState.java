// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.RandomState (host not served by any registry).
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

/** World-generation noise state; a flat world needs only its (empty) climate sampler. */
public class RandomState {
    private final Climate.Sampler sampler = new Climate.Sampler();

    /** sampler */
    public Climate.Sampler m_224579_() {
        return sampler;
    }
}
