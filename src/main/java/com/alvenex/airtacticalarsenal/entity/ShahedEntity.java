/*
 * Flies a strike drone. The server runs all flight, and the client only reads synced data for the
 * engine sound, the crash trail and the roll. Each server tick ticks the camera link, and fly()
 * steps through the phases WARMUP, LAUNCHING, CLIMBING, CRUISING and DIVING, unless a crash is
 * under way. A missile found by MissileProximityFuse can air-burst the drone into a crash, and
 * during a crash CrashDynamics supplies motion and attitude until the drone hits something or runs
 * past MAX_TICKS. Damage is split over three part pools in Durability and can start the crash,
 * while detonate() applies falloff damage, a guarded vanilla explosion and a crater. Phase,
 * target, health, orders, crash mode, roll, stand state, colour and engine sound live in synced
 * data, while route, altitude and rail pitch are plain server fields saved to NBT.
 */
package com.alvenex.airtacticalarsenal.entity;

import com.alvenex.airtacticalarsenal.client.sound.ShahedFlightSound;
import com.alvenex.airtacticalarsenal.compat.MissileProximityFuse;
import com.alvenex.airtacticalarsenal.config.ShahedConfig;
import com.alvenex.airtacticalarsenal.entity.crash.CrashDynamics;
import com.alvenex.airtacticalarsenal.entity.crash.CrashEffects;
import com.alvenex.airtacticalarsenal.entity.crash.Durability;
import com.alvenex.airtacticalarsenal.event.ExplosionGuard;
import com.alvenex.airtacticalarsenal.item.ModItems;
import com.alvenex.airtacticalarsenal.network.NetworkHandler;
import com.alvenex.airtacticalarsenal.network.ShahedImpactPacket;
import com.alvenex.airtacticalarsenal.util.RoundCrater;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Strike drone (Shahed): leaves the launcher rail, flies its route and dives on the target.
 * Yaw and pitch are stored the vanilla way (yaw 0 = +Z, pitch > 0 = nose down); CrashDynamics
 * counts both the other way round, so they are negated on the way in and out.
 */
public class ShahedEntity extends Projectile implements GeoEntity {
    /**
     * Kept in DATA_PHASE and saved under Phase by ordinal, and moveHits compares ordinals, so the
     * order of these constants matters.
     */
    public enum FlightPhase { WARMUP, LAUNCHING, CLIMBING, CRUISING, DIVING }

