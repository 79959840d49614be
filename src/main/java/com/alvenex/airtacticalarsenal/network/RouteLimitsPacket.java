/*
 * Carries six integer limits from the server's config to the client: the Shahed and Orlan route
 * maxima, the Iskander minimum and maximum, the radar range and the tablet launcher range.
 * fromConfig builds a packet from ShahedConfig. The buffer constructor must read the fields in the
 * same order toBytes writes them. On receipt the values are stored in ClientRouteLimits, but only
 * on the client side.
 */
package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.client.ClientRouteLimits;
import com.alvenex.airtacticalarsenal.config.ShahedConfig;

import java.io.Serializable;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: the server-side route/operating limits, taken from the
 * current config.
 */
public class RouteLimitsPacket {

    private final int shahedMax;
    private final int orlanMax;
    private final int iskanderMin;
    private final int iskanderMax;
    /** Radar detection range. */
    private final int radarRange;
    /** Tablet launcher operating range. */
    private final int tabletRange;

    public RouteLimitsPacket(int shahedMax, int orlanMax, int iskanderMin, int iskanderMax,
            int radarRange, int tabletRange) {
        this.shahedMax = shahedMax;
        this.orlanMax = orlanMax;
        this.iskanderMin = iskanderMin;
        this.iskanderMax = iskanderMax;
        this.radarRange = radarRange;
        this.tabletRange = tabletRange;
    }

    /**
     * Values are read once when this is called, so a later config change reaches clients only
     * through a new packet.
     */
    public static RouteLimitsPacket fromConfig() {
        return new RouteLimitsPacket(ShahedConfig.getShahedMaxRouteDistance(),
                ShahedConfig.getOrlanMaxRouteDistance(),
                ShahedConfig.getIskanderMinDistance(),
                ShahedConfig.getIskanderMaxRange(),
                ShahedConfig.getRadarRange(),
                ShahedConfig.getTabletLauncherRange());
    }

    /**
     * Reading order mirrors toBytes; swapping two reads would silently exchange those limits on
     * the client.
     */
    public RouteLimitsPacket(FriendlyByteBuf buf) {
        this.shahedMax = buf.m_130242_();
        this.orlanMax = buf.m_130242_();
        this.iskanderMin = buf.m_130242_();
        this.iskanderMax = buf.m_130242_();
        this.radarRange = buf.m_130242_();
        this.tabletRange = buf.m_130242_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130130_(this.shahedMax);
        buf.m_130130_(this.orlanMax);
        buf.m_130130_(this.iskanderMin);
        buf.m_130130_(this.iskanderMax);
        buf.m_130130_(this.radarRange);
        buf.m_130130_(this.tabletRange);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The nested lambda is cast to SafeRunnable and Serializable, the form DistExecutor's safe
        // variant takes, and it runs only on the client dist, so a server never touches the client
        // class.
        context.enqueueWork(() -> DistExecutor.safeRunWhenOn(Dist.CLIENT,
                () -> (DistExecutor.SafeRunnable & Serializable) () -> handleClient(
                        this.shahedMax, this.orlanMax, this.iskanderMin, this.iskanderMax,
                        this.radarRange, this.tabletRange)));
        context.setPacketHandled(true);
        return true;
    }

    /**
     * Fields are passed as arguments so this static client-only method needs nothing from the
     * packet instance.
     */
    @OnlyIn(Dist.CLIENT)
    private static void handleClient(int shahed, int orlan, int iMin, int iMax,
            int radar, int tablet) {
        ClientRouteLimits.set(shahed, orlan, iMin, iMax, radar, tablet);
    }
}
