// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Level (host not served by any registry).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

/**
 * A flat world: stone from y -64 to 63, air from 64 up, unless a block was set. Holds block entities,
 * scheduled block ticks (run by ServerLevel.tick), entities by id, and the particles and sounds played,
 * recorded as text lines.
 */
public abstract class Level implements BlockGetter {
    /** Glue: the overworld's dimension key. */
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "dimension")),
            new ResourceLocation("minecraft", "overworld"));
    private static final int MIN_Y = -64, MAX_Y = 320, GROUND_TOP = 63, MAX_XZ = 30_000_000;
    private static final Direction[] UPDATE_ORDER = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP,
            Direction.NORTH, Direction.SOUTH};

    /** isClientSide */
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    protected long gameTime;
    protected final RandomSource random = RandomSource.m_216327_();

    private final Map<Long, BlockState> blocks = new HashMap<>();
    /** Highest y ever set per column, where heightmap scans start. */
    private final Map<Long, Integer> columnTop = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    /** Pending block ticks by (position, block), each with the game time it is due. */
    protected final Map<ScheduledTick, Long> scheduledTicks = new LinkedHashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final List<String> particles = new ArrayList<>();
    private final List<String> sounds = new ArrayList<>();

    protected record ScheduledTick(long pos, Block block) {
    }

    protected Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.f_46443_ = clientSide;
        this.dimension = dimension;
    }

    /** isClientSide */
    public boolean m_5776_() {
        return f_46443_;
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    // ---------------------------------------------------------------- blocks

    @Override
    public BlockState m_8055_(BlockPos pos) {
        int y = pos.m_123342_();
        if (y < MIN_Y || y >= MAX_Y) return Blocks.AIR.m_49966_();
        BlockState set = blocks.get(pos.m_121878_());
        if (set != null) return set;
        return y <= GROUND_TOP ? Blocks.STONE.m_49966_() : Blocks.AIR.m_49966_();
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    /** getBlockEntity: creates the block entity of an EntityBlock that lacks one. */
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos.m_121878_());
        if (be != null) return be;
        BlockState state = m_8055_(pos);
        return state.m_60734_() instanceof EntityBlock eb ? createBlockEntity(eb, pos.m_7949_(), state) : null;
    }

    private BlockEntity createBlockEntity(EntityBlock block, BlockPos pos, BlockState state) {
        BlockEntity be = block.m_142194_(pos, state);
        if (be != null) {
            be.m_142339_(this);
            blockEntities.put(pos.m_121878_(), be);
        }
        return be;
    }

    /** Glue (removeBlockEntity) */
    public void removeBlockEntity(BlockPos pos) {
        blockEntities.remove(pos.m_121878_());
    }

    /** Glue: every block entity, by position. */
    public Map<BlockPos, BlockEntity> blockEntitiesIn(int minX, int minZ, int maxX, int maxZ) {
        Map<BlockPos, BlockEntity> out = new LinkedHashMap<>();
        for (BlockEntity be : blockEntities.values()) {
            BlockPos p = be.m_58899_();
            if (p.m_123341_() >= minX && p.m_123341_() <= maxX && p.m_123343_() >= minZ && p.m_123343_() <= maxZ) out.put(p, be);
        }
        return out;
    }

    /**
     * setBlock. Flags: 1 updates neighbours, 2 sends the change to clients, 64 = moved by a piston.
     * The old block's onRemove runs after the new state is stored, the new block's onPlace after its
     * block entity exists.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46739_(pos)) return false;
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        long key = pos.m_121878_();
        blocks.put(key, state);
        columnTop.merge(column(pos.m_123341_(), pos.m_123343_()), pos.m_123342_(), Math::max);
        boolean moving = (flags & 64) != 0;
        if (!f_46443_) {
            old.m_60734_().m_6810_(old, this, pos, state, moving);
        } else if (!old.m_60713_(state.m_60734_())) {
            removeBlockEntity(pos);
        }
        if (state.m_60734_() instanceof EntityBlock eb) {
            BlockEntity be = blockEntities.get(key);
            if (be == null) createBlockEntity(eb, pos, state);
            else be.setBlockState(state);
        }
        if (!f_46443_) state.m_60734_().m_6807_(state, this, pos, old, moving);
        if (m_8055_(pos) != state) return true; // onPlace/onRemove already replaced it
        if ((flags & 2) != 0) m_7260_(pos, old, state, flags);
        if ((flags & 1) != 0) m_46672_(pos, old.m_60734_());
        return true;
    }

    /** removeBlock: leaves whatever fluid was there. */
    public boolean m_7471_(BlockPos pos, boolean moving) {
        return m_7731_(pos, m_6425_(pos).createLegacyBlock(), 3 | (moving ? 64 : 0));
    }

    /** destroyBlock: records the break effect and removes the block (the host has no loot tables, so drops nothing). */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        particles.add(String.format(Locale.ROOT, "minecraft:block %s %d %d %d", state, pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
        return m_7731_(pos, m_6425_(pos).createLegacyBlock(), 3);
    }

    /** sendBlockUpdated: the server sends the block entity's update packet (see ServerLevel). */
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
    }

    /** updateNeighborsAt: every neighbour's neighborChanged (server only). */
    public void m_46672_(BlockPos pos, Block source) {
        if (f_46443_) return;
        BlockPos from = pos.m_7949_();
        for (Direction d : UPDATE_ORDER) {
            BlockPos target = from.m_121945_(d);
            BlockState s = m_8055_(target);
            s.m_60734_().m_6861_(s, this, target, source, from, false);
        }
    }

    /** scheduleTick: the block's tick runs delay game ticks from now (server only; one pending tick per block and position). */
    public void m_186460_(BlockPos pos, Block block, int delay) {
        if (f_46443_) return;
        scheduledTicks.putIfAbsent(new ScheduledTick(pos.m_121878_(), block), gameTime + Math.max(delay, 0));
    }

    // ---------------------------------------------------------------- redstone

    /** Glue (getSignal): power the block at pos sends toward dir's opposite; a solid block passes on strong power it receives. */
    public int getSignal(BlockPos pos, Direction dir) {
        BlockState s = m_8055_(pos);
        int signal = s.m_60734_().m_6378_(s, this, pos, dir);
        return s.isRedstoneConductor(this, pos) ? Math.max(signal, getDirectSignalTo(pos)) : signal;
    }

    /** Glue (getDirectSignalTo): strongest strong power the neighbours send into pos. */
    public int getDirectSignalTo(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            BlockState s = m_8055_(n);
            best = Math.max(best, s.m_60734_().m_6376_(s, this, n, d));
            if (best >= 15) break;
        }
        return best;
    }

    /** getBestNeighborSignal */
    public int m_277086_(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) {
            best = Math.max(best, getSignal(pos.m_121945_(d), d));
            if (best >= 15) break;
        }
        return best;
    }

    /** hasNeighborSignal */
    public boolean m_276867_(BlockPos pos) {
        for (Direction d : Direction.values()) if (getSignal(pos.m_121945_(d), d) > 0) return true;
        return false;
    }

    // ---------------------------------------------------------------- bounds, chunks, heights

    /** isLoaded: every chunk is loaded; only positions inside the build height count. */
    public boolean m_46749_(BlockPos pos) {
        return m_46739_(pos);
    }

    /** hasChunkAt */
    public boolean m_46805_(BlockPos pos) {
        return Math.abs(pos.m_123341_()) < MAX_XZ && Math.abs(pos.m_123343_()) < MAX_XZ;
    }

    /** isInWorldBounds */
    public boolean m_46739_(BlockPos pos) {
        return pos.m_123342_() >= MIN_Y && pos.m_123342_() < MAX_Y && m_46805_(pos);
    }

    /** isEmptyBlock */
    public boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    /** getChunkAt */
    public LevelChunk m_46745_(BlockPos pos) {
        return getChunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** Glue: the chunk at chunk coordinates (every chunk is loaded). */
    public LevelChunk getChunk(int cx, int cz) {
        return chunks.computeIfAbsent(column(cx, cz), k -> new LevelChunk(this, new ChunkPos(cx, cz)));
    }

    /** getHeight: one above the highest block that counts for the heightmap (min build height if none). */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        Integer top = columnTop.get(column(x, z));
        int y = Math.min(MAX_Y - 1, Math.max(GROUND_TOP, top == null ? GROUND_TOP : top));
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (; y >= MIN_Y; y--) {
            if (type.isOpaque().test(m_8055_(p.m_122178_(x, y, z)))) return y + 1;
        }
        return MIN_Y;
    }

    /** getMinBuildHeight */
    public int m_141937_() {
        return MIN_Y;
    }

    /** Glue: getMaxBuildHeight (exclusive). */
    public int getMaxBuildHeight() {
        return MAX_Y;
    }

    private static long column(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    /** noCollision: no block collision box overlaps the entity's box (shapes reach up to 4 blocks above their block). */
    public boolean m_45786_(Entity entity) {
        AABB box = entity.m_20191_();
        int x0 = (int) Math.floor(box.f_82288_), x1 = (int) Math.floor(box.f_82291_);
        int y0 = (int) Math.floor(box.f_82289_) - 4, y1 = (int) Math.floor(box.f_82292_);
        int z0 = (int) Math.floor(box.f_82290_), z1 = (int) Math.floor(box.f_82293_);
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockState s = m_8055_(p.m_122178_(x, y, z));
                    for (AABB b : s.m_60812_(this, p).toAabbs()) {
                        if (b.m_82386_(x, y, z).m_82381_(box)) return false;
                    }
                }
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- entities

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.containsKey(entity.m_19879_())) return false;
        entities.put(entity.m_19879_(), entity);
        onEntityAdded(entity);
        return true;
    }

    /** Glue: called by Entity.m_142687_ (remove). */
    public void removeEntity(Entity entity) {
        if (entities.remove(entity.m_19879_(), entity)) onEntityRemoved(entity);
    }

    /** Glue: a view of every entity in the level. */
    public Collection<Entity> entities() {
        return Collections.unmodifiableCollection(entities.values());
    }

    protected void onEntityAdded(Entity entity) {
    }

    protected void onEntityRemoved(Entity entity) {
    }

    /** Glue: stores an entity without any side effects (client copies, players joining). */
    protected void putEntity(Entity entity) {
        entities.put(entity.m_19879_(), entity);
    }

    /** getEntity */
    public Entity m_6815_(int id) {
        return entities.get(id);
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities.values())) {
            if (type.isInstance(e) && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    /** getEntitiesOfClass, leaving out spectators */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> !(e instanceof Player p && p.m_5833_()));
    }

    /** getEntities: every entity but except in the box that passes the filter. */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    /** explode: a whole explosion from the source entity; NONE keeps the blocks. */
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, new DamageSource("explosion", source, source), null, x, y, z, radius,
                false, interaction == ExplosionInteraction.NONE ? Explosion.BlockInteraction.KEEP : Explosion.BlockInteraction.DESTROY);
        explosion.explode();
        return explosion;
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    // ---------------------------------------------------------------- effects

    /** broadcastEntityEvent: the server sends it to clients (see ServerLevel). */
    public void m_7605_(Entity entity, byte event) {
    }

    /** addAlwaysVisibleParticle: recorded as "id x y z". */
    public void m_6485_(ParticleOptions particle, boolean alwaysShow, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(String.format(Locale.ROOT, "%s %.2f %.2f %.2f", particle.writeToString(), x, y, z));
    }

    /** playLocalSound: recorded as "id source x y z volume pitch". */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        recordSound(sound, source, x, y, z, volume, pitch);
    }

    /** Glue: records a sound line. */
    public void recordSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
        sounds.add(String.format(Locale.ROOT, "%s %s %.2f %.2f %.2f vol %.2f pitch %.2f", sound.m_11660_(),
                source.name().toLowerCase(Locale.ROOT), x, y, z, volume, pitch));
    }

    /** Glue: particles played so far, as text lines. */
    public List<String> particles() {
        return particles;
    }

    /** Glue: sounds played so far, as text lines. */
    public List<String> sounds() {
        return sounds;
    }
}
