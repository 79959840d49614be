package com.alvenex.airtacticalarsenal.util;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Holds the client-only {@code Minecraft} reference in its own class so it is only
 * resolved when {@link Tr} calls it on the physical client.
 */
@OnlyIn(Dist.CLIENT)
final class TrClient {

    private TrClient() {
    }

    static String selectedCode() {
        // Tr calls this only on the client and maps null or empty results to en_us.
        return Minecraft.m_91087_().m_91102_().m_264236_();
    }
}
