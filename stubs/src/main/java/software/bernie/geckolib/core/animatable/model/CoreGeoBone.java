// Stand-in for GeckoLib 4's software.bernie.geckolib.core.animatable.model.CoreGeoBone (not served by any registry).
package software.bernie.geckolib.core.animatable.model;

public interface CoreGeoBone {
    String getName();

    float getRotX();

    float getRotY();

    float getRotZ();

    void setRotX(float rot);

    void setRotY(float rot);

    void setRotZ(float rot);
}
