// Stand-in for GeckoLib 4's software.bernie.geckolib.loading.object.BakedModelFactory (not served by any registry).
package software.bernie.geckolib.loading.object;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@FunctionalInterface
public interface BakedModelFactory {
    BakedGeoModel constructGeoModel(GeometryTree tree);

    /** Every namespace uses the default factory (no custom factories are registered here). */
    static BakedModelFactory getForNamespace(String namespace) {
        return BakedModelFactory::bakeDefault;
    }

    /** Builds the bone tree; a bone whose parent is missing (or in a cycle) becomes top-level. */
    private static BakedGeoModel bakeDefault(GeometryTree tree) {
        Map<String, GeoBone> built = new HashMap<>();
        List<GeoBone> top = new ArrayList<>();
        for (String name : tree.boneParents().keySet()) build(name, tree.boneParents(), built, top, new HashSet<>());
        return new BakedGeoModel(top);
    }

    private static GeoBone build(String name, Map<String, String> parents, Map<String, GeoBone> built, List<GeoBone> top,
                                 Set<String> visiting) {
        GeoBone done = built.get(name);
        if (done != null) return done;
        visiting.add(name);
        String parentName = parents.get(name);
        GeoBone parent = parentName != null && parents.containsKey(parentName) && !visiting.contains(parentName)
                ? build(parentName, parents, built, top, visiting) : null;
        GeoBone bone = new GeoBone(parent, name);
        built.put(name, bone);
        if (parent == null) top.add(bone);
        else parent.getChildBones().add(bone);
        return bone;
    }
}
