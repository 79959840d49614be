// Stand-in for Forge 47's net.minecraftforge.event.OnDatapackSyncEvent (host not served by any registry).
package net.minecraftforge.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class OnDatapackSyncEvent extends Event {
    private final ServerPlayer player;

    /** player: the one joining, or null when every player is synced after a reload. */
    public OnDatapackSyncEvent(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
