// Stand-in for GeckoLib 4's software.bernie.geckolib.loading.object.GeometryTree (not served by any registry).
package software.bernie.geckolib.loading.object;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import software.bernie.geckolib.loading.json.raw.Model;

import java.util.LinkedHashMap;
import java.util.Map;

/** The bones of a geo model's first geometry: name to parent name (null for top-level), in file order. */
public record GeometryTree(Map<String, String> boneParents) {
    public static GeometryTree fromModel(Model model) {
        JsonElement geometry = model.json().get("minecraft:geometry");
        if (geometry == null || !geometry.isJsonArray() || geometry.getAsJsonArray().isEmpty())
            throw new IllegalArgumentException("Geo model has no minecraft:geometry");
        JsonObject first = geometry.getAsJsonArray().get(0).getAsJsonObject();
        Map<String, String> parents = new LinkedHashMap<>();
        JsonElement bones = first.get("bones");
        if (bones != null && bones.isJsonArray()) {
            for (JsonElement e : (JsonArray) bones) {
                JsonObject bone = e.getAsJsonObject();
                JsonElement parent = bone.get("parent");
                parents.put(bone.get("name").getAsString(),
                        parent == null || parent.isJsonNull() ? null : parent.getAsString());
            }
        }
        return new GeometryTree(parents);
    }
}
