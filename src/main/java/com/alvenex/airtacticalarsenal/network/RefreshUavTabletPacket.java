/*
 * An empty client-to-server request: when it arrives, the server finds the tablet the sender holds
 * and reopens it with the third argument set to true. Encoding writes nothing, and decoding reads
 * nothing.
 */
package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.item.UavTabletItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: the open tablet asks for fresh data. */
public class RefreshUavTabletPacket {
    public RefreshUavTabletPacket() {}

    /**
     * Reads nothing because encode writes nothing; the two must change together.
     */
    public RefreshUavTabletPacket(FriendlyByteBuf buf) {}

    public void encode(FriendlyByteBuf buf) {}

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // With no sending player there is no held tablet to look up, so the request is
            // dropped.
            if (player == null) return;
            ItemStack tablet = UavTabletItem.heldTablet(player);
            if (tablet != null) UavTabletItem.open(player, tablet, true);
        });
        // Marked handled at once; the queued lambda runs later, on the server thread.
        ctx.get().setPacketHandled(true);
    }
}
