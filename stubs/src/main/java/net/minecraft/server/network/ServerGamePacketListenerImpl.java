// Stand-in for Minecraft 1.20.1's net.minecraft.server.network.ServerGamePacketListenerImpl (host not served by any registry).
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.RelativeMovement;

public class ServerGamePacketListenerImpl {
    /** Glue: the player this connection serves. */
    public final ServerPlayer player;
    /** Glue: every vanilla packet and mod message sent to this player, in order. */
    public final List<Object> sent = new ArrayList<>();
    /** Glue: runs client-side work; null unless the host attached a client. */
    public Consumer<Runnable> client;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    @SuppressWarnings("unchecked")
    public void m_9829_(Packet<?> packet) {
        sent.add(packet);
        if (client != null) {
            Packet<ClientGamePacketListener> p = (Packet<ClientGamePacketListener>) packet;
            client.accept(() -> p.m_5797_(Minecraft.m_91087_().m_91403_()));
        }
    }

    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        m_9780_(x, y, z, yRot, xRot, Collections.emptySet());
    }

    /** Moves the player to the given position and rotation; the set only names what the client is sent as offsets. */
    public void m_9780_(double x, double y, double z, float yRot, float xRot, Set<RelativeMovement> relative) {
        player.m_19890_(x, y, z, yRot, xRot);
        m_9829_(new ClientboundTeleportEntityPacket(player));
    }
}
