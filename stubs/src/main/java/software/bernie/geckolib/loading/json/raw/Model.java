// Stand-in for GeckoLib 4's software.bernie.geckolib.loading.json.raw.Model (not served by any registry).
package software.bernie.geckolib.loading.json.raw;

import com.google.gson.JsonObject;

/** A geo model file as read: the parsed JSON. */
public record Model(JsonObject json) {
}
