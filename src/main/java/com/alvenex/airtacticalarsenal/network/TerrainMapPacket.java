/*
 * Splits a terrain PNG into numbered parts and sends each part from server to client, where each
 * part goes to ClientTerrainMaps.accept. Every part carries the route flag, the key position, the
 * version, its own index and the total number of parts. The receiving side uses these values to
 * match parts that belong to the same image. The buffer constructor reads the fields in the same
 * order that encode writes them.
 */
package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.client.radar.ClientTerrainMaps;

import java.io.Serializable;
import java.util.Arrays;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: one part of a terrain map's PNG, keyed by radar position or route-map centre. */
public class TerrainMapPacket {
    /** Half the 1 MiB clientbound payload cap, leaving room for the header. */
    private static final int PART_BYTES = 1 << 19;

    /**
     * True for a route-editor map, false for a radar map; the same key can appear on both kinds.
     */
    private final boolean route;
    private final BlockPos key;
    /**
     * All parts of one image share its version; part counts up from 0 to parts minus 1.
     */
    private final int version, part, parts;
    private final byte[] data;

    public TerrainMapPacket(boolean route, BlockPos key, int version, int part, int parts, byte[] data) {
        this.route = route;
        this.key = key;
        this.version = version;
        this.part = part;
        this.parts = parts;
        this.data = data;
    }

    public TerrainMapPacket(FriendlyByteBuf buf) {
        this.route = buf.readBoolean();
        this.key = buf.m_130135_();
        this.version = buf.m_130242_();
        this.part = buf.m_130242_();
        this.parts = buf.m_130242_();
        // The byte count comes first, so the array is sized before its bytes are read.
        this.data = new byte[buf.m_130242_()];
        buf.readBytes(data);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(route);
        buf.m_130064_(key);
        buf.m_130130_(version);
        buf.m_130130_(part);
        buf.m_130130_(parts);
        buf.m_130130_(data.length);
        buf.writeBytes(data);
    }

    /** Sends a whole PNG to the player in as many parts as it needs. */
    public static void send(ServerPlayer player, boolean route, BlockPos key, int version, byte[] png) {
        // Rounds up: for a 1,200,000-byte PNG, (1,200,000 + 524,287) / 524,288 gives 3 parts, and
        // the last holds 151,424 bytes. An empty PNG still sends one empty part.
        int parts = Math.max(1, (png.length + PART_BYTES - 1) / PART_BYTES);
        for (int i = 0; i < parts; i++) {
            // Each part is its own copy of one slice of the PNG; Math.min caps the last slice at
            // the end of the array.
            NetworkHandler.sendToPlayer(player, new TerrainMapPacket(route, key, version, i, parts,
                    Arrays.copyOfRange(png, i * PART_BYTES, Math.min(png.length, (i + 1) * PART_BYTES))));
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // handleClient runs only on the client, so a dedicated server never touches
        // ClientTerrainMaps.
        ctx.get().enqueueWork(() -> DistExecutor.safeRunWhenOn(Dist.CLIENT,
                () -> (DistExecutor.SafeRunnable & Serializable) () -> handleClient(this)));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(TerrainMapPacket p) {
        // The part is passed on as it is; gathering the parts and checking versions happens in
        // ClientTerrainMaps.
        ClientTerrainMaps.accept(p.route, p.key, p.version, p.part, p.parts, p.data);
    }
}
