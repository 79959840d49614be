/*
 * Chooses the GeckoLib geometry and texture for the heavy launcher from its drone state, and spins
 * one propeller bone each frame. Both resource getters use the same test, so model and texture
 * always switch together, and the animation file is the same in every state. The spin angle comes
 * from LauncherSpin at a fixed per-tick rate and is written, negated, to the bone's Z rotation.
 */
package com.alvenex.airtacticalarsenal.client.model;

import com.alvenex.airtacticalarsenal.client.LauncherSpin;
import com.alvenex.airtacticalarsenal.entity.HeavyUavLauncherEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Three-state model/texture selection:
 * <ol>
 *   <li>{@code EMPTY} — base model, used unless a default drone is loaded.</li>
 *   <li>{@code LOADED} — loaded model and texture when a drone is aboard with
 *       an empty drone kind and a non-black color.</li>
 *   <li>{@code LOADED_BLACK} — same, when
 *       {@link HeavyUavLauncherEntity#getShahedColor()} is {@code "black"}.</li>
 * </ol>
 */
public class HeavyUavLauncherModel extends GeoModel<HeavyUavLauncherEntity> {
    private static final ResourceLocation MODEL_EMPTY        = new ResourceLocation("ata", "geo/heavy_uav_launcher.geo.json");
    private static final ResourceLocation MODEL_LOADED       = new ResourceLocation("ata", "geo/heavy_uav_launcher_loaded.geo.json");
    private static final ResourceLocation MODEL_LOADED_BLACK = new ResourceLocation("ata", "geo/heavy_uav_launcher_loaded_black.geo.json");
    private static final ResourceLocation TEXTURE_EMPTY      = new ResourceLocation("ata", "textures/entity/heavy_uav_launcher.png");
    private static final ResourceLocation TEXTURE_LOADED     = new ResourceLocation("ata", "textures/entity/heavy_uav_launcher_loaded.png");
    private static final ResourceLocation TEXTURE_LOADED_BLACK = new ResourceLocation("ata", "textures/entity/heavy_uav_launcher_loaded_black.png");
    private static final ResourceLocation ANIMATION          = new ResourceLocation("ata", "animations/shahed.animation.json");

    @Override
    public ResourceLocation getModelResource(HeavyUavLauncherEntity animatable) {
        // A drone that is aboard but has a non-empty kind falls through to the empty model, the
        // same as having no drone. The texture test below must match this one.
        if (animatable.hasDrone() && animatable.getDroneKind().isEmpty()) {
            // "black".equals(...) is null-safe, so a null color picks the plain loaded model.
            return "black".equals(animatable.getShahedColor()) ? MODEL_LOADED_BLACK : MODEL_LOADED;
        }
        return MODEL_EMPTY;
    }

    @Override
    public ResourceLocation getTextureResource(HeavyUavLauncherEntity animatable) {
        if (animatable.hasDrone() && animatable.getDroneKind().isEmpty()) {
            return "black".equals(animatable.getShahedColor()) ? TEXTURE_LOADED_BLACK : TEXTURE_LOADED;
        }
        return TEXTURE_EMPTY;
    }

    @Override
    public ResourceLocation getAnimationResource(HeavyUavLauncherEntity animatable) {
        return ANIMATION;
    }

    /** Spins the propeller bone using {@link LauncherSpin}. */
    @Override
    public void setCustomAnimations(HeavyUavLauncherEntity launcher, long instanceId,
                                    AnimationState<HeavyUavLauncherEntity> state) {
        super.setCustomAnimations(launcher, instanceId, state);
        // The lookup is null when the current geometry has no bone named "bone"; the spin is then
        // skipped instead of failing.
        CoreGeoBone propeller = getAnimationProcessor().getBone("bone");
        if (propeller != null) {
            // With no animation state, the angle is taken at partial tick 0, the last whole tick.
            float partial = state == null ? 0f : state.getPartialTick();
            // The negation turns the bone the opposite way to the angle LauncherSpin returns.
            propeller.setRotZ(-LauncherSpin.angle(launcher, partial, SHAHED_PROP_RAD_PER_TICK));
        }
    }

    /**
     * 1980 degrees spread over 20 ticks gives 99 degrees, about 1.728 rad, per tick.
     */
    private static final float SHAHED_PROP_RAD_PER_TICK = (float) Math.toRadians(1980.0) / 20f;
}
