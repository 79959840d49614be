/*
 * Carries an entity id and a list of positions from client to server, to reroute a recon drone in
 * flight. On the server thread, it ignores empty routes. It then looks up the drone for the sender
 * and rejects a route that is too long, measured from the drone's current block. Finally it calls
 * setRoute. The sender gets a status-bar message when no drone is found or the drone refuses the
 * route.
 */
package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.entity.OrlanEntity;
import com.alvenex.airtacticalarsenal.util.RouteLimits;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: a new route for a recon drone in flight. */
public class UpdateOrlanRoutePacket {
    private final int entityId;
    private final List<BlockPos> route;

    public UpdateOrlanRoutePacket(int entityId, List<BlockPos> route) {
        this.entityId = entityId;
        this.route = route;
    }

    public UpdateOrlanRoutePacket(FriendlyByteBuf buf) {
        // The id is a fixed four-byte int, read the same way encode writes it, and it is followed
        // by the count and then the positions.
        this.entityId = buf.readInt();
        int n = buf.m_130242_();
        this.route = new ArrayList<>(n);
        for (int i = 0; i < n; i++) route.add(buf.m_130135_());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.m_130130_(route.size());
        for (BlockPos p : route) buf.m_130064_(p);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // An empty route is dropped with no message to the player.
            if (player == null || route.isEmpty()) return;
            // The lookup goes through OrlanReturnPacket.owned, and a null result counts as not
            // found.
            OrlanEntity orlan = OrlanReturnPacket.owned(player, entityId);
            if (orlan == null) {
                player.m_5661_(Component.m_237115_("message.ata.orlan.not_found"), true);
                return;
            }
            // In flight only the length cap applies, measured from where the drone is now.
            if (!RouteLimits.check(player, RouteLimits.pathLength(orlan.m_20183_(), route), RouteLimits.orlanMax())) return;
            // setRoute can still refuse after the length check passes; in that case the player
            // gets a separate message.
            if (!orlan.setRoute(route)) {
                player.m_5661_(Component.m_237115_("message.ata.orlan.cannot_reroute"), true);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
