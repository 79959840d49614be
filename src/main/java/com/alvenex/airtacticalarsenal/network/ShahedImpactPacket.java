package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.client.sound.SbwExplosionSound;
import com.alvenex.airtacticalarsenal.config.ShahedConfig;

import java.io.Serializable;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client: a strike drone exploded here. Sent to the whole dimension, since the sound
 * reaches 1024 blocks, past the range that tracks the drone.
 */
public class ShahedImpactPacket {
    private final Vec3 pos;

    public ShahedImpactPacket(Vec3 pos) {
        this.pos = pos;
    }

    public ShahedImpactPacket(FriendlyByteBuf buf) {
        this.pos = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeDouble(pos.f_82479_);
        buf.writeDouble(pos.f_82480_);
        buf.writeDouble(pos.f_82481_);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        Vec3 at = pos;
        ctx.get().enqueueWork(() -> DistExecutor.safeRunWhenOn(Dist.CLIENT,
                () -> (DistExecutor.SafeRunnable & Serializable) () -> handleClient(at)));
        ctx.get().setPacketHandled(true);
    }

    /** Superb Warfare's layers at Shahed ranges when present, else one of the mod's explosions. */
    @OnlyIn(Dist.CLIENT)
    private static void handleClient(Vec3 pos) {
        com.alvenex.airtacticalarsenal.client.OrlanCameraHandler.cutFeedIfDestroyedNear(pos);
        if (!ShahedConfig.areCustomExplosionSoundsEnabled()) return;
        float pitch = 0.9F + (float) Math.random() * 0.2F;
        if (!SbwExplosionSound.play(pos, SbwExplosionSound.SHAHED, pitch)) {
            SbwExplosionSound.playAta(pos, SbwExplosionSound.SHAHED[2], pitch);
        }
    }
}
