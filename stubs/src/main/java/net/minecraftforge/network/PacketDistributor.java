// Stand-in for Forge 47's net.minecraftforge.network.PacketDistributor (host not served by any registry).
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import host.Mods;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p.get()));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(v -> players(null));
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION = new PacketDistributor<>(k -> players(k.get()));
    /** Players in the entity's level, not the entity itself. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(e -> {
        Entity entity = e.get();
        List<ServerPlayer> out = new ArrayList<>();
        // Forge sends TRACKING_ENTITY only to players whose chunk tracking covers the entity. This
        // stub reaches every other player in the same server level, however far away, and nobody
        // when the entity is in a client level.
        if (entity.m_9236_() instanceof ServerLevel level)
            for (ServerPlayer p : level.m_6907_()) if (p != entity) out.add(p);
        return out;
    });

    private final Function<Supplier<T>, List<ServerPlayer>> targets;

    private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> targets) {
        this.targets = targets;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> targets.apply(input));
    }

    public PacketTarget noArg() {
        return with(() -> null);
    }

    /** Every player of the running server, or only those in the given dimension. */
    private static List<ServerPlayer> players(ResourceKey<Level> dimension) {
        MinecraftServer server = Mods.server;
        if (server == null) {
            ServerPlayer local = NetworkHooks.localServerPlayer.get();
            if (local == null) return List.of();
            server = local.m_284548_().m_7654_();
        }
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerLevel level : server.m_129785_())
            if (dimension == null || dimension.equals(level.m_46472_())) out.addAll(level.m_6907_());
        return out;
    }

    public static final class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(Supplier<List<ServerPlayer>> players) {
            this.players = players;
        }

        /** Glue: the players this target reaches, resolved now. */
        public List<ServerPlayer> players() {
            return players.get();
        }
    }
}
