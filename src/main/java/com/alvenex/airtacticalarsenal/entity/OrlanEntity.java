/*
 * A server-driven recon drone. Each server tick spends one tick of flight time and steps a phase
 * machine: off the rail, climbing, cruising through waypoints, circling the target, flying home
 * and settling by its launcher. Once shot down, it instead follows CrashDynamics until it breaks
 * up. Phase, target, time left, crash mode and roll are synced so clients can draw the crash trail
 * and feed the tablet cache. A static set of live server drones answers owner and camera queries,
 * and an unflagged spawn is discarded on its first server tick.
 */
package com.alvenex.airtacticalarsenal.entity;

import com.alvenex.airtacticalarsenal.client.ClientPacketHandler;
import com.alvenex.airtacticalarsenal.client.sound.OrlanCrashSound;
import com.alvenex.airtacticalarsenal.config.ShahedConfig;
import com.alvenex.airtacticalarsenal.entity.crash.CrashDynamics;
import com.alvenex.airtacticalarsenal.entity.crash.CrashEffects;
import com.alvenex.airtacticalarsenal.entity.crash.Durability;
import com.alvenex.airtacticalarsenal.item.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Recon drone (Orlan): flies its route, patrols the target, returns to its launcher and lands. */
public class OrlanEntity extends Projectile implements GeoEntity {
    /**
     * Ordinal order matters: commandReturn and setRoute treat RETURNING and every later phase as
     * refusing orders. The ordinal is also what gets synced and saved, so reordering would change
     * what existing saves load.
     */
    public enum FlightPhase { LAUNCHING, CLIMBING, CRUISING, PATROLLING, RETURNING, LANDING, LANDED }

    // Ticks along the rail, cruise height above the launcher, speeds in blocks per tick.
    private static final int LAUNCH_TICKS = 20;
    private static final int CRUISE_HEIGHT = 100;
    private static final double CRUISE_SPEED = 1.5;
    private static final double CLIMB_RATE = 0.5;
    private static final double LANDING_SPEED = 0.3;
    /**
     * Horizontal distance at which the current waypoint counts as reached and the next one is
     * taken.
     */
    private static final double WAYPOINT_REACHED = 8.0;
    /**
     * Radius of the orbit around the target. It is also the distance at which cruising turns into
     * patrolling.
     */
    private static final double PATROL_RADIUS = 48.0;
    /**
     * Horizontal distance to the launcher at which returning turns into landing.
     */
    private static final double HOME_REACHED = 4.0;
    /** The model is drawn 1.5 below the entity (OrlanRenderer), as the launcher's spawn lift expects. */
    private static final double RENDER_LIFT = 1.5;
    /**
     * Passed to Durability.ensure on every server-side hit.
     */
    private static final float MAX_HP = 10.0F;
    /** Sideways distance from the centre line beyond which a hit counts as a wing hit. */
    private static final double WING_ZONE = 0.4;
    /** Entity event telling clients the drone broke up. */
    private static final byte EVENT_DESTROYED = 60;

