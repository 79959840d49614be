// Stand-in for GeckoLib 4's software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache (not served by any registry).
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

/** Per-animatable animation state: its manager, made on first use (which registers its controllers). */
public abstract class AnimatableInstanceCache {
    protected final GeoAnimatable animatable;
    private AnimatableManager<?> manager;

    protected AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    /** Glue: the animatable's manager. */
    public AnimatableManager<?> manager() {
        if (manager == null) manager = new AnimatableManager<>(animatable);
        return manager;
    }
}
