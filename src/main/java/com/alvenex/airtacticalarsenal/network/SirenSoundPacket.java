/*
 * Sends a block position and a stop flag from server to client, where SirenSound.play is run with
 * both values. Nothing runs on a dedicated server. The one-argument constructor always means
 * start, and stopping needs the explicit flag.
 */
package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.client.sound.SirenSound;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: start (again) or stop the siren sound at a block. */
public class SirenSoundPacket {
    private final BlockPos pos;
    private final boolean stop;

    public SirenSoundPacket(BlockPos pos) {
        // Defaults to false, so a plain siren packet starts the sound or starts it again.
        this(pos, false);
    }

    public SirenSoundPacket(BlockPos pos, boolean stop) {
        this.pos = pos;
        this.stop = stop;
    }

    public SirenSoundPacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        // The flag is read after the position, in the same order that encode writes them.
        this.stop = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.writeBoolean(stop);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The double supplier keeps the client sound class from loading unless the code is running
        // on the client.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> SirenSound.play(pos, stop)));
        ctx.get().setPacketHandled(true);
    }
}