    /** REFUSED: crashing, on the paint stand or dead; the retarget packet sends no message for it. */
    public enum AttackResult { OK, TOO_LATE, REFUSED }

    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<BlockPos> DATA_TARGET =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135038_);
    /**
     * Fraction of full health from 0 to 1, not hit points; the start value of 1 means undamaged.
     */
    private static final EntityDataAccessor<Float> DATA_HEALTH =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> DATA_ATTACK =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Loiter ticks left; 0 means not loitering.
     */
    private static final EntityDataAccessor<Integer> DATA_LOITER =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_CRASH_MODE =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Written by the server during a crash, and read each tick into roll for interpolation.
     */
    private static final EntityDataAccessor<Float> DATA_ROLL =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> DATA_ON_STAND =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> DATA_STAND_YAW =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<String> DATA_COLOR =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Integer> DATA_ENGINE_SOUND =
            SynchedEntityData.m_135353_(ShahedEntity.class, EntityDataSerializers.f_135028_);

    // Flight: ticks held on the rail, ticks along the rail, speeds in blocks per tick.
    private static final int WARMUP_TICKS = 10;
    private static final int LAUNCH_TICKS = 20;
    /**
     * At 20 ticks a second, 2.0 blocks per tick is 40 blocks a second.
     */
    private static final double CRUISE_SPEED = 2.0;
    private static final double CLIMB_RATE = 0.8;
    private static final double DIVE_SPEED = 3.0;
    /** Cruise height above the rail when no altitude is set. */
    private static final int DEFAULT_CLIMB = 60;
    /** The dive starts this far out at least, else as far out as the drone is above the target (45°). */
    private static final double DIVE_MIN = 24.0;
    /**
     * Horizontal distance, in blocks, at which a waypoint counts as passed.
     */
    private static final double WAYPOINT_REACHED = 6.0;
    /** Circling time over the target while the camera is watched. */
    private static final int LOITER_TICKS = 600;
    private static final float MAX_HP = 20.0F;
    private static final double WING_THRESHOLD = 0.4;
    private static final float TRAIL_SCALE = 1.5F;

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private final DroneCameraLink cameraLink = new DroneCameraLink(this);
    /**
     * Part hit points are rolled the first time the drone is hurt, not when it spawns.
     */
    private final Durability durability = new Durability();
    /**
     * Server-only crash state; it is not saved, only its mode is.
     */
    private final CrashDynamics crash = new CrashDynamics();

    public boolean isLegitSpawn = false;
    private List<BlockPos> waypoints = new ArrayList<>();
    /**
     * Index of the next waypoint; once it equals the list size, the drone heads for the target.
     */
    private int waypointIndex;
    /**
     * Absolute block Y at which climbing ends and cruise holds height, not a height above ground.
     */
    private int targetAltitude;
    /**
     * Degrees nose-up on the rail; it is stored positive and applied as a negative vanilla pitch.
     */
    private float railPitch = 13.0F;
    private String diveMode = "low";
    /**
     * Ticks spent in the current phase. setPhase resets it, and it is not saved, so a loaded drone
     * counts from 0 again.
     */
    private int phaseTicks;
    /** The item tag of a drone put on the paint stand, given back with it. */
    private CompoundTag standItem;
    /**
     * rollO and roll hold the last two ticks' roll for smoothing. fullHp stays 0 until the first
     * hit sets it.
     */
    private float rollO, roll, fullHp;
    /**
     * Client only; it makes sure the flight sound starts once per entity.
     */
    private boolean engineStarted;

    /**
     * Used when the entity is built from its type alone; route and target keep their defaults
     * until data is loaded.
     */
    public ShahedEntity(EntityType<? extends ShahedEntity> type, Level level) {
        super(type, level);
    }

    public ShahedEntity(ServerLevel level, Vec3 spawnPos, BlockPos target, String diveMode, float launcherYaw) {
        this(ModEntities.SHAHED.get(), level, spawnPos, target, diveMode, launcherYaw);
    }

    protected ShahedEntity(EntityType<? extends ShahedEntity> type, ServerLevel level, Vec3 spawnPos, BlockPos target,
                           String diveMode, float launcherYaw) {
        super(type, level);
        // Nose up by railPitch along the launcher's yaw.
        m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, launcherYaw, -railPitch);
        this.f_19804_.m_135381_(DATA_TARGET, target);
        this.diveMode = diveMode == null || diveMode.isEmpty() ? "low" : diveMode;
        // Example: a spawn at Y 70.3 gives (int) 70 + 60 = 130 as the cruise altitude.
        this.targetAltitude = (int) spawnPos.f_82480_ + DEFAULT_CLIMB;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_PHASE, FlightPhase.WARMUP.ordinal());
        this.f_19804_.m_135372_(DATA_TARGET, BlockPos.f_121853_);
        this.f_19804_.m_135372_(DATA_HEALTH, 1.0F);
        this.f_19804_.m_135372_(DATA_ATTACK, false);
        this.f_19804_.m_135372_(DATA_LOITER, 0);
        this.f_19804_.m_135372_(DATA_CRASH_MODE, 0);
        this.f_19804_.m_135372_(DATA_ROLL, 0.0F);
        this.f_19804_.m_135372_(DATA_ON_STAND, false);
        this.f_19804_.m_135372_(DATA_STAND_YAW, 0.0F);
        this.f_19804_.m_135372_(DATA_COLOR, "white");
        this.f_19804_.m_135372_(DATA_ENGINE_SOUND, 0);
    }

    @Override
    public boolean m_6087_() {
        // Not pickable while on a stand, so aiming at it reaches the stand beneath.
        return m_6084_() && !isOnPaintStand();
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {}

    public void setShahedColor(String color) {
        this.f_19804_.m_135381_(DATA_COLOR, color);
    }

    public String getShahedColor() {
        return this.f_19804_.m_135370_(DATA_COLOR);
    }

    public void setEngineSound(int sound) {
        this.f_19804_.m_135381_(DATA_ENGINE_SOUND, sound);
    }

    public int getEngineSound() {
        return this.f_19804_.m_135370_(DATA_ENGINE_SOUND);
    }

    public void setWaypoints(List<BlockPos> waypoints) {
        // Starts the new route from its first waypoint.
        this.waypoints = new ArrayList<>(waypoints);
        this.waypointIndex = 0;
    }

    public void setTargetAltitude(int altitude) {
        this.targetAltitude = altitude;
    }

    public void setRailPitch(float pitch) {
        this.railPitch = pitch;
        // Also turns the drone at once, so the rail angle shows before launch.
        m_146926_(-pitch);
    }

    public FlightPhase getFlightPhase() {
        // Indexes values() by the synced ordinal; loading clamps that ordinal into range.
        return FlightPhase.values()[this.f_19804_.m_135370_(DATA_PHASE)];
    }

    private void setPhase(FlightPhase phase) {
        this.f_19804_.m_135381_(DATA_PHASE, phase.ordinal());
        phaseTicks = 0;
    }

    /** A stock Shahed has a camera; variants may say otherwise. */
    public boolean hasCamera() {
        return true;
    }

    public DroneCameraLink cameraLink() {
        return cameraLink;
    }

    /**
     * Retargets the drone mid-flight. Once the attack flag is set, cruise() skips any remaining
     * waypoints and starts the dive on its next tick, whatever the range. The loiter is cleared so
     * that a circling drone stops at once. TOO_LATE is returned once diving, because the dive is
     * already heading for the old target.
     */
    public AttackResult commandAttack(BlockPos aim) {
        if (isCrashing() || isOnPaintStand() || !m_6084_()) return AttackResult.REFUSED;
        if (getFlightPhase() == FlightPhase.DIVING) return AttackResult.TOO_LATE;
        // The cruise step turns this into the dive as soon as the drone is cruising.
        this.f_19804_.m_135381_(DATA_TARGET, aim);
        this.f_19804_.m_135381_(DATA_ATTACK, true);
        this.f_19804_.m_135381_(DATA_LOITER, 0);
        return AttackResult.OK;
    }

    public String getDroneNameKey() {
        return "drone.ata.shahed";
    }

    public Component getDroneName() {
        return Component.m_237115_(getDroneNameKey());
    }

    public BlockPos getStrikeTarget() {
        return this.f_19804_.m_135370_(DATA_TARGET);
    }

    public float getHealthPercent() {
        return this.f_19804_.m_135370_(DATA_HEALTH);
    }

    public boolean isAttackCommanded() {
        return this.f_19804_.m_135370_(DATA_ATTACK);
    }

    public boolean isLoitering() {
        return loiterTicksLeft() > 0;
    }

    public int loiterTicksLeft() {
        return this.f_19804_.m_135370_(DATA_LOITER);
    }

    public boolean isOnPaintStand() {
        return this.f_19804_.m_135370_(DATA_ON_STAND);
    }

    public float getStandYaw() {
        return this.f_19804_.m_135370_(DATA_STAND_YAW);
    }

    /** Puts this drone on a paint stand, keeping the tag of the item it came from. */
    public void placeOnStand(float yaw, CompoundTag itemTag) {
        this.f_19804_.m_135381_(DATA_ON_STAND, true);
        this.f_19804_.m_135381_(DATA_STAND_YAW, yaw);
        // A missing tag becomes an empty one, so the stand item is never null after placing.
        this.standItem = itemTag != null ? itemTag.m_6426_() : new CompoundTag();
        if (standItem.m_128441_("ShahedColor")) setShahedColor(standItem.m_128461_("ShahedColor"));
    }

    /** Takes this drone off its stand: the item it came from, in its current colour. */
    public ItemStack takeFromStand() {
        // The caller must place the returned stack somewhere: the drone is discarded here, so the
        // item is all that is left of it.
        ItemStack stack = new ItemStack(ModItems.SHAHED.get());
        CompoundTag tag = standItem != null ? standItem.m_6426_() : new CompoundTag();
        // Any ShahedColor in the original tag is overwritten with the current paint.
        tag.m_128359_("ShahedColor", getShahedColor());
        stack.m_41751_(tag);
        m_146870_();
        return stack;
    }

    public CrashDynamics.Mode getCrashMode() {
        return CrashDynamics.Mode.of(this.f_19804_.m_135370_(DATA_CRASH_MODE));
    }

    public boolean isCrashing() {
        return getCrashMode() != CrashDynamics.Mode.NONE;
    }

    public float getRoll(float partialTick) {
        // Wrapping the difference gives the short way round. For example, rollO 170 and roll -170
        // give a difference of -340, which wraps to 20, so halfway is 180 rather than 0.
        return rollO + Mth.m_14177_(roll - rollO) * partialTick;
    }

    @Override
    public void m_8119_() {
        // The flag is a plain, unsynced field, so only the server discards unflagged drones.
        if (!m_9236_().f_46443_ && !isLegitSpawn) {
            m_146870_();
            return;
        }
        super.m_8119_();
        // Done on both sides before the stand check, so roll stays current even while the drone
        // stands still.
        rollO = roll;
        roll = this.f_19804_.m_135370_(DATA_ROLL);
        // A drone on a stand neither flies nor makes sound.
        if (isOnPaintStand()) return;
        if (!(m_9236_() instanceof ServerLevel level)) {
            // Client only: the engine sound starts once, and the smoke trail follows the synced
            // crash mode.
            if (!engineStarted) {
                engineStarted = true;
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ShahedFlightSound.start(this));
            }
            if (isCrashing()) {
                CrashEffects.trail(m_9236_(), m_20182_(), m_20184_(), getCrashMode(), f_19797_, TRAIL_SCALE, f_19796_);
            }
            return;
        }
        // The camera link is ticked before the move, even during a crash.
        cameraLink.tick(level);
        if (!crash.active()) fly();
        // The fuse is not checked while the drone is held on the rail.
        if (m_6084_() && getFlightPhase() != FlightPhase.WARMUP) {
            Projectile missile = MissileProximityFuse.find(this);
            if (missile != null) {
                MissileProximityFuse.airBurst(this);
                MissileProximityFuse.detonate(missile);
                // The burst sends the drone down as if hit by an explosion in the body.
                if (!crash.active()) startCrash(CrashDynamics.ZONE_BODY, true);
            }
        }
        // CrashDynamics counts angles the other way round, so yaw and pitch are negated back into
        // vanilla form here. The drone detonates when the fall hits something or lasts longer than
        // MAX_TICKS.
        if (m_6084_() && crash.active()) {
            Vec3 v = crash.step(f_19796_);
            m_146922_(-crash.yaw());
            m_146926_(-crash.pitch());
            this.f_19804_.m_135381_(DATA_ROLL, crash.roll());
            if (moveHits(v) || crash.ticks() > CrashDynamics.MAX_TICKS) detonate();
        }
    }

    /**
     * Advances one tick of uncrashed flight: it picks a velocity for the phase, faces along it,
     * moves, and detonates on contact or on reaching the dive target.
     */
    private void fly() {
        FlightPhase phase = getFlightPhase();
        phaseTicks++;
        Vec3 v;
        switch (phase) {
            case WARMUP -> {
                // Held still on the rail for WARMUP_TICKS.
                m_20256_(Vec3.f_82478_);
                if (phaseTicks >= WARMUP_TICKS) setPhase(FlightPhase.LAUNCHING);
                return;
            }
            case LAUNCHING -> {
                // The speed ramps up along the rail: tick 1 gives 0.5, and tick 16 gives 0.4 + 1.6
                // = 2.0, the cap. The drone leaves the phase after 20 ticks.
                v = Vec3.m_82498_(-railPitch, m_146908_()).m_82490_(Math.min(CRUISE_SPEED, 0.4 + phaseTicks * 0.1));
                if (phaseTicks >= LAUNCH_TICKS) setPhase(FlightPhase.CLIMBING);
            }
            case CLIMBING -> {
                // Climbs at 0.8 per tick while heading for the next point, so 60 blocks takes
                // about 75 ticks.
                v = horizontalTo(navPoint(), CRUISE_SPEED).m_82520_(0, CLIMB_RATE, 0);
                if (m_20186_() >= targetAltitude) setPhase(FlightPhase.CRUISING);
            }
            case CRUISING -> v = cruise();
            // DIVING: a straight line to the centre of the target block at 3 blocks per tick.
            default -> v = Vec3.m_82512_(getStrikeTarget()).m_82546_(m_20182_()).m_82541_().m_82490_(DIVE_SPEED);
        }
        // Near-zero velocity keeps the last heading. For example, v = (0, 0, 2) gives yaw 0 (+Z)
        // and pitch 0, and v = (0, -3, 0) gives pitch 90, nose straight down.
        if (v.m_82556_() > 1.0E-6) {
            double h = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
            m_146922_((float) Math.toDegrees(Math.atan2(-v.f_82479_, v.f_82481_)));
            m_146926_((float) -Math.toDegrees(Math.atan2(v.f_82480_, h)));
        }
        // && binds tighter than ||, so any blocked move detonates. Without a collision, only a
        // diving drone within 1.5 blocks of the target centre detonates.
        if (moveHits(v) || getFlightPhase() == FlightPhase.DIVING
                && m_20182_().m_82554_(Vec3.m_82512_(getStrikeTarget())) < 1.5) {
            detonate();
        }
    }

    /** Waypoints in order, then the target; the dive or the loiter once near the target. */
    private Vec3 cruise() {
        BlockPos target = getStrikeTarget();
        // Eases toward the cruise altitude: 3 blocks low gives 0.3 up per tick, and 10 blocks low
        // is capped at 0.5.
        double vy = Mth.m_14008_((targetAltitude - m_20186_()) * 0.1, -0.5, 0.5);
        // Called before the branch, so waypoints still get ticked off while the route is active.
        BlockPos next = navPoint();
        if (!isAttackCommanded() && waypointIndex < waypoints.size()) {
            return horizontalTo(next, CRUISE_SPEED).m_82520_(0, vy, 0);
        }
        double dist = horizontalDistance(target);
        // The dive starts at a distance equal to the height above the target, a 45° slope, but
        // never closer than 24 blocks. For example, 40 above gives 40, and 10 above gives 24.
        double range = Math.max(DIVE_MIN, m_20186_() - target.m_123342_());
        int loiter = loiterTicksLeft();
        // During a loiter the count drops by one each tick. The drone keeps circling only while
        // ticks remain and a camera is linked; otherwise the loiter is cleared and the dive
        // starts.
        if (loiter > 0) {
            this.f_19804_.m_135381_(DATA_LOITER, --loiter);
            if (loiter > 0 && cameraLink.isLinked()) {
                // Circle at the dive range: along the tangent, pulled back onto the circle.
                Vec3 out = new Vec3(m_20185_() - target.m_123341_() - 0.5, 0, m_20189_() - target.m_123343_() - 0.5).m_82541_();
                return new Vec3(-out.f_82481_, 0, out.f_82479_).m_82490_(CRUISE_SPEED)
                        .m_82549_(out.m_82490_((range - dist) * 0.05)).m_82520_(0, vy, 0);
            }
            this.f_19804_.m_135381_(DATA_LOITER, 0);
            startDive();
        } else if (isAttackCommanded() || dist <= range) {
            if (!isAttackCommanded() && cameraLink.isLinked()) {
                this.f_19804_.m_135381_(DATA_LOITER, LOITER_TICKS);
            } else {
                startDive();
            }
        }
        // Even on the tick a dive starts, this tick's move still heads level toward the target.
        return horizontalTo(target, CRUISE_SPEED).m_82520_(0, vy, 0);
    }

    /** A route target gets the ground height at its x and z, read now that its chunk is near. */
    private void startDive() {
        BlockPos t = getStrikeTarget();
        // A commanded aim keeps its own Y; a route target is dropped onto the top of the
        // motion-blocking heightmap at its column.
        if (!isAttackCommanded()) this.f_19804_.m_135381_(DATA_TARGET, new BlockPos(t.m_123341_(),
                m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING, t.m_123341_(), t.m_123343_()), t.m_123343_()));
        setPhase(FlightPhase.DIVING);
    }

    /** The next waypoint, else the target; passing a waypoint moves on to the next one. */
    private BlockPos navPoint() {
        // Advances at most one waypoint per call, so two close waypoints take two ticks.
        if (waypointIndex < waypoints.size() && horizontalDistance(waypoints.get(waypointIndex)) < WAYPOINT_REACHED) {
            waypointIndex++;
        }
        return waypointIndex < waypoints.size() ? waypoints.get(waypointIndex) : getStrikeTarget();
    }

    private double horizontalDistance(BlockPos p) {
        // Horizontal distance to the block's centre; Y is ignored.
        double dx = p.m_123341_() + 0.5 - m_20185_(), dz = p.m_123343_() + 0.5 - m_20189_();
        return Math.sqrt(dx * dx + dz * dz);
    }

    private Vec3 horizontalTo(BlockPos p, double speed) {
        Vec3 d = new Vec3(p.m_123341_() + 0.5 - m_20185_(), 0, p.m_123343_() + 0.5 - m_20189_());
        // Returns zero right over the point, so normalising never divides by zero.
        return d.m_82556_() < 1.0E-6 ? Vec3.f_82478_ : d.m_82541_().m_82490_(speed);
    }

    /** Moves by v; true when a block stopped it or, off the rail, it touched an entity. */
    private boolean moveHits(Vec3 v) {
        // The velocity is stored before moving so that it stays current.
        m_20256_(v);
        Vec3 before = m_20182_();
        m_6478_(MoverType.SELF, v);
        // If the actual displacement differs from v by more than 0.01 blocks, a block stopped the
        // move. For example, a 2.0 step cut to 1.2 differs by 0.64 squared.
        if (m_20182_().m_82546_(before).m_82557_(v) > 1.0E-4) return true;
        Entity owner = m_19749_();
        // Entity contact counts only from CLIMBING on, so nothing near the rail sets it off. The
        // owner and non-pickable entities, such as drones on stands, are skipped.
        return getFlightPhase().ordinal() > FlightPhase.LAUNCHING.ordinal()
                && !m_9236_().m_6249_(this, m_20191_(), e -> e.m_6087_() && e != owner).isEmpty();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Hits on the client, on a dead drone or on a stand are ignored and report false.
        if (m_9236_().f_46443_ || !m_6084_() || isOnPaintStand()) return false;
        durability.ensure(MAX_HP, f_19796_);
        // The parts' random shares of MAX_HP, as first rolled, are full health.
        if (fullHp == 0) fullHp = durability.engineHp + durability.wingLeftHp + durability.wingRightHp;
        float d = durability.scale(amount);
        Vec3 centre = m_20191_().m_82399_();
        Entity direct = source.m_7640_();
        // The zone comes from where the direct attacker sits relative to the centre, taken against
        // the motion. With no direct entity the offset is zero.
        int zone = CrashDynamics.zoneOf((direct != null ? direct.m_20182_() : centre).m_82546_(centre),
                m_20184_(), WING_THRESHOLD);
        switch (zone) {
            case CrashDynamics.ZONE_ENGINE -> durability.engineHp -= d;
            case CrashDynamics.ZONE_WING_LEFT -> durability.wingLeftHp -= d;
            case CrashDynamics.ZONE_WING_RIGHT -> durability.wingRightHp -= d;
            // Any other zone splits the damage evenly over the three parts.
            default -> {
                durability.engineHp -= d / 3;
                durability.wingLeftHp -= d / 3;
                durability.wingRightHp -= d / 3;
            }
        }
        // Parts below zero count as 0, so overkill on one part takes nothing from the others. For
        // example, with a full total of 20, an engine at -3 and wings at 5 and 4 give 9/20 = 0.45.
        float left = Math.max(0, durability.engineHp) + Math.max(0, durability.wingLeftHp) + Math.max(0, durability.wingRightHp);
        this.f_19804_.m_135381_(DATA_HEALTH, left / fullHp);
        if (!crash.active()) {
            // Starts a crash if durability.hit() is true or any part is at or below zero. Damage
            // whose message id starts with "explosion" counts as a blast.
            if (durability.hit() || durability.engineHp <= 0 || durability.wingLeftHp <= 0 || durability.wingRightHp <= 0) {
                startCrash(zone, source.m_19385_().startsWith("explosion"));
            }
        } else if (durability.fallingHit()) {
            detonate();
        }
        return true;
    }

    private void startCrash(int zone, boolean explosion) {
        // Angles are negated into CrashDynamics' convention, and the crash starts from the current
        // velocity.
        crash.start(CrashDynamics.modeForZone(zone, explosion, f_19796_), m_20184_(), -m_146908_(), -m_146909_(),
                CrashDynamics.sideForZone(zone, f_19796_), f_19796_);
        // Syncs the crash mode, which drives the client's trail and marks the drone as crashing.
        this.f_19804_.m_135381_(DATA_CRASH_MODE, crash.mode().ordinal());
        // Clears the loiter so a crashing drone is never shown as circling.
        this.f_19804_.m_135381_(DATA_LOITER, 0);
    }

    /**
     * The warhead: core damage with linear falloff, the vanilla explosion under the guard, the
     * crater. The impact goes out while a watching camera still has its feed, so the feed is cut;
     * removing before the blast releases the camera and keeps a chained blast from detonating it twice.
     */
    private void detonate() {
        ServerLevel level = (ServerLevel) m_9236_();
        Vec3 pos = m_20182_();
        NetworkHandler.sendToDimension(level, new ShahedImpactPacket(pos));
        m_146870_();
        // Explosion-type damage credited to this drone and its owner.
        DamageSource source = m_269291_().m_269093_(this, m_19749_());
        double core = ShahedConfig.SHAHED_CORE_DAMAGE.get();
        double coreRadius = ShahedConfig.SHAHED_CORE_RADIUS.get();
        double reach = ShahedConfig.SHAHED_DAMAGE_RADIUS.get();
        // Entities in the grown box are filtered to a sphere of radius reach. Full core damage
        // applies inside coreRadius and falls linearly to 0 at reach. For example, core 20, core
        // radius 3, reach 8 and d = 5.5 give 20 × 2.5 / 5 = 10.
        for (Entity e : level.m_6249_(this, m_20191_().m_82400_(reach), Entity::m_6084_)) {
            double d = e.m_20182_().m_82554_(pos);
            if (d >= reach) continue;
            e.m_6469_(source, (float) (d <= coreRadius ? core : core * (reach - d) / (reach - coreRadius)));
        }
        // The guard is ended in finally so it is never left on if the explosion throws.
        ExplosionGuard.begin();
        try {
            // With interaction NONE the vanilla blast breaks no blocks; the crater carves the
            // terrain.
            level.m_254849_(this, pos.f_82479_, pos.f_82480_, pos.f_82481_, (float) coreRadius, Level.ExplosionInteraction.NONE);
        } finally {
            ExplosionGuard.end();
        }
        RoundCrater.carve(level, this, source, pos, coreRadius, f_19796_);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Releases the camera on any kind of removal, on the server only.
        if (m_9236_() instanceof ServerLevel level) cameraLink.release(level);
        super.m_142687_(reason);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("LegitSpawn", isLegitSpawn);
        BlockPos target = getStrikeTarget();
        // The target is saved as three ints, and the route as a list of x/y/z compounds.
        tag.m_128405_("TargetX", target.m_123341_());
        tag.m_128405_("TargetY", target.m_123342_());
        tag.m_128405_("TargetZ", target.m_123343_());
        tag.m_128359_("DiveMode", diveMode);
        tag.m_128359_("ShahedColor", getShahedColor());
        ListTag route = new ListTag();
        for (BlockPos wp : waypoints) {
            CompoundTag wpTag = new CompoundTag();
            wpTag.m_128405_("x", wp.m_123341_());
            wpTag.m_128405_("y", wp.m_123342_());
            wpTag.m_128405_("z", wp.m_123343_());
            route.add(wpTag);
        }
        tag.m_128365_("Route", route);
        tag.m_128405_("RouteIndex", waypointIndex);
        tag.m_128405_("Phase", getFlightPhase().ordinal());
        tag.m_128405_("Altitude", targetAltitude);
        tag.m_128350_("RailPitch", railPitch);
        tag.m_128405_("EngineSound", getEngineSound());
        tag.m_128379_("Attack", isAttackCommanded());
        tag.m_128405_("Loiter", loiterTicksLeft());
        tag.m_128379_("OnStand", isOnPaintStand());
        tag.m_128350_("StandYaw", getStandYaw());
        // Only the crash mode is saved, not the fall state.
        tag.m_128405_("CrashMode", getCrashMode().ordinal());
        if (standItem != null) tag.m_128365_("StandItem", standItem);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        isLegitSpawn = tag.m_128471_("LegitSpawn");
        this.f_19804_.m_135381_(DATA_TARGET, new BlockPos(tag.m_128451_("TargetX"), tag.m_128451_("TargetY"), tag.m_128451_("TargetZ")));
        if (tag.m_128441_("DiveMode")) diveMode = tag.m_128461_("DiveMode");
        if (tag.m_128441_("ShahedColor")) setShahedColor(tag.m_128461_("ShahedColor"));
        // Type 10 is the NBT compound tag; other entries are ignored.
        ListTag route = tag.m_128437_("Route", 10);
        waypoints = new ArrayList<>();
        for (int i = 0; i < route.size(); i++) {
            CompoundTag wp = route.m_128728_(i);
            waypoints.add(new BlockPos(wp.m_128451_("x"), wp.m_128451_("y"), wp.m_128451_("z")));
        }
        // RouteIndex is not checked against the list, and an index at or past the end sends the
        // drone to the target.
        waypointIndex = tag.m_128451_("RouteIndex");
        // Clamped so that a bad saved phase cannot index past values().
        this.f_19804_.m_135381_(DATA_PHASE, Mth.m_14045_(tag.m_128451_("Phase"), 0, FlightPhase.values().length - 1));
        targetAltitude = tag.m_128451_("Altitude");
        if (tag.m_128441_("RailPitch")) railPitch = tag.m_128457_("RailPitch");
        setEngineSound(tag.m_128451_("EngineSound"));
        this.f_19804_.m_135381_(DATA_ATTACK, tag.m_128471_("Attack"));
        this.f_19804_.m_135381_(DATA_LOITER, tag.m_128451_("Loiter"));
        this.f_19804_.m_135381_(DATA_ON_STAND, tag.m_128471_("OnStand"));
        this.f_19804_.m_135381_(DATA_STAND_YAW, tag.m_128457_("StandYaw"));
        // Without StandItem, takeFromStand starts from an empty tag.
        standItem = tag.m_128441_("StandItem") ? tag.m_128469_("StandItem") : null;
        // The fall itself is not saved: a crashing drone starts its fall again from here.
        CrashDynamics.Mode mode = CrashDynamics.Mode.of(tag.m_128451_("CrashMode"));
        if (mode != CrashDynamics.Mode.NONE) {
            // Restarts from the loaded motion and facing, with the side fixed at 1.
            crash.start(mode, m_20184_(), -m_146908_(), -m_146909_(), 1, f_19796_);
            this.f_19804_.m_135381_(DATA_CRASH_MODE, mode.ordinal());
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }
}
