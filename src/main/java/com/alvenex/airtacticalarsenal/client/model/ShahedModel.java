/*
 * Gives GeckoLib the Shahed drone's model, animation and texture. Model and animation are
 * constant. The texture is chosen per entity on each call from its colour, so repainting a drone
 * changes its look without any other step.
 */
package com.alvenex.airtacticalarsenal.client.model;

import com.alvenex.airtacticalarsenal.entity.ShahedEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/** GeckoLib model of the Shahed strike drone; the texture follows its paint colour. */
public class ShahedModel extends GeoModel<ShahedEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("ata", "geo/shahed.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("ata", "textures/entity/shahed.png");
    private static final ResourceLocation TEXTURE_BLACK = new ResourceLocation("ata", "textures/entity/shahed_black.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("ata", "animations/shahed.animation.json");

    @Override
    public ResourceLocation getModelResource(ShahedEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(ShahedEntity animatable) {
        // Only the exact string "black" selects the black texture; any other value, including
        // null, gives the default one, since equals is called on the literal.
        return "black".equals(animatable.getShahedColor()) ? TEXTURE_BLACK : TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(ShahedEntity animatable) {
        return ANIMATION;
    }
}
