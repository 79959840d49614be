// Stand-in for Forge 47's net.minecraftforge.network.NetworkEvent (host not served by any registry).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkEvent extends Event {
    public static class Context {
        private static final Logger LOGGER = LoggerFactory.getLogger("Network");
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        /** sender: the server player a PLAY_TO_SERVER message came from; null towards the client. */
        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /** The handler already runs on the receiving side's main thread, so the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            try {
                work.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException e) {
                LOGGER.error("Error executing task", e);
                return CompletableFuture.failedFuture(e);
            }
        }

        public void setPacketHandled(boolean handled) {
            packetHandled = handled;
        }
    }
}
