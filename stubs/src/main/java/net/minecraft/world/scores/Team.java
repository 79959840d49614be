// Stand-in for Minecraft 1.20.1's net.minecraft.world.scores.Team (host not served by any registry).
package net.minecraft.world.scores;

public abstract class Team {
    public boolean m_83536_(Team other) { return other != null && this == other; }
}
