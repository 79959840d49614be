/*
 * Sends a client request to flip a radar block's manual mode, or its manual alert while manual
 * mode is on. On the server's main thread, handle requires a sender within 8 blocks of the radar
 * and a block entity there that lets that player control it. It then applies the toggle and has
 * the block propagate its manual alert and refresh its signal.
 */
package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.block.ShahedRadarBlock;
import com.alvenex.airtacticalarsenal.block.entity.ShahedRadarBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class ToggleRadarAlarmPacket {
    /**
     * Action codes sent on the wire; any other value toggles nothing but still reaches the
     * propagation step.
     */
    public static final int TOGGLE_MODE = 0;
    public static final int TOGGLE_ALERT = 1;

    private final BlockPos radarPos;
    private final int action;

    public ToggleRadarAlarmPacket(BlockPos radarPos, int action) {
        this.radarPos = radarPos;
        this.action = action;
    }

    /**
     * Reads the position, then the action, in the order toBytes writes them.
     */
    public ToggleRadarAlarmPacket(FriendlyByteBuf buf) {
        this.radarPos = buf.m_130135_();
        this.action = buf.m_130242_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(radarPos);
        buf.m_130130_(action);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            ServerLevel level = player.m_284548_();
            // The limit 64 is 8² blocks squared, measured from the player's position to the center
            // of the radar block.
            if (player.m_20182_().m_82557_(Vec3.m_82512_(radarPos)) > 64.0) return;

            BlockEntity blockEntity = level.m_7702_(radarPos);
            if (!(blockEntity instanceof ShahedRadarBlockEntity radar) || !radar.canControl(player)) return;

            if (action == TOGGLE_MODE)
                radar.setManualMode(!radar.isManualMode());
            else if (action == TOGGLE_ALERT && radar.isManualMode())
                radar.setManualAlert(!radar.isManualAlert());

            // Propagation and refresh run even when the action changed nothing.
            Block sourceBlock = level.m_8055_(radarPos).m_60734_();
            if (sourceBlock instanceof ShahedRadarBlock radarBlock) {
                radarBlock.propagateManualAlert(level, radarPos);
                radarBlock.refreshSignal(level, radarPos);
            }
        });
        return true;
    }
}
