// Stand-in for GeckoLib 4's software.bernie.geckolib.core.animation.AnimationState (not served by any registry).
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final float partialTick;

    /**
     * Unlike GeckoLib's constructor, this one takes no limb swing or moving-state arguments.
     */
    public AnimationState(T animatable, float partialTick) {
        this.animatable = animatable;
        this.partialTick = partialTick;
    }

    public float getPartialTick() {
        return partialTick;
    }
}
