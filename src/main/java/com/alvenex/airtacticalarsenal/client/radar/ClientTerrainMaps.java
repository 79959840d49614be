package com.alvenex.airtacticalarsenal.client.radar;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

// placeholder until issue 4 lands
/** The map textures received from the server. */
@OnlyIn(Dist.CLIENT)
public final class ClientTerrainMaps {
    private ClientTerrainMaps() {}

    /** The route map centred on this position, or null while none has arrived. */
    public static ResourceLocation routeTexture(BlockPos center) {
        return null;
    }
}
