/*
 * Proximity-fuse helpers for projectiles that chase an entity. find scans nearby Projectiles whose
 * getTargetUUID string equals the entity's m_20149_() and returns the first whose step of motion
 * passes within RADIUS of the entity's box center; detonate then calls that projectile's
 * causeExplode(Vec3) if it has one and calls m_146870_ on it. Both reflective lookups are cached
 * per class in concurrent maps, where Optional.empty records that a class lacks the method.
 * airBurst is separate: it throttles per entity id and sends a DroneAirBurstPacket to the whole
 * dimension.
 */
package com.alvenex.airtacticalarsenal.compat;

import com.alvenex.airtacticalarsenal.network.DroneAirBurstPacket;
import com.alvenex.airtacticalarsenal.network.NetworkHandler;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

public final class MissileProximityFuse {
    private static final double RADIUS = 4.0;
    private static final double SEARCH = 14.0;
    /**
     * An empty Optional marks a class with no public getTargetUUID returning String, so the failed
     * reflection is not repeated for every projectile of that class.
     */
    private static final Map<Class<?>, Optional<Method>> TARGET_GETTER = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Optional<Method>> EXPLODE = new ConcurrentHashMap<>();

    private MissileProximityFuse() {}

    public static Projectile find(Entity self) {
        // Returns null without scanning when the level's f_46443_ flag is set.
        if (self.m_9236_().f_46443_) return null;
        String uuid = self.m_20149_();
        Vec3 center = self.m_20191_().m_82399_();
        // Searches the entity's box grown by SEARCH (14) on each side, skipping the entity itself
        // and projectiles that fail m_6084_().
        for (Projectile p : self.m_9236_().m_6443_(Projectile.class,
                self.m_20191_().m_82400_(SEARCH), e -> e != self && e.m_6084_())) {
            if (!uuid.equals(targetOf(p))) continue;
            Vec3 pos = p.m_20182_();
            Vec3 v = p.m_20184_();
            // Takes the smaller distance to two segments, the step ending at pos and the step
            // starting at pos, each built from p's m_20184_() vector, so a projectile that passes
            // the center between two ticks still counts.
            double d = Math.min(segmentDistance(pos.m_82546_(v), pos, center),
                    segmentDistance(pos, pos.m_82549_(v), center));
            if (d <= RADIUS) return p;
        }
        return null;
    }

    /**
     * Entity id from m_19879_() mapped to the level time of that entity's last burst.
     */
    private static final Map<Integer, Long> LAST_BURST = new ConcurrentHashMap<>();

    public static void airBurst(Entity drone) {
        if (drone.m_9236_().f_46443_) return;
        long now = drone.m_9236_().m_46467_();
        Long last = LAST_BURST.get(drone.m_19879_());
        // Allows at most one burst per entity per 10 ticks: after a burst at 100, a call at 105 is
        // dropped and a call at 110 goes through.
        if (last != null && now - last < 10L) return;
        LAST_BURST.put(drone.m_19879_(), now);
        // Once more than 256 ids are stored, entries older than 200 ticks are pruned.
        if (LAST_BURST.size() > 256) {
            LAST_BURST.entrySet().removeIf(e -> now - e.getValue() > 200L);
        }
        NetworkHandler.sendToDimension(drone.m_9236_(),
                new DroneAirBurstPacket(drone.m_20191_().m_82399_()));
    }

    public static void detonate(Projectile missile) {
        // A missing method is cached as empty; exceptions thrown by causeExplode are swallowed,
        // and m_146870_ runs in every case.
        Method m = EXPLODE.computeIfAbsent(missile.getClass(), c -> {
            try { return Optional.of(c.getMethod("causeExplode", Vec3.class)); }
            catch (Throwable t) { return Optional.empty(); }
        }).orElse(null);
        if (m != null) {
            try { m.invoke(missile, missile.m_20182_()); } catch (Throwable ignored) {}
        }
        missile.m_146870_();
    }

    private static String targetOf(Projectile p) {
        Method m = TARGET_GETTER.computeIfAbsent(p.getClass(), c -> {
            try {
                Method g = c.getMethod("getTargetUUID");
                return g.getReturnType() == String.class ? Optional.of(g) : Optional.empty();
            } catch (Throwable t) { return Optional.empty(); }
        }).orElse(null);
        if (m == null) return null;
        try { return (String) m.invoke(p); } catch (Throwable t) { return null; }
    }

    /**
     * The parameter t is clamped to [0,1], so the closest point never lies beyond a or b; when len
     * is below 1e-9 the segment collapses and t is 0, measuring from a.
     */
    private static double segmentDistance(Vec3 a, Vec3 b, Vec3 p) {
        Vec3 ab = b.m_82546_(a);
        double len = ab.m_82556_();
        double t = len < 1.0E-9 ? 0 : Math.max(0, Math.min(1, p.m_82546_(a).m_82526_(ab) / len));
        return a.m_82549_(ab.m_82490_(t)).m_82554_(p);
    }
}
