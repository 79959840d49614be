/*
 * Supplies fixed GeckoLib resources for the light launcher in item form: the entity's empty
 * geometry and texture and the same animation file, whatever the item's state.
 */
package com.alvenex.airtacticalarsenal.client.model.item;

import com.alvenex.airtacticalarsenal.item.LightUavLauncherItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.GeoModel;

/**
 * Item-form model for the light launcher. Reuses the entity's empty
 * geometry and texture; there is no loaded variant for the item.
 */
@OnlyIn(Dist.CLIENT)
public class LightUavLauncherItemModel extends GeoModel<LightUavLauncherItem> {
    /**
     * These paths must match the entity model's empty pair. The item never checks for a loaded
     * drone, so changing them here alone makes the item and the placed entity look different.
     */
    private static final ResourceLocation MODEL     = new ResourceLocation("ata", "geo/light_uav_launcher.geo.json");
    private static final ResourceLocation TEXTURE   = new ResourceLocation("ata", "textures/entity/light_uav_launcher.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("ata", "animations/orlan.animation.json");

    @Override
    public ResourceLocation getModelResource(LightUavLauncherItem item) { return MODEL; }

    @Override
    public ResourceLocation getTextureResource(LightUavLauncherItem item) { return TEXTURE; }

    @Override
    public ResourceLocation getAnimationResource(LightUavLauncherItem item) { return ANIMATION; }
}
