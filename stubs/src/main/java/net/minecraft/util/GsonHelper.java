// Stand-in for Minecraft 1.20.1's net.minecraft.util.GsonHelper (host not served by any registry).
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public class GsonHelper {
    public static String m_13851_(JsonObject json, String key, String def) {
        return json.has(key) ? primitive(json.get(key), key).getAsString() : def;
    }

    public static int m_13824_(JsonObject json, String key, int def) {
        return json.has(key) ? number(json.get(key), key).getAsInt() : def;
    }

    public static float m_13820_(JsonObject json, String key, float def) {
        return json.has(key) ? number(json.get(key), key).getAsFloat() : def;
    }

    public static float m_13915_(JsonObject json, String key) {
        return number(required(json, key, "a Float"), key).getAsFloat();
    }

    public static JsonObject m_13918_(JsonElement element, String name) {
        if (element != null && element.isJsonObject()) return element.getAsJsonObject();
        throw new JsonSyntaxException("Expected " + name + " to be a JsonObject, was " + describe(element));
    }

    public static JsonObject m_13930_(JsonObject json, String key) {
        return m_13918_(required(json, key, "a JsonObject"), key);
    }

    public static JsonArray m_13933_(JsonObject json, String key) {
        JsonElement e = required(json, key, "a JsonArray");
        if (e.isJsonArray()) return e.getAsJsonArray();
        throw new JsonSyntaxException("Expected " + key + " to be a JsonArray, was " + describe(e));
    }

    private static JsonElement required(JsonObject json, String key, String what) {
        if (json.has(key)) return json.get(key);
        throw new JsonSyntaxException("Missing " + key + ", expected to find " + what);
    }

    private static JsonElement primitive(JsonElement e, String key) {
        if (e.isJsonPrimitive()) return e;
        throw new JsonSyntaxException("Expected " + key + " to be a string, was " + describe(e));
    }

    private static JsonElement number(JsonElement e, String key) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return e;
        throw new JsonSyntaxException("Expected " + key + " to be a number, was " + describe(e));
    }

    /**
     * Unlike Minecraft's GsonHelper.getType, this names only the kind of element and leaves out
     * its abbreviated value, and a missing element and a JSON null both read "null".
     */
    private static String describe(JsonElement e) {
        if (e == null || e.isJsonNull()) return "null";
        if (e.isJsonArray()) return "an array";
        if (e.isJsonObject()) return "an object";
        return e.getAsJsonPrimitive().isNumber() ? "a number" : e.getAsJsonPrimitive().isBoolean() ? "a boolean" : "a string";
    }
}
