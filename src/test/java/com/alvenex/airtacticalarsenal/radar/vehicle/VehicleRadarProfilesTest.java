/*
 * Runs JSON text through VehicleRadarProfiles.INSTANCE's m_5787_ and checks the radars and
 * signatures maps it leaves. load keys the texts test:f0, test:f1 and so on in a LinkedHashMap, so
 * files apply in argument order and a later file can override an earlier one. Every test shares
 * the instance, so each one starts with its own load call.
 */
package com.alvenex.airtacticalarsenal.radar.vehicle;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

/** vehicle_radars files as the reload listener reads them, in the order the map gives. */
class VehicleRadarProfilesTest {
    private static final VehicleRadarProfiles P = VehicleRadarProfiles.INSTANCE;

    private static void load(String... files) {
        Map<ResourceLocation, JsonElement> jsons = new LinkedHashMap<>();
        for (int i = 0; i < files.length; i++)
            jsons.put(new ResourceLocation("test", "f" + i), JsonParser.parseString(files[i]));
        P.m_5787_(jsons, null, null);
    }

    private static VehicleRadarProfile radar(String id) {
        return P.radars().get(new ResourceLocation(id));
    }

    @Test
    void profileValuesAreClampedAndDefaulted() {
        // Each value here lies past its bound: range 5 rises to 32, half_angle 200 falls to 90,
        // 0.01 sweep seconds give 4 ticks, 0 refreshes a second give 400 ticks and altitude -5
        // rises to 0; "AeSa" still names AESA.
        load("{\"vehicles\":[\"m:low\"],\"radar\":{\"type\":\"AeSa\",\"range\":5,\"half_angle\":200,"
                        + "\"sweep_seconds\":0.01,\"refresh_per_second\":0,\"min_altitude\":-5}}",
                "{\"vehicles\":[\"m:round\"],\"radar\":{\"shape\":\"round\",\"range\":9000,\"half_angle\":10,\"sweep_seconds\":3}}");
        VehicleRadarProfile low = radar("m:low");
        assertEquals(VehicleRadarProfile.Kind.AESA, low.kind);
        assertEquals(VehicleRadarProfile.Shape.CONE, low.shape);
        assertEquals(32, low.range);
        assertEquals(90, low.halfAngle);
        assertEquals(4, low.sweepTicks);
        assertEquals(400, low.refreshTicks);
        assertEquals(0, low.minAltitude);
        // Shape round forces half_angle to 180 over the file's 10; 3 sweep seconds are 60 ticks,
        // 9000 is capped at 8000, and the unset type, refresh and altitude take MSA, 5 and 30.
        VehicleRadarProfile round = radar("m:round");
        assertEquals(VehicleRadarProfile.Kind.MSA, round.kind);
        assertEquals(8000, round.range);
        assertEquals(180, round.halfAngle);
        assertEquals(60, round.sweepTicks);
        assertEquals(5, round.refreshTicks);
        assertEquals(30, round.minAltitude);
    }

    @Test
    void explicitNullRemovesAnEarlierRadarAndOtherValuesKeepIt() {
        // Both vehicles get a radar from the first file; only the JSON null in the second removes
        // m:a's, while the string "none" in the third leaves m:b's in place.
        load("{\"vehicles\":[\"m:a\",\"m:b\"],\"radar\":{}}",
                "{\"vehicles\":[\"m:a\"],\"radar\":null}",
                "{\"vehicles\":[\"m:b\"],\"radar\":\"none\"}");
        assertNull(radar("m:a"));
        assertNotNull(radar("m:b"));
        assertTrue(P.hasAnyRadar());
        load();
        assertFalse(P.hasAnyRadar());
    }

    @Test
    void signaturesFromBothFormsAndBadEntriesStopTheirFileOnly() {
        // The second file breaks at its {} entry, yet m:tank, read before it, keeps radar and
        // signature; the non-object third text does not stop the fourth file; -2 is raised to 0.
        load("{\"signatures\":{\"m:jet\":0.35,\"m:neg\":-2}}",
                "{\"vehicles\":[\"m:tank\",{},\"m:late\"],\"radar\":{},\"signature\":1.25}",
                "\"not an object\"",
                "{\"vehicles\":[\"m:after\"],\"radar\":{}}");
        Map<ResourceLocation, Float> sig = P.signatures();
        assertEquals(0.35f, sig.get(new ResourceLocation("m:jet")));
        assertEquals(0.0f, sig.get(new ResourceLocation("m:neg")));
        assertEquals(1.25f, sig.get(new ResourceLocation("m:tank")));
        assertNotNull(radar("m:tank"));
        assertNull(radar("m:late"));
        assertNotNull(radar("m:after"));
    }
}
