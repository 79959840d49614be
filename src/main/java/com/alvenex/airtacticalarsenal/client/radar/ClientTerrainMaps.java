package com.alvenex.airtacticalarsenal.client.radar;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The terrain maps the server sent, as textures: radar maps by radar position, route maps by centre. */
@OnlyIn(Dist.CLIENT)
public final class ClientTerrainMaps {
    private static final Logger LOGGER = LoggerFactory.getLogger("ATA-MapClient");
    private static final Map<String, ResourceLocation> TEXTURES = new HashMap<>();
    /** Parts of the version still arriving, per map. */
    private static final Map<String, Parts> PENDING = new HashMap<>();

    private record Parts(int version, byte[][] data) {}

    private ClientTerrainMaps() {}

    /** Texture of the latest route map centred there, or null while none has arrived. */
    public static ResourceLocation routeTexture(BlockPos center) {
        return TEXTURES.get(name(true, center));
    }

    /** Texture of the latest map of that radar, or null while none has arrived. */
    public static ResourceLocation radarTexture(BlockPos radarPos) {
        return TEXTURES.get(name(false, radarPos));
    }

    private static String name(boolean route, BlockPos p) {
        return (route ? "route_" : "radar_") + p.m_123341_() + "_" + p.m_123342_() + "_" + p.m_123343_();
    }

    /** One part of a map; once every part of its version is in, the map becomes the texture. */
    public static void accept(boolean route, BlockPos key, int version, int part, int parts, byte[] data) {
        String name = name(route, key);
        Parts p = PENDING.get(name);
        // A part of another version starts over.
        if (p == null || p.version != version || p.data.length != parts) {
            PENDING.put(name, p = new Parts(version, new byte[parts][]));
        }
        p.data[part] = data;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        for (byte[] b : p.data) {
            if (b == null) return;
            png.writeBytes(b);
        }
        PENDING.remove(name);
        try {
            ResourceLocation id = new ResourceLocation("ata", "map/" + name);
            Minecraft.m_91087_().m_91097_().m_118495_(id,
                    new DynamicTexture(NativeImage.m_85058_(new ByteArrayInputStream(png.toByteArray()))));
            TEXTURES.put(name, id);
        } catch (IOException e) {
            LOGGER.warn("[ATA] Bad terrain map {}", name, e);
        }
    }
}
