// Stand-in for Minecraft 1.20.1's net.minecraft.commands.CommandSourceStack (host not served by any registry).
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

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

    /** sendFailure */
    public void m_81352_(Component message) {
        player.m_213846_(message);
    }

    /** hasPermission: the player's operator level. */
    public boolean m_6761_(int level) {
        return player.m_20310_(level);
    }

    /** getPosition */
    public Vec3 m_81371_() {
        return player.m_20182_();
    }

    /** getLevel */
    public ServerLevel m_81372_() {
        return player.m_284548_();
    }
}
