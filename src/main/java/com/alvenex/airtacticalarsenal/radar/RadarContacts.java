/*
 * Sorts entities into radar class codes and decides whether a contact is friendly to a viewer
 * entity or to an owner known only by name. classify answers directly for the mod's Shahed, Orlan
 * and Iskander entities and filters out players, items and XP orbs. Every other entity type is
 * classified once through SuperbWarfareCompat and memoised in a shared static cache that is wiped
 * after ten seconds. isFriendly checks team membership of the contact, its passengers and a
 * projectile's owner. isFriendlyToOwner layers name matches, allied teams, shooter vehicles and
 * stored owner UUIDs on top of it; forEachInRange is the separate spatial filter that feeds
 * contacts to a callback.
 */
package com.alvenex.airtacticalarsenal.radar;

import com.mojang.authlib.GameProfile;
import com.alvenex.airtacticalarsenal.compat.SuperbWarfareCompat;
import com.alvenex.airtacticalarsenal.entity.IskanderEntity;
import com.alvenex.airtacticalarsenal.entity.OrlanEntity;
import com.alvenex.airtacticalarsenal.entity.ShahedEntity;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

/**
 * Radar contact classification and friend/foe decisions. Ownership resolves through:
 * <ol>
 *   <li>Scoreboard teams, directly or via vehicle passengers</li>
 *   <li>Projectile owners and the shooter's root vehicle</li>
 *   <li>Stored owner UUIDs (Orlan owner, projectile "Owner" tag)</li>
 * </ol>
 * Iskanders are always class 1 and bypass team checks.
 */
public final class RadarContacts {
    /**
     * Shared by all callers and threads, keyed by entity type, so every entity of one type gets
     * the code computed for the first one seen, including a cached -1.
     */
    private static final Map<EntityType<?>, Byte> TYPE_CACHE = new ConcurrentHashMap<>();
    /**
     * Starts at 0, so the first classify call that reaches the cache always clears it.
     */
    private static long cacheStamp;

    private RadarContacts() {
    }

    /** Radar class code, or -1 for null/removed entities, players, items, XP orbs and grounded Shaheds/Orlans. */
    public static byte classify(Entity e) {
        if (e == null || e.m_213877_()) return -1;
        // Drones are handled before the cache because their code depends on per-entity flight
        // state; a grounded one returns -1 instead of 5.
        if (e instanceof ShahedEntity s) return isShahedAirborne(s) ? (byte) 5 : -1;
        if (e instanceof OrlanEntity o) return isOrlanAirborne(o) ? (byte) 5 : -1;
        // Class 1 comes before the player check and the type cache, so no compat lookup is ever
        // made for it.
        if (e instanceof IskanderEntity) return 1;
        if (e instanceof Player || e instanceof ItemEntity || e instanceof ExperienceOrb) return -1;
        // Per entity type cache, cleared every 10 seconds.
        long now = System.currentTimeMillis();
        // Cached codes can be up to ten seconds stale; for example, with the stamp at 20,000 ms, a
        // call at 30,001 ms clears the map and restarts the window.
        if (now - cacheStamp > 10_000) {
            cacheStamp = now;
            TYPE_CACHE.clear();
        }
        Byte cached = TYPE_CACHE.get(e.m_6095_());
        if (cached != null) return cached;
        // A -1 from the compat layer is cached like any other code.
        byte type = SuperbWarfareCompat.getRadarType(e);
        TYPE_CACHE.put(e.m_6095_(), type);
        return type;
    }

    private static boolean isShahedAirborne(ShahedEntity s) {
        ShahedEntity.FlightPhase p = s.getFlightPhase();
        // Any phase not listed here counts as grounded unless the drone is crashing.
        return p == ShahedEntity.FlightPhase.LAUNCHING
                || p == ShahedEntity.FlightPhase.CLIMBING
                || p == ShahedEntity.FlightPhase.CRUISING
                || p == ShahedEntity.FlightPhase.DIVING
                || s.isCrashing();
    }

    private static boolean isOrlanAirborne(OrlanEntity o) {
        // Every phase except LANDED counts as airborne.
        return o.getFlightPhase() != OrlanEntity.FlightPhase.LANDED;
    }

    /** Same team as {@code viewer} directly or through any of {@code e}'s passengers/owners. */
    public static boolean isFriendly(Team team, Entity viewer, Entity e) {
        // With neither a team nor a viewer, no rule below can match, so the contact is never
        // friendly.
        if (team == null && viewer == null) return false;
        if (onTeam(team, e)) return true;
        for (Entity passenger : e.m_146897_()) {
            // A passenger matches either by being the viewer itself or by sitting on the viewer's
            // team.
            if (passenger == viewer || onTeam(team, passenger)) return true;
        }
        if (e instanceof Projectile p) {
            // A projectile counts as friendly when it was fired by the viewer or a teammate, even
            // if the projectile has no team.
            Entity owner = p.m_19749_();
            if (owner != null && (owner == viewer || onTeam(team, owner))) return true;
        }
        return false;
    }

