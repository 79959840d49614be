// Stand-in for Forge 47's net.minecraftforge.server.ServerLifecycleHooks (host not served by any registry).
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private ServerLifecycleHooks() {
    }

    /** The running server, or null when none runs. */
    public static MinecraftServer getCurrentServer() {
        return host.Mods.server;
    }
}
