package com.alvenex.airtacticalarsenal.client.model;

import com.alvenex.airtacticalarsenal.entity.ShahedEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/** GeckoLib model of the Shahed strike drone; the texture follows its paint colour. */
public class ShahedModel extends GeoModel<ShahedEntity> {
    @Override
    public ResourceLocation getModelResource(ShahedEntity animatable) {
        throw new UnsupportedOperationException("ShahedModel: not yet written");
    }

    @Override
    public ResourceLocation getTextureResource(ShahedEntity animatable) {
        throw new UnsupportedOperationException("ShahedModel: not yet written");
    }

    @Override
    public ResourceLocation getAnimationResource(ShahedEntity animatable) {
        throw new UnsupportedOperationException("ShahedModel: not yet written");
    }
}
