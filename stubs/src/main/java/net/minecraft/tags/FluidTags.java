// Stand-in for Minecraft 1.20.1's net.minecraft.tags.FluidTags (host not served by any registry).
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public class FluidTags {
    private static final ResourceKey<Registry<Fluid>> FLUID = ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "fluid"));

    public static final TagKey<Fluid> f_13131_ = TagKey.create(FLUID, new ResourceLocation("minecraft", "water"));
}
