/*
 * Carries one block position from client to server and, once queued on the server thread, removes
 * the launcher link at that position from the tablet the sender holds. The buffer constructor must
 * read exactly what encode writes. Nothing happens when there is no sender or the sender holds no
 * tablet.
 */
package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.item.UavTabletItem;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: unlink the launcher at this position from the held tablet. */
public class RemoveLauncherFromTabletPacket {
    private final BlockPos pos;

    public RemoveLauncherFromTabletPacket(BlockPos pos) {
        this.pos = pos;
    }

    public RemoveLauncherFromTabletPacket(FriendlyByteBuf buf) {
        // Reads back the single position that encode writes, so both sides must stay in the same
        // order.
        this.pos = buf.m_130135_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            ItemStack tablet = UavTabletItem.heldTablet(player);
            // The position is passed through unchecked; what happens for a position that is not
            // linked is up to removeLinkedLauncher.
            if (tablet != null) UavTabletItem.removeLinkedLauncher(tablet, pos);
        });
        ctx.get().setPacketHandled(true);
    }
}
