package com.alvenex.airtacticalarsenal.radar.vehicle;

import com.alvenex.airtacticalarsenal.config.ShahedConfig;
import com.alvenex.airtacticalarsenal.network.NetworkHandler;
import com.alvenex.airtacticalarsenal.network.VehicleRadarPacket;
import com.alvenex.airtacticalarsenal.network.VehicleRadarSyncPacket;
import com.alvenex.airtacticalarsenal.radar.RadarContacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Drives vehicle-mounted radars on the server. A player riding a listed vehicle gets a beam;
 * each target's air-signature scales the range at which it is seen.
 *
 * <p>MSA scanning follows a simulated antenna: each tick it advances the beam a little, collects
 * the contacts that fall in the swept wedge, and buffers them; the buffer goes out every
 * {@link #MSA_SEND_INTERVAL} ticks. AESA sends a fresh full plot at the configured refresh rate.
 */
@Mod.EventBusSubscriber(modid = "ata")
public final class VehicleRadarService {

    /** Ticks between MSA survey plots - 10 plots a second. */
    private static final int MSA_SEND_INTERVAL = 2;

    /**
     * Keyed by vehicle UUID, so every rider of one vehicle shares one beam. The state persists
     * across ticks and is pruned each tick to vehicles scanned that tick.
     */
    private static final Map<UUID, Beam> BEAMS = new HashMap<>();
    /**
     * Players who had a radar crew last tick. Comparing against this set lets an off packet go out
     * once, when a player drops out.
     */
    private static Set<UUID> activePlayers = new HashSet<>();

    private VehicleRadarService() {
    }

    /** Scan state for one vehicle. */
    private static final class Beam {

        float angle;
        int dir = 1;
        int ticks;
        final List<VehicleRadarPacket.Contact> pending = new ArrayList<>();
    }

    private record Air(Entity entity, byte type) {
    }

    @SubscribeEvent
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        // Sent to the joining player, or to everyone after a reload.
        VehicleRadarSyncPacket packet = new VehicleRadarSyncPacket(
                VehicleRadarProfiles.INSTANCE.radars(), VehicleRadarProfiles.INSTANCE.signatures());
        if (event.getPlayer() != null) {
            NetworkHandler.sendToPlayer(event.getPlayer(), packet);
        } else {
            NetworkHandler.sendToAllPlayers(packet);
        }
    }

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        event.addListener(VehicleRadarProfiles.INSTANCE);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        MinecraftServer server = event.getServer();
        Set<UUID> stillActive = new HashSet<>();
        Set<UUID> liveVehicles = new HashSet<>();

        // When disabled, stillActive stays empty. Every previously active player then gets an off
        // packet this tick, and all beams are dropped.
        boolean enabled = ShahedConfig.areVehicleRadarsEnabled() && VehicleRadarProfiles.INSTANCE.hasAnyRadar();
        if (enabled) {
            for (ServerLevel level : server.m_129785_()) {
                List<ServerPlayer> players = level.m_6907_();
                if (players.isEmpty()) {
                    continue;
                }
                // Group riders by their root vehicle once per level.
                Map<Entity, List<ServerPlayer>> crews = new IdentityHashMap<>();
                Map<Entity, VehicleRadarProfile> profiles = new IdentityHashMap<>();
                for (ServerPlayer player : players) {
                    if (player.m_5833_()) {
                        continue;
                    }
                    Entity root = player.m_20201_();
                    if (root == player) {
                        continue; // on foot - no vehicle radar
                    }
                    // A null profile is cached as well, so a vehicle without a radar is looked up
                    // only once per level per tick.
                    VehicleRadarProfile profile = profiles.containsKey(root) ? profiles.get(root)
                            : VehicleRadarProfiles.INSTANCE.radarFor(root.m_6095_());
                    profiles.put(root, profile);
                    if (profile == null) {
                        continue;
                    }
                    crews.computeIfAbsent(root, r -> new ArrayList<>()).add(player);
                }
                if (crews.isEmpty()) {
                    continue;
                }
                // Collected once per level and only when some crew exists, then reused for every
                // vehicle in that level.
                List<Air> air = collect(level);

                for (Map.Entry<Entity, List<ServerPlayer>> crew : crews.entrySet()) {
                    Entity vehicle = crew.getKey();
                    VehicleRadarProfile profile = profiles.get(vehicle);
                    Beam beam = BEAMS.computeIfAbsent(vehicle.m_20148_(), u -> new Beam());
                    liveVehicles.add(vehicle.m_20148_());
                    for (ServerPlayer player : crew.getValue()) {
                        stillActive.add(player.m_20148_());
                    }

                    // The first crew member decides friendliness, and the whole crew receives that
                    // same packet.
                    VehicleRadarPacket packet = scan(level, vehicle, profile, beam, air, crew.getValue().get(0));
                    if (packet == null) {
                        continue; // nothing to send this tick
                    }
                    for (ServerPlayer player : crew.getValue()) {
                        NetworkHandler.sendToPlayer(player, packet);
                    }
                }
            }
        }

        // Crews that stopped (disembarked / changed level) get a hide packet.
        for (UUID id : activePlayers) {
            if (stillActive.contains(id)) {
                continue;
            }
            ServerPlayer player = server.m_6846_().m_11259_(id);
            // Players who have left the server get nothing.
            if (player != null) {
                NetworkHandler.sendToPlayer(player, VehicleRadarPacket.off());
            }
        }
        activePlayers = stillActive;
        BEAMS.keySet().retainAll(liveVehicles);
    }

    /** Every loaded entity in the level that RadarContacts classifies as a contact. */
    private static List<Air> collect(ServerLevel level) {
        List<Air> list = new ArrayList<>();
        for (Entity entity : level.m_8583_()) {
            if (entity == null || entity.m_213877_()) {
                continue;
            }
            byte type = RadarContacts.classify(entity);
            // A negative class means the entity is not a contact.
            if (type < 0) {
                continue;
            }
            list.add(new Air(entity, type));
        }
        return list;
    }

    /** Builds one update for a vehicle's beam, or null when nothing is sent this tick. */
    private static VehicleRadarPacket scan(ServerLevel level, Entity vehicle, VehicleRadarProfile profile,
                                           Beam beam, List<Air> air, ServerPlayer viewer) {
        boolean msa = profile.kind == VehicleRadarProfile.Kind.MSA;
        boolean cone = profile.shape == VehicleRadarProfile.Shape.CONE;
        float yaw = vehicle.m_146908_();
        // 0.017453292 converts degrees to radians. The nose bearing uses the same atan2(x, -z)
        // form as target bearings below, so their difference is a relative angle.
        double fx = -Mth.m_14031_(yaw * 0.017453292f);
        double fz = Mth.m_14089_(yaw * 0.017453292f);
        float nose = (float) Math.toDegrees(Math.atan2(fx, -fz));

        // Advance the antenna and work out which bearings swept this tick. The swept wedge is a
        // relative-angle interval for a cone, or a start bearing plus width for a spinning round.
        float prev = beam.angle;
        float sweptLo = 0.0f;
        float sweptHi = 0.0f;
        if (msa) {
            if (cone) {
                // The step covers the cone edge to edge in sweepTicks ticks. Half angle 60 with 40
                // ticks gives 120 / 40 = 3 degrees per tick.
                float step = 2.0f * profile.halfAngle / profile.sweepTicks;
                float raw = prev + beam.dir * step;
                // Overshoot is reflected off the edge. From 59 with step 3, raw is 62 and the beam
                // goes to 120 − 62 = 58, and the swept wedge is 58..60.
                if (raw > profile.halfAngle) {
                    beam.angle = 2 * profile.halfAngle - raw;
                    beam.dir = -1;
                    sweptLo = Math.min(prev, beam.angle);
                    sweptHi = profile.halfAngle;
                } else if (raw < -profile.halfAngle) {
                    beam.angle = -2 * profile.halfAngle - raw;
                    beam.dir = 1;
                    sweptLo = -profile.halfAngle;
                    sweptHi = Math.max(prev, beam.angle);
                } else {
                    beam.angle = raw;
                    sweptLo = Math.min(prev, raw);
                    sweptHi = Math.max(prev, raw);
                }
            } else {
                // A round beam is an absolute bearing, not one relative to the nose. sweptHi is
                // reused as the wedge width, so 40 ticks gives 9 degrees per tick.
                float step = 360.0f / profile.sweepTicks;
                beam.angle = (prev + step) % 360.0f;
                sweptLo = prev;   // bearings prev .. prev+step
                sweptHi = step;
            }
        }

        // The counter advances every tick for both kinds. MSA sends on every 2nd tick, and AESA on
        // every refreshTicks-th tick (every 5th with refreshTicks 5).
        beam.ticks++;
        boolean sendNow = msa ? (beam.ticks % MSA_SEND_INTERVAL == 0) : (beam.ticks % profile.refreshTicks == 0);
        // AESA does no scanning between sends. MSA must scan every tick to bank its swept wedge.
        if (!msa && !sendNow) {
            return null; // AESA sends a fresh full scan only when it's actually being sent
        }

        // MSA banks continuous survey contacts every scanned tick and ships only every Nth; AESA
        // builds a fresh one-shot scan of everything currently in range.
        List<VehicleRadarPacket.Contact> out = msa ? beam.pending : new ArrayList<>();

        double ox = vehicle.m_20185_();
        double oy = vehicle.m_20186_();
        double oz = vehicle.m_20189_();
        for (Air airEntry : air) {
            Entity target = airEntry.entity();
            if (target == vehicle || target.m_20201_() == vehicle || target.m_20096_()) {
                continue; // own vehicle, own crew, or something that has landed
            }
            double dx = target.m_20185_() - ox;
            double dy = target.m_20186_() - oy;
            double dz = target.m_20189_() - oz;
            // A target's signature scales the reach. Range 1500 with signature 1.25 gives 1875
            // blocks, and signature 0 reaches only the origin point. Squared distances avoid a
            // square root.
            double reach = profile.range
                    * VehicleRadarProfiles.INSTANCE.signatureFor(target.m_6095_());
            if (dx * dx + dy * dy + dz * dz > reach * reach) {
                continue;
            }
            // Shifted into 0..360 for the round-wedge offset below.
            float bearing = (float) Math.toDegrees(Math.atan2(dx, -dz));
            if (bearing < 0.0f) {
                bearing += 360.0f;
            }
            float rel = Mth.m_14177_(bearing - nose);

            // Cone checks use the angle relative to the nose, and the cone wedge bounds are
            // inclusive at both ends.
            if (cone && Math.abs(rel) > profile.halfAngle) {
                continue;
            }
            if (msa) {
                if (cone) {
                    if (rel < sweptLo || rel > sweptHi) {
                        continue;
                    }
                } else {
                    // For example, start 355, width 9 and bearing 2 give delta 2 − 355 + 360 = 7,
                    // which is kept.
                    float delta = bearing - sweptLo;   // offset from the sweep start
                    if (delta < 0.0f) {
                        delta += 360.0f;
                    }
                    if (delta >= sweptHi) {
                        continue;
                    }
                }
            }
            // Only MSA applies the altitude cut, measured above the heightmap top in the target's
            // column. Minimum 30 drops a target at y 100 over ground at 80, since 20 < 30.
            if (msa && profile.minAltitude > 0) {
                int ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING,
                        Mth.m_14107_(target.m_20185_()), Mth.m_14107_(target.m_20189_()));
                if (target.m_20186_() - ground < profile.minAltitude) {
                    continue; // ground clutter: below the MSA altitude cut
                }
            }

            // For MSA this banks across ticks, and the same entity can be added more than once.
            out.add(new VehicleRadarPacket.Contact(target.m_19879_(), airEntry.type(),
                    target.m_20185_(), (float) target.m_20186_(), target.m_20189_(), target.m_146908_(),
                    RadarContacts.isFriendly(viewer.m_5647_(), viewer, target)));
        }

        if (!sendNow) {
            return null; // MSA: banked for the next survey sample
        }
        // Copied before clearing, because for MSA the list being sent is beam.pending itself.
        List<VehicleRadarPacket.Contact> contacts = new ArrayList<>(out);
        if (msa) {
            beam.pending.clear();
        }
        // Beam angle and direction ride along with the contacts. The flag is true only for AESA
        // full scans.
        return new VehicleRadarPacket(true, profile.kind, profile.shape, profile.range, profile.halfAngle,
                profile.sweepTicks, profile.refreshTicks, beam.angle, beam.dir, !msa, contacts);
    }
}
