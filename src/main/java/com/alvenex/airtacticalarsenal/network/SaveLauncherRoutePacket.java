package com.alvenex.airtacticalarsenal.network;

import com.alvenex.airtacticalarsenal.entity.UavLauncherEntity;
import com.alvenex.airtacticalarsenal.item.UavTabletItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: the route edited on the tablet, saved on the launcher at this position (empty clears it). */
public class SaveLauncherRoutePacket {
    private final BlockPos launcherPos;
    private final List<BlockPos> route;

    public SaveLauncherRoutePacket(BlockPos launcherPos, List<BlockPos> route) {
        this.launcherPos = launcherPos;
        this.route = route;
    }

    public SaveLauncherRoutePacket(FriendlyByteBuf buf) {
        this.launcherPos = buf.m_130135_();
        int n = buf.m_130242_();
        this.route = new ArrayList<>(n);
        for (int i = 0; i < n; i++) route.add(buf.m_130135_());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(launcherPos);
        buf.m_130130_(route.size());
        for (BlockPos p : route) buf.m_130064_(p);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // No range check: routes can be planned at any distance; length and zone are checked at launch.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            UavLauncherEntity launcher = UavTabletItem.findLauncher(player.m_284548_(), launcherPos);
            if (launcher != null) launcher.setSavedRoute(route);
        });
        ctx.get().setPacketHandled(true);
    }
}