    /**
     * FlightPhase stored as its ordinal.
     */
    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.m_135353_(OrlanEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<BlockPos> DATA_TARGET =
            SynchedEntityData.m_135353_(OrlanEntity.class, EntityDataSerializers.f_135038_);
    private static final EntityDataAccessor<Integer> DATA_REMAINING_TICKS =
            SynchedEntityData.m_135353_(OrlanEntity.class, EntityDataSerializers.f_135028_);
    /**
     * CrashDynamics.Mode ordinal. It stays at the NONE ordinal until a hit starts a crash.
     */
    private static final EntityDataAccessor<Integer> DATA_CRASH_MODE =
            SynchedEntityData.m_135353_(OrlanEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Tumble roll, written every crash tick on the server.
     */
    private static final EntityDataAccessor<Float> DATA_ROLL =
            SynchedEntityData.m_135353_(OrlanEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Live server drones. Adding happens every tick (repeat adds change nothing) and removal
     * happens in the removal override, so a drone loaded from disk joins only after its first
     * tick.
     */
    private static final Set<OrlanEntity> ACTIVE = ConcurrentHashMap.newKeySet();

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private final DroneCameraLink cameraLink = new DroneCameraLink(this);
    private final CrashDynamics crash = new CrashDynamics();
    private final Durability durability = new Durability();
    /**
     * Compared as text with UUID.toString(), so while it is empty no owner query matches.
     */
    private String ownerUUID = "";
    /**
     * Points flown before the target. waypointIndex is the next one; once it reaches the size,
     * only the target is left.
     */
    private List<BlockPos> waypoints = new ArrayList<>();
    private int waypointIndex;
    /**
     * Home for returning and landing, and the base of cruise height. It is the origin until the
     * launch constructor or a load sets it.
     */
    private BlockPos launcherPos = BlockPos.f_121853_;
    /**
     * Only used while LAUNCHING, to aim the rail run.
     */
    private float railPitch;
    /**
     * Current orbit bearing around the target, in radians.
     */
    private double patrolAngle;

    /**
     * Must be set true by whoever spawns the drone, or the first server tick discards it.
     */
    public boolean isLegitSpawn = false;

    public OrlanEntity(EntityType<? extends OrlanEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Launch constructor. The caller still has to set isLegitSpawn, the owner and the waypoints.
     */
    public OrlanEntity(ServerLevel level, Vec3 spawnPos, BlockPos target, float yaw, BlockPos launcherPos) {
        this(ModEntities.ORLAN.get(), level, spawnPos, target, yaw, launcherPos);
    }

    /** The launch constructor for variant subclasses with their own entity type. */
    protected OrlanEntity(EntityType<? extends OrlanEntity> type, ServerLevel level, Vec3 spawnPos, BlockPos target,
                          float yaw, BlockPos launcherPos) {
        super(type, level);
        // Pitch starts at 0; the rail pitch is applied only by the launch move.
        m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, yaw, 0.0F);
        this.launcherPos = launcherPos;
        this.f_19804_.m_135381_(DATA_TARGET, target);
        // Minutes become ticks at 1200 per minute, so the default 30 minutes gives 36000 ticks.
        this.f_19804_.m_135381_(DATA_REMAINING_TICKS, ShahedConfig.ORLAN_FLIGHT_TIME_MINUTES.get() * 1200);
    }

    /**
     * Starting values for the five synced fields: LAUNCHING, target at the origin, no flight time,
     * crash mode 0 and no roll.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_PHASE, FlightPhase.LAUNCHING.ordinal());
        this.f_19804_.m_135372_(DATA_TARGET, BlockPos.f_121853_);
        this.f_19804_.m_135372_(DATA_REMAINING_TICKS, 0);
        this.f_19804_.m_135372_(DATA_CRASH_MODE, 0);
        this.f_19804_.m_135372_(DATA_ROLL, 0.0F);
    }

    /**
     * Skips dead drones still in the set, and ones with a different or empty owner. The result is
     * a new list each call.
     */
    public static Iterable<OrlanEntity> getActiveOrlansByOwner(UUID owner) {
        String key = owner.toString();
        List<OrlanEntity> result = new ArrayList<>();
        for (OrlanEntity orlan : ACTIVE) {
            if (orlan.m_6084_() && key.equals(orlan.ownerUUID)) result.add(orlan);
        }
        return result;
    }

    /**
     * Live drones whose camera link reports being linked.
     */
    public static Iterable<OrlanEntity> getActiveOrlansWithCamera() {
        List<OrlanEntity> result = new ArrayList<>();
        for (OrlanEntity orlan : ACTIVE) {
            if (orlan.m_6084_() && orlan.cameraLink.isLinked()) result.add(orlan);
        }
        return result;
    }

    public boolean isLinkedToPlayer(UUID player) {
        return cameraLink.isLinkedTo(player);
    }

    public DroneCameraLink cameraLink() {
        return cameraLink;
    }

    public void setOwnerUUID(String owner) {
        this.ownerUUID = owner;
    }

    public String getOwnerUUIDString() {
        return ownerUUID;
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the drone, and restarts
     * from the first point.
     */
    public void setWaypoints(List<BlockPos> waypoints) {
        this.waypoints = new ArrayList<>(waypoints);
        this.waypointIndex = 0;
    }

    public void setRailPitch(float pitch) {
        this.railPitch = pitch;
    }

    public Component getDroneName() {
        return Component.m_237115_(getDroneNameKey());
    }

    /** Fixed per class (variants override it), so the client knows it without syncing. */
    public String getDroneNameKey() {
        return "drone.ata.orlan";
    }

    public BlockPos getTargetPos() {
        return this.f_19804_.m_135370_(DATA_TARGET);
    }

    public FlightPhase getFlightPhase() {
        // An out-of-range synced ordinal makes the array lookup throw.
        return FlightPhase.values()[this.f_19804_.m_135370_(DATA_PHASE)];
    }

    private void setPhase(FlightPhase phase) {
        this.f_19804_.m_135381_(DATA_PHASE, phase.ordinal());
    }

    public int getRemainingFlightTicks() {
        return this.f_19804_.m_135370_(DATA_REMAINING_TICKS);
    }

    public boolean isCrashing() {
        return this.f_19804_.m_135370_(DATA_CRASH_MODE) != CrashDynamics.Mode.NONE.ordinal();
    }

    /**
     * Returns the last synced roll as is; partialTick does not change the result.
     */
    public float getRoll(float partialTick) {
        return this.f_19804_.m_135370_(DATA_ROLL);
    }

    /** Sends the drone home; false when it is already returning, landing, down or falling. */
    public boolean commandReturn() {
        // The compareTo test covers RETURNING, LANDING and LANDED.
        if (isCrashing() || getFlightPhase().compareTo(FlightPhase.RETURNING) >= 0) return false;
        setPhase(FlightPhase.RETURNING);
        return true;
    }

    /**
     * A new route in flight: the last point becomes the target, the rest the waypoints. Refused
     * (false) once the drone is returning, landing, down or falling.
     */
    public boolean setRoute(List<BlockPos> route) {
        // An empty route throws at the get. A single point sets the target and leaves no
        // waypoints.
        FlightPhase phase = getFlightPhase();
        if (isCrashing() || phase.compareTo(FlightPhase.RETURNING) >= 0) return false;
        this.f_19804_.m_135381_(DATA_TARGET, route.get(route.size() - 1));
        // setWaypoints copies the subList, so the view into the caller's route is not kept.
        setWaypoints(route.subList(0, route.size() - 1));
        // A drone still leaving the rail or climbing keeps climbing, then cruises the new route.
        if (phase == FlightPhase.PATROLLING) setPhase(FlightPhase.CRUISING);
        return true;
    }

    /**
     * Clients run only the base tick and the crash particles. All flight and crash movement is
     * computed on the server.
     */
    @Override
    public void m_8119_() {
        if (!(m_9236_() instanceof ServerLevel level)) {
            super.m_8119_();
            // The crash trail is client-side: its particles only show on a client level.
            if (isCrashing()) {
                CrashEffects.trail(m_9236_(), m_20182_(), m_20184_(),
                        CrashDynamics.Mode.of(this.f_19804_.m_135370_(DATA_CRASH_MODE)), this.f_19797_, 1.0F, this.f_19796_);
            }
            return;
        }
        // Checked before ACTIVE.add, so an unflagged drone never enters the set.
        if (!isLegitSpawn) {
            m_146870_();
            return;
        }
        super.m_8119_();
        ACTIVE.add(this);
        // The server decides by the CrashDynamics object itself; the synced crash mode is only
        // there for clients.
        if (crash.active()) {
            tickCrash();
        } else {
            tickFlight();
        }
        // Runs after this tick's move, so the camera link sees the new position.
        cameraLink.tick(level);
    }

    /**
     * One flight step on the server. A landed drone spends no time and does not move.
     */
    private void tickFlight() {
        if (getFlightPhase() == FlightPhase.LANDED) return;
        // Clamped at zero, so after time runs out commandReturn is retried each tick. It is
        // refused once the drone is returning or later.
        int left = Math.max(0, getRemainingFlightTicks() - 1);
        this.f_19804_.m_135381_(DATA_REMAINING_TICKS, left);
        // Out of time: home it goes (one already returning or landing carries on).
        if (left == 0) commandReturn();
        // Read again, since commandReturn may have just changed the phase.
        FlightPhase phase = getFlightPhase();
        // Cruise height is relative to the launcher: a launcher at Y 64 gives cruise at Y 164.
        double cruiseY = launcherPos.m_123342_() + CRUISE_HEIGHT;
        BlockPos target = getTargetPos();
        switch (phase) {
            case LAUNCHING -> {
                // Straight off the rail, along the launcher's yaw and the rail's pitch.
                move(Vec3.m_82498_(-railPitch, m_146908_()).m_82490_(CRUISE_SPEED));
                if (this.f_19797_ >= LAUNCH_TICKS) setPhase(FlightPhase.CLIMBING);
            }
            case CLIMBING, CRUISING -> {
                // The next waypoint, or the target once none are left.
                BlockPos leg = waypointIndex < waypoints.size() ? waypoints.get(waypointIndex) : target;
                double distance = flyTo(leg.m_123341_() + 0.5, leg.m_123343_() + 0.5, cruiseY, CRUISE_SPEED);
                // Within one block of cruise height counts as arrived.
                if (phase == FlightPhase.CLIMBING && m_20186_() >= cruiseY - 1.0) setPhase(FlightPhase.CRUISING);
                // Waypoints advance while climbing too. Patrol begins only when cruising with no
                // waypoints left.
                if (waypointIndex < waypoints.size()) {
                    if (distance < WAYPOINT_REACHED) waypointIndex++;
                } else if (phase == FlightPhase.CRUISING && distance < PATROL_RADIUS) {
                    // Starts the orbit at the drone's current bearing from the target, so it joins
                    // the circle near where it is instead of cutting across.
                    patrolAngle = Math.atan2(m_20189_() - leg.m_123343_() - 0.5, m_20185_() - leg.m_123341_() - 0.5);
                    setPhase(FlightPhase.PATROLLING);
                }
            }
            case PATROLLING -> {
                // Circles the target, one arc of the cruise speed per tick.
                patrolAngle += CRUISE_SPEED / PATROL_RADIUS;
                flyTo(target.m_123341_() + 0.5 + Math.cos(patrolAngle) * PATROL_RADIUS,
                        target.m_123343_() + 0.5 + Math.sin(patrolAngle) * PATROL_RADIUS, cruiseY, CRUISE_SPEED);
            }
            case RETURNING -> {
                // Flies home at cruise height and starts landing within 4 blocks horizontally.
                if (flyTo(launcherPos.m_123341_() + 0.5, launcherPos.m_123343_() + 0.5, cruiseY, CRUISE_SPEED) < HOME_REACHED) {
                    setPhase(FlightPhase.LANDING);
                }
            }
            case LANDING -> {
                // Down to the launcher's ground plus the lift the renderer takes off again.
                double groundY = launcherPos.m_123342_() + RENDER_LIFT;
                // Drifts at most LANDING_SPEED sideways while dropping at most CLIMB_RATE per
                // tick.
                flyTo(launcherPos.m_123341_() + 0.5, launcherPos.m_123343_() + 0.5, groundY, LANDING_SPEED);
                if (m_20096_() || m_20186_() <= groundY) {
                    setPhase(FlightPhase.LANDED);
                    // Motion and pitch are cleared so the drone rests level.
                    m_20256_(Vec3.f_82478_);
                    m_146926_(0.0F);
                }
            }
            // LANDED returns early above, so nothing is left to do here.
            default -> {
            }
        }
    }

    /** One tick toward x, z at height y: level at most speed, vertical at most CLIMB_RATE. Returns the level distance before the move. */
    private double flyTo(double x, double z, double y, double speed) {
        double dx = x - m_20185_();
        double dz = z - m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        // The factor lets the drone stop exactly on the point instead of overshooting. For
        // example, 10 blocks away at speed 1.5 gives 0.15, a 1.5-block step. Below 1e-4 there is
        // no sideways step, which also avoids dividing by zero.
        double step = distance > 1.0E-4 ? Math.min(speed, distance) / distance : 0.0;
        // Vertical change is clamped to CLIMB_RATE: 30 blocks below cruise gives +0.5 this tick.
        move(new Vec3(dx * step, Math.max(-CLIMB_RATE, Math.min(CLIMB_RATE, y - m_20186_())), dz * step));
        return distance;
    }

    /** Moves by v, stopping at blocks, and points the nose along it. */
    private void move(Vec3 v) {
        m_20256_(v);
        m_6478_(MoverType.SELF, v);
        double horizontal = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
        // Yaw changes only with real sideways motion, so a vertical move keeps the heading.
        // atan2(-x, z) gives 0 for +Z and 90 for -X.
        if (horizontal > 1.0E-3) m_146922_((float) Math.toDegrees(Math.atan2(-v.f_82479_, v.f_82481_)));
        // Climbing gives negative pitch: 0.5 up over 1.5 sideways gives about -18.4 degrees.
        m_146926_((float) -Math.toDegrees(Math.atan2(v.f_82480_, horizontal)));
    }

    /**
     * Takes each tick's velocity from CrashDynamics, which holds the falling state. Breaks up when
     * m_20096_ holds or the crash has lasted MAX_TICKS.
     */
    private void tickCrash() {
        Vec3 v = crash.step(this.f_19796_);
        m_20256_(v);
        m_6478_(MoverType.SELF, v);
        // CrashDynamics turns the other way round (yaw 90 = +X, pitch up positive).
        m_146922_(-crash.yaw());
        m_146926_(-crash.pitch());
        this.f_19804_.m_135381_(DATA_ROLL, crash.roll());
        if (m_20096_() || crash.ticks() >= CrashDynamics.MAX_TICKS) destroy();
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    /**
     * Handled only on the server while alive, and every handled case returns true. A landed drone
     * turns into its item, and a falling one asks Durability whether this hit finishes it.
     * Otherwise the hit is placed in a zone from the attacker's side and the drone's motion, and
     * scaled damage comes off that part.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || !m_6084_()) return false;
        // A landed drone only waits for pick-up: any hit turns it back into its item.
        if (getFlightPhase() == FlightPhase.LANDED) {
            m_19983_(new ItemStack(ModItems.ORLAN.get()));
            m_146870_();
            return true;
        }
        // Called on every server hit before any durability value is read.
        durability.ensure(MAX_HP, this.f_19796_);
        if (crash.active()) {
            if (durability.fallingHit()) destroy();
            return true;
        }
        Entity from = source.m_7640_();
        // Offset from the drone to the direct attacker; with no direct attacker it is the zero
        // vector.
        Vec3 hit = (from != null ? from.m_20182_() : m_20182_()).m_82546_(m_20182_());
        int zone = CrashDynamics.zoneOf(hit, m_20184_(), WING_ZONE);
        float damage = durability.scale(amount);
        // The compound assignment yields the part's remaining hp. Hits outside the three zones
        // give 1, which never counts as shot away.
        float partLeft = switch (zone) {
            case CrashDynamics.ZONE_ENGINE -> durability.engineHp -= damage;
            case CrashDynamics.ZONE_WING_LEFT -> durability.wingLeftHp -= damage;
            case CrashDynamics.ZONE_WING_RIGHT -> durability.wingRightHp -= damage;
            default -> 1.0F;
        };
        // It falls after its share of hits, or at once when the part hit is shot away.
        if (durability.hit() | partLeft <= 0.0F) {
            // Explosion hits are told apart by the source id prefix.
            CrashDynamics.Mode mode = CrashDynamics.modeForZone(zone, source.m_19385_().startsWith("explosion"), this.f_19796_);
            // Yaw and pitch are negated for the opposite sign convention noted in tickCrash.
            crash.start(mode, m_20184_(), -m_146908_(), -m_146909_(), CrashDynamics.sideForZone(zone, this.f_19796_), this.f_19796_);
            // Syncing the mode makes isCrashing true on both sides and starts the client trail.
            this.f_19804_.m_135381_(DATA_CRASH_MODE, mode.ordinal());
        }
        return true;
    }

    /** Breaks up: clients play the destruction sound; removal releases the camera. */
    private void destroy() {
        // The event is sent before removal, so clients can still play the sound at the drone's
        // position.
        m_9236_().m_7605_(this, EVENT_DESTROYED);
        m_146870_();
    }

    @Override
    public void m_7822_(byte event) {
        if (event == EVENT_DESTROYED) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> OrlanCrashSound.play(m_20182_()));
        } else {
            super.m_7822_(event);
        }
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // Phase and time left feed the tablet's cache on the client.
        if (m_9236_().f_46443_ && (key == DATA_PHASE || key == DATA_REMAINING_TICKS)) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.cacheOrlanData(
                    m_19879_(), this.f_19804_.m_135370_(DATA_PHASE), getRemainingFlightTicks()));
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        super.m_142687_(reason);
        // The server drops the drone from ACTIVE and releases the camera. Clients drop the tablet
        // cache entry for this id.
        if (m_9236_() instanceof ServerLevel level) {
            ACTIVE.remove(this);
            cameraLink.release(level);
        } else {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.forgetOrlanData(m_19879_()));
        }
    }

    /**
     * Positions are saved as flat int arrays through xyz, and the phase as its ordinal. The crash
     * state is not written.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("LegitSpawn", this.isLegitSpawn);
        tag.m_128359_("OwnerUUID", ownerUUID);
        tag.m_128385_("Target", xyz(List.of(getTargetPos())));
        tag.m_128385_("Launcher", xyz(List.of(launcherPos)));
        tag.m_128385_("Waypoints", xyz(waypoints));
        tag.m_128405_("WaypointIndex", waypointIndex);
        tag.m_128405_("Phase", getFlightPhase().ordinal());
        tag.m_128405_("FlightTicks", getRemainingFlightTicks());
        tag.m_128350_("RailPitch", railPitch);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.isLegitSpawn = tag.m_128471_("LegitSpawn");
        this.ownerUUID = tag.m_128461_("OwnerUUID");
        // points gives one entry for a full triple and none for an empty or short array. The
        // target is set only when it was saved, so otherwise the default stays.
        for (BlockPos target : points(tag.m_128465_("Target"))) this.f_19804_.m_135381_(DATA_TARGET, target);
        for (BlockPos home : points(tag.m_128465_("Launcher"))) this.launcherPos = home;
        this.waypoints = points(tag.m_128465_("Waypoints"));
        // An index at or past the waypoint count just sends the drone on to the target.
        this.waypointIndex = tag.m_128451_("WaypointIndex");
        // An ordinal outside the enum makes loading throw.
        setPhase(FlightPhase.values()[tag.m_128451_("Phase")]);
        this.f_19804_.m_135381_(DATA_REMAINING_TICKS, tag.m_128451_("FlightTicks"));
        this.railPitch = tag.m_128457_("RailPitch");
    }

    /** Positions flattened to x, y, z triples for an int array tag. */
    private static int[] xyz(List<BlockPos> points) {
        int[] out = new int[points.size() * 3];
        for (int i = 0; i < points.size(); i++) {
            out[i * 3] = points.get(i).m_123341_();
            out[i * 3 + 1] = points.get(i).m_123342_();
            out[i * 3 + 2] = points.get(i).m_123343_();
        }
        return out;
    }

    /**
     * Leftover ints that do not complete a triple are dropped, so an array of length 7 gives two
     * positions.
     */
    private static List<BlockPos> points(int[] xyz) {
        List<BlockPos> out = new ArrayList<>();
        for (int i = 0; i + 2 < xyz.length; i += 3) out.add(new BlockPos(xyz[i], xyz[i + 1], xyz[i + 2]));
        return out;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The Forge spawning packet lets clients create this custom type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * No animation controllers are registered; the cache below still has to be supplied.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }
}
