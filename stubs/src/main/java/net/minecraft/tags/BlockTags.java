// Stand-in for Minecraft 1.20.1's net.minecraft.tags.BlockTags (host not served by any registry).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_13035_ = TagKey.create(Registries.f_256747_, new ResourceLocation("minecraft", "leaves"));
    public static final TagKey<Block> f_278394_ = TagKey.create(Registries.f_256747_, new ResourceLocation("minecraft", "replaceable"));
}
