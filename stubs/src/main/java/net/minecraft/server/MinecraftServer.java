// Stand-in for Minecraft 1.20.1's net.minecraft.server.MinecraftServer (host not served by any registry).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.scores.Scoreboard;

/** The integrated server: one overworld, its players, profile cache and scoreboard, and a world folder. */
public class MinecraftServer {
    private final Path worldDir;
    private final GameProfileCache profileCache = new GameProfileCache();
    private final Scoreboard scoreboard = new Scoreboard();
    public final PlayerList playerList;
    public final ServerLevel overworld;
    public int tickCount;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.playerList = new PlayerList(this);
        this.overworld = new ServerLevel(this, Level.OVERWORLD);
    }

    /** Glue: one server tick, ticking every level. */
    public void tick() {
        tickCount++;
        for (ServerLevel level : m_129785_()) level.tick();
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getProfileCache */
    public GameProfileCache m_129927_() {
        return profileCache;
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return List.of(overworld);
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return overworld;
    }

    /** getWorldPath */
    public Path m_129843_(LevelResource resource) {
        return worldDir.resolve(resource.getId()).normalize();
    }

    /** Glue (getScoreboard) */
    public Scoreboard getScoreboard() {
        return scoreboard;
    }
}
