// Stand-in host launcher: boots the stand-in server and client in one JVM with the mods on the classpath (not a Minecraft API).
package host;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.simple.SimpleChannel;

/** One server with a flat overworld, one client, one player at 0 64 0; ticks both sides and carries their traffic. */
public final class Host {
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    public final Minecraft client;
    /** The server's commands, as mods registered them at server start. */
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final Deque<Runnable> toClient = new ArrayDeque<>();
    private final Deque<Runnable> toServer = new ArrayDeque<>();

    private Host(Path runDir) {
        Mods.runDir = runDir;
        Mods.load(Dist.CLIENT);
        server = new MinecraftServer(runDir.resolve("world"));
        level = server.overworld;
        Mods.server = server;
        AddReloadListenerEvent reload = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(reload);
        for (PreparableReloadListener listener : reload.getListeners())
            if (listener instanceof SimpleJsonResourceReloadListener json) json.reloadFromClasspath();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));

        client = Minecraft.init(480, 270);
        Mods.bakeModels();
        client.f_91073_ = new ClientLevel(Level.OVERWORLD);
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player");
        player = new ServerPlayer(server, level, profile);
        player.m_6034_(0.5, 64, 0.5);
        player.f_8906_.client = toClient::add;
        NetworkHooks.localServerPlayer = () -> player;
        SimpleChannel.serverInbox = toServer::add;
        server.playerList.add(player);
        level.addPlayer(player);

        LocalPlayer local = new LocalPlayer(client.f_91073_, profile);
        local.m_20234_(player.m_19879_());
        local.m_20084_(player.m_20148_());
        client.f_91074_ = local;
        client.f_91075_ = local;
        client.f_91073_.addEntityFromPacket(local);
        syncLocalPlayer();

        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(player));
        flush();
    }

    /** Boots the mods (once per JVM) and a fresh world under runDir. */
    public static Host start(Path runDir) {
        return new Host(runDir);
    }

    /** n game ticks: the server's, then the client's, with the traffic between them delivered. */
    public void tick(int n) {
        // Server and client tick in lockstep on the calling thread, unlike the game, where the
        // integrated server runs on its own thread beside the client.
        for (int i = 0; i < n; i++) {
            runAll(toServer);
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
            server.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
            syncLocalPlayer();
            runAll(toClient);
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            client.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            client.render();
        }
    }

    /** Delivers what either side has sent, without ticking. */
    public void flush() {
        while (!toServer.isEmpty() || !toClient.isEmpty()) {
            runAll(toServer);
            runAll(toClient);
        }
    }

    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        Mods.server = null;
    }

    /** The client copy of the player follows the server one (what movement and inventory packets do in the game). */
    private void syncLocalPlayer() {
        LocalPlayer local = client.f_91074_;
        local.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        local.m_20260_(player.m_6144_());
        net.minecraft.world.entity.Entity vehicle = player.m_20202_() == null ? null
                : client.f_91073_.m_6815_(player.m_20202_().m_19879_());
        if (vehicle == null) local.m_8127_();
        else if (local.m_20202_() != vehicle) local.m_7998_(vehicle, true);
        for (InteractionHand hand : InteractionHand.values()) local.m_21008_(hand, player.m_21120_(hand).m_41777_());
    }

    private static void runAll(Deque<Runnable> queue) {
        // Only the tasks queued when the call starts run; anything they send waits for the next
        // runAll, and flush keeps calling it until both queues are empty, where the game would
        // carry these packets over a connection.
        for (int n = queue.size(); n > 0; n--) queue.poll().run();
    }
}
