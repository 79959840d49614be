/*
 * Tells one client to open the radar screen for a given block position, along with the
 * dark-background flag chosen on the server. The position and flag are written and read in the
 * same order. The handler queues work on the main thread and, only on a client, opens a new
 * RadarScreen built from both values.
 */
package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.client.radar.RadarScreen;

import java.io.Serializable;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: open this radar's screen, with the server's dark-background setting. */
public class OpenRadarScreenPacket {
    private final BlockPos pos;
    private final boolean darkBackground;

    public OpenRadarScreenPacket(BlockPos pos, boolean darkBackground) {
        this.pos = pos;
        this.darkBackground = darkBackground;
    }

    public OpenRadarScreenPacket(FriendlyByteBuf buf) {
        // The fields are read in the same order encode writes them.
        this.pos = buf.m_130135_();
        this.darkBackground = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.writeBoolean(darkBackground);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The fields are passed as arguments so the client method stays static. The intersection
        // cast gives the safe form of DistExecutor the type it expects.
        ctx.get().enqueueWork(() -> DistExecutor.safeRunWhenOn(Dist.CLIENT,
                () -> (DistExecutor.SafeRunnable & Serializable) () -> handleClient(pos, darkBackground)));
        ctx.get().setPacketHandled(true);
    }

    /**
     * The method is marked client-only and is reached only through DistExecutor on a client.
     */
    @OnlyIn(Dist.CLIENT)
    private static void handleClient(BlockPos pos, boolean dark) {
        Minecraft.m_91087_().m_91152_(new RadarScreen(pos, dark));
    }
}
