// Stand-in for Minecraft 1.20.1's net.minecraft.commands.CommandSourceStack (host not served by any registry).
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;

    /** Glue: a command source acting as the given player. */
    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    /** Glue: the player running the command. */
    public ServerPlayer getPlayer() { return player; }

    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        player.m_213846_(message.get());
    }

    /** Glue: reports a failed command to the player. */
    public void sendFailure(Component message) {
        player.m_213846_(message);
    }
}
