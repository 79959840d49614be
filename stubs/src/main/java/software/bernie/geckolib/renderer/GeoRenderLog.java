// Glue for the GeckoLib 4 stand-in (software.bernie.geckolib.renderer): the record of GeckoLib draws.
package software.bernie.geckolib.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Glue: one line "geo &lt;model&gt; &lt;texture&gt;" per GeckoLib draw, in order. */
public final class GeoRenderLog {
    public static final List<String> LINES = Collections.synchronizedList(new ArrayList<>());

    private GeoRenderLog() {
    }

    /** Bakes the model (a missing geo file is noted on the line instead of failing) and returns whether it baked. */
    static <T extends GeoAnimatable> boolean bake(GeoModel<T> model, ResourceLocation location) {
        try {
            model.getBakedModel(location);
            return true;
        } catch (RuntimeException e) {
            if (Minecraft.m_91087_().m_91098_().m_213713_(location).isEmpty()) return false;
            throw e;
        }
    }

    static void record(ResourceLocation model, ResourceLocation texture, boolean baked) {
        LINES.add("geo " + model + " " + texture + (baked ? "" : " (geo file missing)"));
    }
}
