/*
 * Tells clients to play the air-burst sound at one position in the world. The position goes over
 * the wire as three doubles, written by encode and read back by the buffer constructor in the same
 * order. handle queues the work on the main thread, and the client-only method runs only on a
 * client, so a dedicated server never touches the sound class.
 */
package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.client.sound.SbwExplosionSound;

import java.io.Serializable;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: a proximity-fuse burst next to a drone; clients play the air-burst sound. */
public class DroneAirBurstPacket {
    private final Vec3 pos;

    public DroneAirBurstPacket(Vec3 pos) {
        this.pos = pos;
    }

    public DroneAirBurstPacket(FriendlyByteBuf buf) {
        // The three doubles must be read in the order encode writes them. Changing either side
        // alone shifts every value.
        this.pos = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeDouble(pos.f_82479_);
        buf.writeDouble(pos.f_82480_);
        buf.writeDouble(pos.f_82481_);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        Vec3 at = pos;
        // The lambda is cast to the SafeRunnable and Serializable intersection because
        // DistExecutor's safe form expects that type. The client method is named only inside it.
        ctx.get().enqueueWork(() -> DistExecutor.safeRunWhenOn(Dist.CLIENT,
                () -> (DistExecutor.SafeRunnable & Serializable) () -> handleClient(at)));
        ctx.get().setPacketHandled(true);
    }

    /**
     * The method is marked client-only and is reached only through the DistExecutor call above.
     */
    @OnlyIn(Dist.CLIENT)
    private static void handleClient(Vec3 pos) {
        SbwExplosionSound.playAirBurst(pos);
    }
}