    /**
     * Server-side variant of {@link #isFriendly} for an owner known by name. Also matches players
     * with the owner's name or an allied team, projectile shooters and stored owner UUIDs.
     */
    public static boolean isFriendlyToOwner(ServerLevel level, String ownerName, Entity e) {
        // A missing or empty owner name means nothing can be friendly to it.
        if (ownerName == null || ownerName.isEmpty() || e == null) return false;
        Team team = level.m_6188_().m_83500_(ownerName);
        MinecraftServer server = level.m_7654_();
        // The team and the player may each be null here, in which case isFriendly falls back on
        // whichever one is present.
        ServerPlayer owner = server.m_6846_().m_11255_(ownerName);
        if (isFriendly(team, owner, e)) return true;
        if (isFriendlyPlayer(ownerName, team, level, e)) return true;
        for (Entity passenger : e.m_146897_()) {
            if (isFriendlyPlayer(ownerName, team, level, passenger)) return true;
        }
        Entity shooter = e instanceof Projectile p ? p.m_19749_() : null;
        if (shooter != null) {
            if (isFriendlyPlayer(ownerName, team, level, shooter)) return true;
            for (Entity passenger : shooter.m_146897_()) {
                if (isFriendlyPlayer(ownerName, team, level, passenger)) return true;
            }
            // Covers a shooter riding a vehicle: the root entity is tested with the team rules,
            // skipped when it is the shooter itself, which was already checked by name.
            Entity root = shooter.m_20201_();
            if (root != shooter && isFriendly(team, owner, root)) return true;
        }
        // Used only as a last resort, when no live entity links the contact to the owner.
        UUID ownerId = storedOwner(e);
        if (ownerId != null) {
            String name = nameOf(server, ownerId);
            if (name != null && sameSide(ownerName, team, level, name)) return true;
        }
        return false;
    }

    /** One server-side pass over loaded entities within horizontal range above minY. */
    public static void forEachInRange(ServerLevel level, Vec3 center, double range, double minY,
            Consumer<Entity> action) {
        // Comparing squared distances avoids a square root; with range 100, an entity at dx 60 and
        // dz 80 gives exactly 10,000 and is still included.
        double rangeSq = range * range;
        for (Entity e : level.m_8583_()) {
            if (e == null || e.m_213877_()) continue;
            double dx = e.m_20185_() - center.f_82479_;
            double dz = e.m_20189_() - center.f_82481_;
            // Height is only bounded below, so entities far above the centre still pass.
            if (dx * dx + dz * dz > rangeSq || e.m_20186_() < minY) continue;
            action.accept(e);
        }
    }

    private static boolean isFriendlyPlayer(String ownerName, Team team, ServerLevel level, Entity e) {
        if (e instanceof Player p) return sameSide(ownerName, team, level, p.m_6302_());
        return false;
    }

    private static boolean sameSide(String ownerName, Team team, ServerLevel level, String name) {
        // The exact, case-sensitive name match comes first and needs no team at all.
        if (ownerName.equals(name)) return true;
        if (team == null) return false;
        Team other = level.m_6188_().m_83500_(name);
        // A differently named player matches only when the owner has a team and the player's own
        // team passes the alliance test against it.
        return other != null && other.m_83536_(team);
    }

    private static UUID storedOwner(Entity e) {
        if (e instanceof OrlanEntity o) {
            try {
                String u = o.getOwnerUUIDString();
                // A malformed UUID string is swallowed, and the method continues to the projectile
                // check.
                if (u != null && !u.isEmpty()) return UUID.fromString(u);
            } catch (IllegalArgumentException ignored) {
            }
        }
        // The saved data is read only when the projectile's live owner reference is null; the
        // entity is written into a fresh tag and any failure yields null.
        if (e instanceof Projectile p && p.m_19749_() == null) {
            try {
                CompoundTag tag = e.m_20240_(new CompoundTag());
                if (!tag.m_128403_("Owner")) return null;
                return tag.m_128342_("Owner");
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private static String nameOf(MinecraftServer server, UUID id) {
        // An online player is preferred; otherwise the GameProfile lookup is tried, and null comes
        // back if neither knows the UUID.
        ServerPlayer online = server.m_6846_().m_11259_(id);
        if (online != null) return online.m_6302_();
        if (server.m_129927_() == null) return null;
        Optional<GameProfile> profile = server.m_129927_().m_11002_(id);
        return profile.map(GameProfile::getName).orElse(null);
    }

    private static boolean onTeam(Team team, Entity e) {
        // Null-safe: a missing team on either side means not on the team.
        return team != null && e != null && e.m_5647_() != null && e.m_5647_().m_83536_(team);
    }
}
