// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerLevel (host not served by any registry).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;

/**
 * The server's level. tick() advances game time, runs due block ticks and ticks entities, then tells
 * every player's connection about entity data, position and motion changes. Players are entities of the
 * level too, but they are not sent to clients as entities (each client plays its own player).
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** Per entity id: x, y, z, yRot, xRot and motion as last sent. */
    private final Map<Integer, double[]> lastSent = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(server.m_129843_(LevelResource.DATA));
    }

    /** getServer */
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getScoreboard */
    public Scoreboard m_6188_() {
        return server.getScoreboard();
    }

    /** getChunkSource */
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /** players */
    public List<ServerPlayer> m_6907_() {
        return Collections.unmodifiableList(players);
    }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() {
        return new ArrayList<>(entities());
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** Glue: one game tick. */
    public void tick() {
        gameTime++;
        runBlockTicks();
        for (Entity e : new ArrayList<>(entities())) {
            if (!e.m_213877_()) e.m_8119_();
        }
        for (Entity e : new ArrayList<>(entities())) {
            if (!(e instanceof Player) && !e.m_213877_()) sync(e);
        }
    }

    private void runBlockTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        scheduledTicks.entrySet().stream()
                .filter(t -> t.getValue() <= gameTime)
                .sorted(Map.Entry.comparingByValue())
                .forEach(t -> due.add(t.getKey()));
        due.forEach(scheduledTicks::remove);
        for (ScheduledTick t : due) {
            BlockPos pos = BlockPos.of(t.pos());
            BlockState state = m_8055_(pos);
            if (state.m_60713_(t.block())) t.block().m_213897_(state, this, pos, random);
        }
    }

    private void sync(Entity e) {
        SynchedEntityData data = e.m_20088_();
        if (data.isDirty()) broadcast(new ClientboundSetEntityDataPacket(e.m_19879_(), data.packDirty()));
        double[] now = snapshot(e);
        if (!java.util.Arrays.equals(now, lastSent.get(e.m_19879_()))) {
            lastSent.put(e.m_19879_(), now);
            broadcast(new ClientboundTeleportEntityPacket(e));
            broadcast(new ClientboundSetEntityMotionPacket(e));
        }
    }

    private static double[] snapshot(Entity e) {
        Vec3 m = e.m_20184_();
        return new double[] {e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_(), m.f_82479_, m.f_82480_, m.f_82481_};
    }

    private void broadcast(Packet<?> packet) {
        for (ServerPlayer p : new ArrayList<>(players)) p.f_8906_.m_9829_(packet);
    }

    @Override
    protected void onEntityAdded(Entity e) {
        if (e instanceof Player) return;
        lastSent.put(e.m_19879_(), snapshot(e));
        broadcast(e.m_5654_());
        if (e.m_20088_().isDirty()) e.m_20088_().packDirty(); // the spawn packet carried every value
    }

    @Override
    protected void onEntityRemoved(Entity e) {
        if (e instanceof Player) return;
        lastSent.remove(e.m_19879_());
        broadcast(new ClientboundRemoveEntitiesPacket(e.m_19879_()));
    }

    @Override
    public void m_7605_(Entity entity, byte event) {
        broadcast(new ClientboundEntityEventPacket(entity, event));
    }

    /** sendBlockUpdated: sends the block entity's update packet, if it has one, to every player. */
    @Override
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
        broadcast(new net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket(pos, now));
        BlockEntity be = m_7702_(pos);
        if (be == null) return;
        Packet<?> p = be.m_58483_();
        if (p != null) broadcast(p);
    }

    /** Glue: a player joins the level and receives a spawn packet for every entity already in it. */
    public void addPlayer(ServerPlayer player) {
        if (players.contains(player)) return;
        players.add(player);
        putEntity(player);
        for (Entity e : new ArrayList<>(entities())) {
            if (!(e instanceof Player) && !e.m_213877_()) player.f_8906_.m_9829_(e.m_5654_());
        }
    }
}
