/*
 * Looks up a translation key and formats it with String.format. The pattern comes from the mod's
 * bundled language JSON when that file holds the key, and otherwise from the game's active
 * Language. Bundled files are loaded lazily per language code and cached in RAW for the rest of
 * the run. The code is the client's selection via TrClient, or en_us on a dedicated server or when
 * that call fails. A pattern that String.format rejects falls back to the next source, and finally
 * to the unformatted text.
 */
package com.alvenex.airtacticalarsenal.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.locale.Language;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Formats translated strings, preferring the raw value from the mod's own
 * {@code lang/<code>.json} for the selected language (falling back to {@code en_us}) and
 * otherwise the value from the current {@link Language}.
 */
public final class Tr {

    private static final String FALLBACK_CODE = "en_us";
    /**
     * Per-code cache: a missing or unreadable file is stored as an empty map, so it is never read
     * again.
     */
    private static final Map<String, Map<String, String>> RAW = new ConcurrentHashMap<>();

    private Tr() {
    }

    public static String s(String key, Object... args) {
        // Fetched up front even when the bundled pattern is used.
        String translated = Language.m_128107_().m_6834_(key);
        String raw = rawPattern(key);
        if (raw != null) {
            try {
                // A pattern the arguments don't fit, such as %d given a string, throws here and
                // moves on to the Language value.
                return String.format(raw, args);
            } catch (IllegalFormatException ignored) {
                // broken format string; fall back below
            }
        }
        try {
            return String.format(translated, args);
        } catch (IllegalFormatException ignored) {
            // The text is returned unformatted, with its placeholders left in.
            return translated;
        }
    }

    private static String rawPattern(String key) {
        String code = currentCode();
        String value = RAW.computeIfAbsent(code, Tr::load).get(key);
        // A key missing from the selected language is looked up in en_us: de_de without the key
        // gives the en_us value, and null if neither file has it.
        if (value == null && !FALLBACK_CODE.equals(code)) {
            value = RAW.computeIfAbsent(FALLBACK_CODE, Tr::load).get(key);
        }
        return value;
    }

    /** The client's selected language code; {@code en_us} on the server. */
    private static String currentCode() {
        if (FMLEnvironment.dist.isClient()) {
            try {
                String selected = TrClient.selectedCode();
                // A null or empty selection means en_us, and lowercasing lets a code like EN_US
                // match the file name.
                return selected == null || selected.isEmpty()
                        ? FALLBACK_CODE
                        : selected.toLowerCase(Locale.ROOT);
            } catch (RuntimeException | LinkageError ignored) {
                // client classes unavailable; use the fallback
            }
        }
        return FALLBACK_CODE;
    }

    private static Map<String, String> load(String code) {
        Map<String, String> out = new HashMap<>();
        try (InputStream in = Tr.class.getResourceAsStream("/assets/ata/lang/" + code + ".json")) {
            if (in == null) {
                return out;
            }
            JsonObject json = JsonParser
                    .parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                // Only primitive values are kept, so numbers and booleans become strings while
                // nested objects and arrays are dropped.
                if (e.getValue().isJsonPrimitive()) {
                    out.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (Exception ignored) {
        }
        return out;
    }
}
