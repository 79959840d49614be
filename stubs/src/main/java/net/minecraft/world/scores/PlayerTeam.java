// Stand-in for Minecraft 1.20.1's net.minecraft.world.scores.PlayerTeam (host not served by any registry).
package net.minecraft.world.scores;

import java.util.LinkedHashSet;
import java.util.Set;

public class PlayerTeam extends Team {
    private final String name;
    final Set<String> players = new LinkedHashSet<>();

    public PlayerTeam(String name) {
        this.name = name;
    }

    /** Glue: team name and members (scoreboard names). */
    public String getName() { return name; }
    public Set<String> getPlayers() { return Set.copyOf(players); }
}
