// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.block.BlockModelShaper (host not served by any registry).
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockModelShaper {
    /** Block id plus the state's property list ("facing=north,powered=false"), read from the state's text form "...[a=b,c=d]". */
    public static ModelResourceLocation m_110895_(BlockState state) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        String text = String.valueOf(state);
        int open = text.indexOf('[');
        int close = text.lastIndexOf(']');
        String variant = open >= 0 && close > open ? text.substring(open + 1, close) : "";
        return new ModelResourceLocation(id, variant);
    }
}
