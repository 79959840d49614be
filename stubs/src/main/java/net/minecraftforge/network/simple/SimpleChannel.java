// Stand-in for Forge 47's net.minecraftforge.network.simple.SimpleChannel (host not served by any registry).
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Every send writes the message (id, then payload) to bytes and decodes a new message on the receiving side. */
public class SimpleChannel {
    private static final Logger LOGGER = LoggerFactory.getLogger("SimpleChannel");
    /** Glue: where client-to-server work is queued (the server's main thread; set by the host). Null: runs at once. */
    public static Consumer<Runnable> serverInbox;

    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                              Optional<NetworkDirection> direction) {
    }

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
                                    Optional<NetworkDirection> networkDirection) {
        if (decoder == null || messageConsumer == null)
            throw new IllegalArgumentException("Message " + messageType.getName() + " needs a decoder and a consumer");
        if (byId.containsKey(index) || byType.containsKey(messageType))
            throw new IllegalArgumentException("Message index " + index + " or " + messageType.getName() + " registered twice on " + name);
        Message<M> m = new Message<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        byId.put(index, m);
        byType.put(messageType, m);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /** Server to client: each target player's connection records the decoded copy and, with a client attached, handles it there. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.players()) {
            Decoded<?> d = roundTrip(message);
            // Unlike Forge, nothing crosses a network: the player's connection object keeps each
            // decoded copy in its sent list, and the handler is passed to that connection's client
            // consumer only when one is attached.
            player.f_8906_.sent.add(d.message);
            if (player.f_8906_.client != null)
                player.f_8906_.client.accept(() -> d.handle(NetworkDirection.PLAY_TO_CLIENT, null));
        }
    }

    /** Client to server: handled for the server player the local client plays. */
    public <M> void sendToServer(M message) {
        Decoded<?> d = roundTrip(message);
        Runnable work = () -> d.handle(NetworkDirection.PLAY_TO_SERVER, NetworkHooks.localServerPlayer.get());
        // Forge delivers client-to-server messages over the connection and calls the handler on
        // the server's network thread. Here, with no inbox set, the handler runs at once on the
        // sending thread, before sendToServer returns.
        if (serverInbox != null) serverInbox.accept(work);
        else work.run();
    }

    private <M> Decoded<?> roundTrip(M message) {
        @SuppressWarnings("unchecked") Message<M> out = (Message<M>) byType.get(message.getClass());
        if (out == null)
            throw new IllegalArgumentException("Unregistered message class " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = FriendlyByteBuf.create();
        buf.m_130130_(out.id());
        if (out.encoder() != null) out.encoder().accept(message, buf);
        Message<?> in = byId.get(buf.m_130242_());
        return decode(in, buf);
    }

    private <M> Decoded<M> decode(Message<M> in, FriendlyByteBuf buf) {
        M decoded = in.decoder().apply(buf);
        if (buf.readableBytes() > 0)
            LOGGER.warn("{}: {} left {} bytes unread", name, in.type().getSimpleName(), buf.readableBytes());
        return new Decoded<>(in, decoded);
    }

    private record Decoded<M>(Message<M> spec, M message) {
        void handle(NetworkDirection direction, ServerPlayer sender) {
            if (spec.direction().isPresent() && spec.direction().get() != direction) {
                LOGGER.error("Received {} in the wrong direction {}", spec.type().getSimpleName(), direction);
                return;
            }
            NetworkEvent.Context ctx = new NetworkEvent.Context(direction, sender);
            spec.handler().accept(message, () -> ctx);
        }
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs as enqueued work; the packet counts as handled. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (msg, ctx) -> {
                ctx.get().enqueueWork(() -> handler.accept(msg, ctx));
                ctx.get().setPacketHandled(true);
            };
            return this;
        }

        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = handler;
            return this;
        }

        public MessageBuilder<M> consumerNetworkThread(ToBooleanBiFunction<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (msg, ctx) -> ctx.get().setPacketHandled(handler.applyAsBool(msg, ctx));
            return this;
        }

        public void add() {
            channel.registerMessage(id, type, encoder, decoder, consumer, Optional.ofNullable(direction));
        }

        @FunctionalInterface
        public interface ToBooleanBiFunction<A, B> {
            boolean applyAsBool(A a, B b);
        }
    }
}
