// Stand-in for Minecraft 1.20.1's net.minecraft.world.scores.Scoreboard (host not served by any registry).
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teamOf = new HashMap<>();

    public PlayerTeam m_83500_(String player) { return teamOf.get(player); }
}
