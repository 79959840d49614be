/*
 * Gives GeckoLib fixed model, texture and animation locations for the paint stand. The class is
 * generic over any GeoAnimatable, so one class serves both the placed stand and its item renderer.
 * Each getter returns a constant.
 */
package com.alvenex.airtacticalarsenal.client.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/** GeckoLib model of the paint stand, shared by the stand entity and its item. */
public class PaintStandModel<T extends GeoAnimatable> extends GeoModel<T> {
    /**
     * Shared by every animatable type this model is built for.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("ata", "geo/paint_stand.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("ata", "textures/entity/paint_stand.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("ata", "animations/paint_stand.animation.json");

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return ANIMATION;
    }
}
