/*
 * Picks the GeckoLib geometry and texture for the light launcher. It uses the loaded pair only
 * when a drone is aboard and its drone kind is empty, and the empty pair otherwise. There is no
 * color variant and no custom bone animation, and one animation file serves every state.
 */
package com.alvenex.airtacticalarsenal.client.model;

import com.alvenex.airtacticalarsenal.entity.LightUavLauncherEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class LightUavLauncherModel extends GeoModel<LightUavLauncherEntity> {
    private static final ResourceLocation MODEL_EMPTY    = new ResourceLocation("ata", "geo/light_uav_launcher.geo.json");
    private static final ResourceLocation MODEL_LOADED   = new ResourceLocation("ata", "geo/light_uav_launcher_loaded.geo.json");
    private static final ResourceLocation TEXTURE_EMPTY  = new ResourceLocation("ata", "textures/entity/light_uav_launcher.png");
    private static final ResourceLocation TEXTURE_LOADED = new ResourceLocation("ata", "textures/entity/light_uav_launcher_loaded.png");
    private static final ResourceLocation ANIMATION      = new ResourceLocation("ata", "animations/orlan.animation.json");

    @Override public ResourceLocation getModelResource(LightUavLauncherEntity animatable) {
        // A drone with a non-empty kind shows the empty model. The texture test below must stay
        // identical so the two switch together.
        return (animatable.hasDrone() && animatable.getDroneKind().isEmpty()) ? MODEL_LOADED : MODEL_EMPTY;
    }
    @Override public ResourceLocation getTextureResource(LightUavLauncherEntity animatable) {
        return (animatable.hasDrone() && animatable.getDroneKind().isEmpty()) ? TEXTURE_LOADED : TEXTURE_EMPTY;
    }
    @Override public ResourceLocation getAnimationResource(LightUavLauncherEntity animatable) {
        return ANIMATION;
    }
}
