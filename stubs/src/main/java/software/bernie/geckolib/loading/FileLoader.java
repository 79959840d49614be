// Stand-in for GeckoLib 4's software.bernie.geckolib.loading.FileLoader (not served by any registry).
package software.bernie.geckolib.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import software.bernie.geckolib.loading.json.raw.Model;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public final class FileLoader {
    private FileLoader() {
    }

    public static Model loadModelFile(ResourceLocation location, ResourceManager manager) {
        Resource resource = manager.m_213713_(location)
                .orElseThrow(() -> new IllegalArgumentException("Geo model not found: " + location));
        try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
            JsonElement json = JsonParser.parseReader(reader);
            if (!json.isJsonObject()) throw new IllegalArgumentException("Geo model is not a JSON object: " + location);
            // Unlike GeckoLib, the JSON is kept raw rather than read into typed geometry objects.
            return new Model(json.getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("Could not read geo model " + location, e);
        }
    }
}
