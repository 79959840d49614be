// Stand-in for Minecraft 1.20.1's net.minecraft.server.players.PlayerList (host not served by any registry).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** Glue: view distance in chunks. */
    public int viewDistance = 10;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Glue: a player joins (their profile goes into the server's profile cache). */
    public void add(ServerPlayer player) {
        players.add(player);
        player.disconnected = false;
        GameProfileCache cache = server.m_129927_();
        if (cache != null) cache.add(player.getGameProfile());
    }

    /** Glue: a player leaves. */
    public void remove(ServerPlayer player) {
        if (players.remove(player)) player.disconnected = true;
    }

    /** Glue: players online, in join order. */
    public List<ServerPlayer> players() { return List.copyOf(players); }

    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_6302_().equalsIgnoreCase(name)) return p;
        return null;
    }

    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    public int m_11312_() { return viewDistance; }
}
