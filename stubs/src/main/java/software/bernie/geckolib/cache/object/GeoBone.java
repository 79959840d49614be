// Stand-in for GeckoLib 4's software.bernie.geckolib.cache.object.GeoBone (not served by any registry).
package software.bernie.geckolib.cache.object;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

import java.util.ArrayList;
import java.util.List;

/** One bone of a baked model: name, parent, children and its rotation in radians. */
public class GeoBone implements CoreGeoBone {
    private final String name;
    private final GeoBone parent;
    private final List<GeoBone> children = new ArrayList<>();
    private float rotX;
    private float rotY;
    private float rotZ;

    public GeoBone(GeoBone parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    @Override public String getName() { return name; }

    public GeoBone getParent() { return parent; }

    public List<GeoBone> getChildBones() { return children; }

    @Override public float getRotX() { return rotX; }

    @Override public float getRotY() { return rotY; }

    @Override public float getRotZ() { return rotZ; }

    @Override public void setRotX(float rot) { rotX = rot; }

    @Override public void setRotY(float rot) { rotY = rot; }

    @Override public void setRotZ(float rot) { rotZ = rot; }
}
