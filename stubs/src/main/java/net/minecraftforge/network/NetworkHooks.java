// Stand-in for Forge 47's net.minecraftforge.network.NetworkHooks (host not served by any registry).
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
    /** Glue: the server player the local client plays (set by the host); sender of client-to-server messages. */
    public static Supplier<ServerPlayer> localServerPlayer = () -> null;

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new ClientboundAddEntityPacket(entity);
    }
}
