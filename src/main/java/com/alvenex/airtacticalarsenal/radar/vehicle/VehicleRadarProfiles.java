package com.alvenex.airtacticalarsenal.radar.vehicle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads {@code data/<namespace>/vehicle_radars/*.json}. Each file maps vehicles to a
 * radar profile plus an air-signature scale:
 *
 * <pre>
 * {
 *   "vehicles": ["ata:bmp2", "twd:tow"],
 *   "radar": { "type": "msa", "shape": "cone", "range": 1500, "half_angle": 60,
 *              "sweep_seconds": 3, "min_altitude": 30 },
 *   "signature": 1.25
 * }
 * </pre>
 *
 * {@code "radar"} is optional (a vehicle entry with no radar still contributes its signature);
 * an explicit {@code null} radar removes a previously loaded one. Signatures are also accepted
 * as a flat {@code "signatures": { id: scale }} map. Clients receive the parsed data keyed by
 * registry name.
 */
public final class VehicleRadarProfiles extends SimpleJsonResourceReloadListener {

    private static final Logger LOGGER = LoggerFactory.getLogger("ATA-VehicleRadar");
    private static final Gson GSON = new GsonBuilder().create();

    public static final VehicleRadarProfiles INSTANCE = new VehicleRadarProfiles();

    /**
     * Each reload swaps in new maps, and this class never modifies a published map. Readers
     * therefore see a whole old set or a whole new set.
     */
    private volatile Map<ResourceLocation, VehicleRadarProfile> radars = Map.of();
    private volatile Map<ResourceLocation, Float> signatures = Map.of();

    // Client-side copies, keyed by registry name, populated from the sync packet.
    private static volatile Map<ResourceLocation, VehicleRadarProfile> clientRadars = Map.of();
    private static volatile Map<ResourceLocation, Float> clientSignatures = Map.of();

    private VehicleRadarProfiles() {
        super(GSON, "vehicle_radars");
    }

    protected void apply(Map<ResourceLocation, JsonElement> jsons, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Both maps start empty on every reload, so nothing from an earlier load carries over.
        // When several files name the same vehicle, the one iterated later wins.
        Map<ResourceLocation, VehicleRadarProfile> nextRadars = new HashMap<>();
        Map<ResourceLocation, Float> nextSignatures = new HashMap<>();

        for (Map.Entry<ResourceLocation, JsonElement> entry : jsons.entrySet()) {
            try {
                JsonObject json = GsonHelper.m_13918_(entry.getValue(), entry.getKey().toString());

                // This is read before the "vehicles" check, so a file holding only a flat
                // signature map still counts. Keys that yield no id are skipped, and negative
                // scales become 0.
                if (json.has("signatures")) {
                    for (Map.Entry<String, JsonElement> sig : GsonHelper.m_13930_(json, "signatures").entrySet()) {
                        ResourceLocation id = ResourceLocation.m_135820_(sig.getKey());
                        if (id != null) {
                            nextSignatures.put(id, Math.max(0.0f, sig.getValue().getAsFloat()));
                        }
                    }
                }
                if (!json.has("vehicles")) {
                    continue;
                }

                JsonArray vehicles = GsonHelper.m_13933_(json, "vehicles");
                // A "radar" that is neither an object nor null, such as a string, is ignored. The
                // vehicle keeps whatever an earlier file in this reload set.
                VehicleRadarProfile profile = json.has("radar") && json.get("radar").isJsonObject()
                        ? VehicleRadarProfile.fromJson(json.getAsJsonObject("radar"))
                        : null;
                // An explicit null only removes entries added by earlier files in this same
                // reload, because nextRadars starts empty.
                boolean noRadar = json.has("radar") && json.get("radar").isJsonNull();
                Float signature = json.has("signature") ? GsonHelper.m_13915_(json, "signature") : null;

                for (JsonElement element : vehicles) {
                    // A non-string element throws here and ends this file. Entries this file
                    // already added stay in place.
                    ResourceLocation id = ResourceLocation.m_135820_(element.getAsString());
                    if (id == null) {
                        continue;
                    }
                    if (profile != null) {
                        nextRadars.put(id, profile);
                    } else if (noRadar) {
                        nextRadars.remove(id);
                    }
                    if (signature != null) {
                        nextSignatures.put(id, Math.max(0.0f, signature));
                    }
                }
            } catch (Exception e) {
                // A bad file is logged and skipped, and the remaining files still load.
                LOGGER.warn("Bad vehicle radar file {}: {}", entry.getKey(), e.getMessage());
            }
        }

        // Radars are published before signatures. A reader between the two writes can briefly see
        // new radars with old signatures.
        this.radars = nextRadars;
        this.signatures = nextSignatures;
    }

    /** Server-side lookup by entity type. May be null when no profile exists. */
    public VehicleRadarProfile radarFor(EntityType<?> type) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        // Null both for a type with no registry key and for one with no profile.
        return id == null ? null : radars.get(id);
    }

    /** Server-side air-signature scale for an entity type (1.0 when unlisted). */
    public float signatureFor(EntityType<?> type) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        if (id == null) {
            return 1.0f;
        }
        Float s = signatures.get(id);
        return s == null ? 1.0f : s;
    }

    /**
     * Returns the published map itself, not a copy. It is used to build the sync packet.
     */
    public Map<ResourceLocation, VehicleRadarProfile> radars() {
        return radars;
    }

    public Map<ResourceLocation, Float> signatures() {
        return signatures;
    }

    /** Client: install the synced maps that {@link #clientRadarFor} reads from. */
    public static void setClientData(Map<ResourceLocation, VehicleRadarProfile> radars,
                                     Map<ResourceLocation, Float> signatures) {
        // The client keeps its own copies, so later changes to the caller's maps don't reach it.
        // Map.copyOf rejects null keys and values.
        clientRadars = Map.copyOf(radars);
        clientSignatures = Map.copyOf(signatures);
    }

    /** Client-side lookup by registry name. May be null when no profile exists. */
    public static VehicleRadarProfile clientRadarFor(ResourceLocation id) {
        return id == null ? null : clientRadars.get(id);
    }

    /** Client-side air-signature scale for a registry name (1.0 when unlisted). */
    public static float clientSignatureFor(ResourceLocation id) {
        Float s = id == null ? null : clientSignatures.get(id);
        return s == null ? 1.0f : s;
    }

    /** True when at least one profile is loaded - avoids scanning when no vehicle datapack is in. */
    public boolean hasAnyRadar() {
        // Reads only the server maps, not the client copies.
        return !radars.isEmpty();
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> jsons, ResourceManager resourceManager, ProfilerFiller profiler) {
        // All the reload work happens in apply.
        apply(jsons, resourceManager, profiler);
    }
}
