package com.alvenex.airtacticalarsenal.client.model;

import com.alvenex.airtacticalarsenal.entity.OrlanEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/** GeckoLib model of the Orlan recon drone. */
public class OrlanModel extends GeoModel<OrlanEntity> {
    @Override
    public ResourceLocation getModelResource(OrlanEntity animatable) {
        throw new UnsupportedOperationException("OrlanModel: not yet written");
    }

    @Override
    public ResourceLocation getTextureResource(OrlanEntity animatable) {
        throw new UnsupportedOperationException("OrlanModel: not yet written");
    }

    @Override
    public ResourceLocation getAnimationResource(OrlanEntity animatable) {
        throw new UnsupportedOperationException("OrlanModel: not yet written");
    }
}
