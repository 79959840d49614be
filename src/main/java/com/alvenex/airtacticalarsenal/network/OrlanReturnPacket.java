/*
 * Asks the server to fly a recon drone back to its launcher position. The id is looked up in the
 * sender's own level, and owned accepts it only as a live OrlanEntity whose owner string matches
 * the sender's UUID. An id that is unknown or belongs to someone else gives one message, and a
 * drone whose commandReturn returns false gives another. Success sends no message. owned also
 * serves other handlers in this package.
 */
package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.entity.OrlanEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: send this recon drone back to its launcher position. */
public class OrlanReturnPacket {
    private final int entityId;

    public OrlanReturnPacket(int entityId) {
        this.entityId = entityId;
    }

    public OrlanReturnPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // A null sender means the packet did not come from a player connection, so nothing is
            // done.
            if (player == null) return;
            OrlanEntity orlan = owned(player, entityId);
            if (orlan == null) {
                player.m_5661_(Component.m_237115_("message.ata.orlan.not_found"), true);
            } else if (!orlan.commandReturn()) {
                player.m_5661_(Component.m_237115_("message.ata.orlan.cannot_return"), true);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /** The sender's own live recon drone with this id in the sender's level, or null. */
    static OrlanEntity owned(ServerPlayer player, int entityId) {
        // The owner is compared as text, so getOwnerUUIDString must hold the same form that
        // UUID.toString gives. The lookup uses only the sender's level, so an entity in another
        // dimension is not found.
        return player.m_284548_().m_6815_(entityId) instanceof OrlanEntity orlan && orlan.m_6084_()
                && orlan.getOwnerUUIDString().equals(player.m_20148_().toString()) ? orlan : null;
    }
}
