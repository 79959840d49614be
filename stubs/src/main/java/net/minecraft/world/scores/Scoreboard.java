// Stand-in for Minecraft 1.20.1's net.minecraft.world.scores.Scoreboard (host not served by any registry).
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamOf = new HashMap<>();

    /** Glue: the team with that name, created if new. */
    public PlayerTeam createTeam(String name) {
        return teams.computeIfAbsent(name, PlayerTeam::new);
    }

    /** Glue: puts a player (scoreboard name) into a team, leaving any previous one. */
    public boolean addPlayerToTeam(String player, PlayerTeam team) {
        PlayerTeam old = teamOf.put(player, team);
        if (old != null) old.players.remove(player);
        team.players.add(player);
        return true;
    }

    public PlayerTeam m_83500_(String player) { return teamOf.get(player); }
}
