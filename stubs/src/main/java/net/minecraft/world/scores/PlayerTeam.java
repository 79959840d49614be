// Stand-in for Minecraft 1.20.1's net.minecraft.world.scores.PlayerTeam (host not served by any registry).
package net.minecraft.world.scores;

public class PlayerTeam extends Team {
    private final String name;

    public PlayerTeam(String name) {
        this.name = name;
    }

    /** Glue: team name. */
    public String getName() { return name; }
}
