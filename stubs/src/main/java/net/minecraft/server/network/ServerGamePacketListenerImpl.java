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

    /** Moves the player; coordinates named in the set are offsets from the current ones. */
    public void m_9780_(double x, double y, double z, float yRot, float xRot, Set<RelativeMovement> relative) {
        double nx = relative.contains(RelativeMovement.X) ? player.m_20185_() + x : x;
        double ny = relative.contains(RelativeMovement.Y) ? player.m_20186_() + y : y;
        double nz = relative.contains(RelativeMovement.Z) ? player.m_20189_() + z : z;
        float ny2 = relative.contains(RelativeMovement.Y_ROT) ? player.m_146908_() + yRot : yRot;
        float nx2 = relative.contains(RelativeMovement.X_ROT) ? player.m_146909_() + xRot : xRot;
        player.m_19890_(nx, ny, nz, ny2, nx2);
        m_9829_(new ClientboundTeleportEntityPacket(player));
    }
}
