// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayer (host not served by any registry).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayer extends Player {
    /** Glue: the server this player is on. */
    public final MinecraftServer server;
    public final ServerPlayerGameMode f_8941_;
    public final ServerGamePacketListenerImpl f_8906_;
    /** Glue: set when the player list drops this player. */
    public boolean disconnected;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.server = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    public boolean m_9232_() { return disconnected; }

    @Override
    public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }

    /** Movement on the server does not count falls; m_289599_ does, from the reported move. */
    @Override
    protected void m_7840_(double dy, boolean onGround, BlockState state, BlockPos pos) {}

    public void m_289599_(double dx, double dy, double dz, boolean onGround) {
        if (m_5833_()) return;
        BlockPos below = BlockPos.m_274561_(m_20185_(), m_20186_() - 0.2, m_20189_());
        super.m_7840_(dy, onGround, m_9236_().m_8055_(below), below);
    }
}
