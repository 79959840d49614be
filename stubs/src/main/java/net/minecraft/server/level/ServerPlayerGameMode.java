// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayerGameMode (host not served by any registry).
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType mode = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType m_9290_() { return mode; }
}
