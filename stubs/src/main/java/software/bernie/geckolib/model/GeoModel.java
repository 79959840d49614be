// Stand-in for GeckoLib 4's software.bernie.geckolib.model.GeoModel (not served by any registry).
package software.bernie.geckolib.model;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.loading.FileLoader;
import software.bernie.geckolib.loading.object.BakedModelFactory;
import software.bernie.geckolib.loading.object.GeometryTree;

import java.util.HashMap;
import java.util.Map;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<ResourceLocation, BakedGeoModel> BAKED = new HashMap<>();
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    /** Loads (once, cached by location) and bakes the geo file; it becomes this model's active model. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        BakedGeoModel model;
        synchronized (BAKED) {
            model = BAKED.get(location);
            // The model is baked on first request here, whereas GeckoLib reads a cache filled at
            // resource reload and throws when the location is absent.
            if (model == null) {
                model = BakedModelFactory.getForNamespace(location.m_135827_()).constructGeoModel(
                        GeometryTree.fromModel(FileLoader.loadModelFile(location, Minecraft.m_91087_().m_91098_())));
                BAKED.put(location, model);
            }
        }
        if (processor.activeModel() != model) processor.setActiveModel(model);
        return model;
    }

    public AnimationProcessor<T> getAnimationProcessor() {
        return processor;
    }
}
