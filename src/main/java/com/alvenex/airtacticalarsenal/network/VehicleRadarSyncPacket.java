/*
 * Syncs vehicle radar profiles and per-id signature floats from the server to the client. The wire
 * format has two sections, each a count followed by its entries: profiles first, then signatures.
 * On receipt, handle hands both maps to VehicleRadarProfiles.setClientData on the main thread.
 */
package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.radar.vehicle.VehicleRadarProfile;
import com.alvenex.airtacticalarsenal.radar.vehicle.VehicleRadarProfiles;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public class VehicleRadarSyncPacket {
    /**
     * Maps passed to the sending constructor are sent as given; decoded maps are new HashMaps.
     */
    private final Map<ResourceLocation, VehicleRadarProfile> radars;
    private final Map<ResourceLocation, Float> signatures;

    public VehicleRadarSyncPacket(Map<ResourceLocation, VehicleRadarProfile> radars,
                                  Map<ResourceLocation, Float> signatures) {
        this.radars = radars;
        this.signatures = signatures;
    }

    public VehicleRadarSyncPacket(FriendlyByteBuf buf) {
        int r = buf.m_130242_();
        this.radars = new HashMap<>();
        for (int i = 0; i < r; i++) {
            ResourceLocation id = buf.m_130281_();
            VehicleRadarProfile.Kind kind = buf.m_130066_(VehicleRadarProfile.Kind.class);
            VehicleRadarProfile.Shape shape = buf.m_130066_(VehicleRadarProfile.Shape.class);
            // Java evaluates the five integer reads from left to right, so they take the encoded
            // order: range, halfAngle, sweepTicks, refreshTicks and minAltitude.
            radars.put(id, new VehicleRadarProfile(kind, shape,
                    buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.m_130242_()));
        }
        int s = buf.m_130242_();
        this.signatures = new HashMap<>();
        // If an id appears more than once, the later value replaces the earlier one.
        for (int i = 0; i < s; i++)
            signatures.put(buf.m_130281_(), buf.readFloat());
    }

    /**
     * The writes must follow the reader's order: each id, then kind and shape, then the five
     * integers.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(radars.size());
        for (Map.Entry<ResourceLocation, VehicleRadarProfile> e : radars.entrySet()) {
            VehicleRadarProfile p = e.getValue();
            buf.m_130085_(e.getKey());
            buf.m_130068_(p.kind);
            buf.m_130068_(p.shape);
            buf.m_130130_(p.range);
            buf.m_130130_(p.halfAngle);
            buf.m_130130_(p.sweepTicks);
            buf.m_130130_(p.refreshTicks);
            buf.m_130130_(p.minAltitude);
        }
        buf.m_130130_(signatures.size());
        for (Map.Entry<ResourceLocation, Float> e : signatures.entrySet()) {
            buf.m_130085_(e.getKey());
            buf.writeFloat(e.getValue());
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The decoded maps are handed over, and the packet is marked handled before the queued
        // work runs.
        ctx.get().enqueueWork(() -> VehicleRadarProfiles.setClientData(radars, signatures));
        ctx.get().setPacketHandled(true);
    }
}
