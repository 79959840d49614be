/*
 * Supplies GeckoLib with fixed model, texture and animation locations for the Orlan drone entity.
 * Every getter ignores the entity passed in and returns the same constant, so all Orlans look and
 * animate alike.
 */
package com.alvenex.airtacticalarsenal.client.model;

import com.alvenex.airtacticalarsenal.entity.OrlanEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/** GeckoLib model of the Orlan recon drone. */
public class OrlanModel extends GeoModel<OrlanEntity> {
    /**
     * Paths lie in the ata namespace, so renaming an asset means changing it here.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("ata", "geo/orlan.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("ata", "textures/entity/orlan.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("ata", "animations/orlan.animation.json");

    @Override
    public ResourceLocation getModelResource(OrlanEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(OrlanEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(OrlanEntity animatable) {
        return ANIMATION;
    }
}
