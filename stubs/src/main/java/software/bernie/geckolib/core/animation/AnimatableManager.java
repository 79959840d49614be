// Stand-in for GeckoLib 4's software.bernie.geckolib.core.animation.AnimatableManager (not served by any registry).
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

import java.util.ArrayList;
import java.util.List;

public class AnimatableManager<T extends GeoAnimatable> {
    private final List<Object> controllers = new ArrayList<>();

    /** Asks the animatable for its controllers once. */
    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(controllers));
    }

    /** Glue: the registered controllers. */
    public List<Object> controllers() {
        return controllers;
    }

    public record ControllerRegistrar(List<Object> controllers) {
    }
}
