// Stand-in for GeckoLib 4's software.bernie.geckolib.core.animation.AnimationProcessor (not served by any registry).
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Holds the bones of the active model by name. */
public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, CoreGeoBone> bones = new HashMap<>();
    private BakedGeoModel activeModel;

    public void setActiveModel(BakedGeoModel model) {
        activeModel = model;
        bones.clear();
        if (model != null) index(model.topLevelBones());
    }

    public CoreGeoBone getBone(String name) {
        return bones.get(name);
    }

    /** Glue: the model whose bones are served. */
    public BakedGeoModel activeModel() {
        return activeModel;
    }

    private void index(List<GeoBone> list) {
        for (GeoBone bone : list) {
            bones.putIfAbsent(bone.getName(), bone);
            index(bone.getChildBones());
        }
    }
}
