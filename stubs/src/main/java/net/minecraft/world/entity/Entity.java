// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Entity (host not served by any registry).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final double EPS = 1.0E-7;

    private final EntityType<?> type;
    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private double xo, yo, zo;
    private float yRot, xRot;
    public float f_19859_, f_19860_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean onGround, noGravity, shiftKeyDown;
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    public boolean f_19850_;
    public int f_19797_;
    public float f_19789_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);
    public abstract Packet<ClientGamePacketListener> m_5654_();

    /**
     * Only saves the previous position and rotation and counts the tick; vanilla's tick also
     * handles fire, fluids, portals and much more.
     */
    public void m_8119_() {
        xo = x; yo = y; zo = z;
        f_19859_ = yRot; f_19860_ = xRot;
        f_19797_++;
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean m_6087_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    /** handleEntityEvent (client side of Level.m_7605_) */
    public void m_7822_(byte event) {}
    /** onSyncedDataUpdated: a synced value arrived from the server */
    public void m_7350_(EntityDataAccessor<?> key) {}

    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        for (Entity p : new ArrayList<>(passengers)) p.stopRiding();
        stopRiding();
        if (level.m_6815_(id) == this) level.removeEntity(this);
    }

    /**
     * Only tracks fall distance; unlike vanilla, landing never calls the block's fallOn here.
     */
    protected void m_7840_(double dy, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) f_19789_ = 0.0F;
        else if (dy < 0) f_19789_ -= (float) dy;
    }

    public AABB m_6921_() { return m_20191_(); }

    // identity and state
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public Level m_9236_() { return level; }
    public EntityType<?> m_6095_() { return type; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public String m_20149_() { return uuid.toString(); }
    public boolean m_6084_() { return removalReason == null; }
    public boolean m_213877_() { return removalReason != null; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public SynchedEntityData m_20088_() { return f_19804_; }
    public DamageSources m_269291_() { return DamageSources.INSTANCE; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean m_20096_() { return onGround; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean down) { this.shiftKeyDown = down; }

    // position, rotation, motion
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public ChunkPos m_146902_() { return new ChunkPos((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4); }
    public Vec3 m_20318_(float partial) {
        return new Vec3(xo + (x - xo) * partial, yo + (y - yo) * partial, zo + (z - zo) * partial);
    }
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }

    public void m_6034_(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        // Each passenger is placed at once here, whereas vanilla's setPos leaves riders to be
        // placed during their ride tick.
        for (Entity p : passengers) positionRider(p);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        xo = x; yo = y; zo = z;
        this.yRot = yRot; this.xRot = xRot;
        f_19859_ = yRot; f_19860_ = xRot;
    }

    public void m_19890_(double x, double y, double z, float yRot, float xRot) {
        // Delegates straight to m_7678_, so yaw is not wrapped and pitch is not clamped to -90..90
        // as in vanilla.
        m_7678_(x, y, z, yRot, xRot);
    }

    public AABB m_20191_() {
        double hw = type.width / 2.0;
        return new AABB(x - hw, y, z - hw, x + hw, y + type.height, z + hw);
    }

    /** Moves by the given delta, stopping at blocks with a collision shape (treated as full cubes). */
    public void m_6478_(MoverType mover, Vec3 delta) {
        AABB bb = m_20191_();
        double[] box = {bb.f_82288_, bb.f_82289_, bb.f_82290_, bb.f_82291_, bb.f_82292_, bb.f_82293_};
        // Resolves y, then x, then z in that fixed order with no step-up; vanilla moves along the
        // larger horizontal axis first and can step up onto low blocks.
        double dy = clip(box, 1, delta.f_82480_);
        shift(box, 1, dy);
        double dx = clip(box, 0, delta.f_82479_);
        shift(box, 0, dx);
        double dz = clip(box, 2, delta.f_82481_);
        boolean hitY = dy != delta.f_82480_, hitX = dx != delta.f_82479_, hitZ = dz != delta.f_82481_;
        onGround = hitY && delta.f_82480_ < 0;
        m_6034_(x + dx, y + dy, z + dz);
        if (hitX || hitY || hitZ) {
            m_20256_(new Vec3(hitX ? 0 : deltaMovement.f_82479_, hitY ? 0 : deltaMovement.f_82480_,
                    hitZ ? 0 : deltaMovement.f_82481_));
        }
        BlockPos below = BlockPos.m_274561_(x, y - 0.2, z);
        m_7840_(dy, onGround, level.m_8055_(below), below);
    }

    private static void shift(double[] box, int axis, double d) {
        box[axis] += d;
        box[axis + 3] += d;
    }

    /** Largest part of d (along axis 0=x,1=y,2=z) the box can travel before touching a solid block. */
    private double clip(double[] box, int axis, double d) {
        if (d == 0) return 0;
        int[] lo = new int[3], hi = new int[3];
        for (int a = 0; a < 3; a++) {
            double min = box[a] + (a == axis && d < 0 ? d : 0), max = box[a + 3] + (a == axis && d > 0 ? d : 0);
            lo[a] = (int) Math.floor(min - EPS);
            hi[a] = (int) Math.floor(max + EPS);
        }
        for (int bx = lo[0]; bx <= hi[0]; bx++)
            for (int by = lo[1]; by <= hi[1]; by++)
                for (int bz = lo[2]; bz <= hi[2]; bz++) {
                    int[] b = {bx, by, bz};
                    boolean overlaps = true;
                    for (int a = 0; a < 3; a++)
                        if (a != axis && (b[a] + 1 <= box[a] + EPS || b[a] >= box[a + 3] - EPS)) overlaps = false;
                    if (!overlaps) continue;
                    BlockPos pos = new BlockPos(bx, by, bz);
                    if (level.m_8055_(pos).m_60812_(level, pos).m_83281_()) continue;
                    if (d > 0 && b[axis] >= box[axis + 3] - EPS) d = Math.min(d, b[axis] - box[axis + 3]);
                    else if (d < 0 && b[axis] + 1 <= box[axis] + EPS) d = Math.max(d, b[axis] + 1 - box[axis]);
                }
        return d;
    }

    // riding
    public boolean m_7998_(Entity vehicle, boolean force) {
        // The force flag is ignored and no ride or capacity check runs, unlike vanilla, which asks
        // canRide and canAddPassenger unless forced.
        if (vehicle == this || vehicle == this.vehicle) return false;
        for (Entity v = vehicle; v != null; v = v.vehicle) if (v == this) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    /** getVehicle */
    public Entity m_20202_() { return vehicle; }

    /** stopRiding */
    public void m_8127_() { stopRiding(); }

    private void stopRiding() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }

    private void positionRider(Entity rider) {
        rider.m_6034_(x, y + type.height * 0.75, z);
    }

    public List<Entity> m_146897_() { return List.copyOf(passengers); }

    public Entity m_20201_() {
        Entity e = this;
        while (e.vehicle != null) e = e.vehicle;
        return e;
    }

    // saving
    public CompoundTag m_20240_(CompoundTag tag) {
        // Pos, Motion and Rotation are written as compounds keyed X/Y/Z and Yaw/Pitch, whereas
        // vanilla writes them as list tags, so stub and vanilla data don't mix.
        CompoundTag pos = new CompoundTag();
        pos.putDouble("X", x); pos.putDouble("Y", y); pos.putDouble("Z", z);
        tag.m_128365_("Pos", pos);
        CompoundTag motion = new CompoundTag();
        motion.putDouble("X", deltaMovement.f_82479_);
        motion.putDouble("Y", deltaMovement.f_82480_);
        motion.putDouble("Z", deltaMovement.f_82481_);
        tag.m_128365_("Motion", motion);
        CompoundTag rot = new CompoundTag();
        rot.putFloat("Yaw", yRot); rot.putFloat("Pitch", xRot);
        tag.m_128365_("Rotation", rot);
        tag.putFloat("FallDistance", f_19789_);
        tag.m_128379_("OnGround", onGround);
        if (noGravity) tag.m_128379_("NoGravity", true);
        tag.m_128362_("UUID", uuid);
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        CompoundTag pos = tag.m_128469_("Pos");
        CompoundTag motion = tag.m_128469_("Motion");
        CompoundTag rot = tag.m_128469_("Rotation");
        m_20256_(new Vec3(motion.getDouble("X"), motion.getDouble("Y"), motion.getDouble("Z")));
        m_7678_(pos.getDouble("X"), pos.getDouble("Y"), pos.getDouble("Z"), rot.getFloat("Yaw"), rot.getFloat("Pitch"));
        f_19789_ = tag.getFloat("FallDistance");
        onGround = tag.m_128471_("OnGround");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        m_7378_(tag);
    }

    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
        return item;
    }

    // teams, permissions, messages
    public String m_6302_() { return m_20149_(); }

    public Team m_5647_() {
        // A level that isn't a ServerLevel gives no team here; vanilla asks any level's
        // scoreboard.
        Scoreboard board = level instanceof ServerLevel s ? s.m_6188_() : null;
        return board == null ? null : board.m_83500_(m_6302_());
    }

    public boolean m_20310_(int level) { return false; }

    public void m_213846_(Component message) {}

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type + " #" + id + " " + x + ", " + y + ", " + z + "]";
    }

    public enum RemovalReason { KILLED, DISCARDED }
}
