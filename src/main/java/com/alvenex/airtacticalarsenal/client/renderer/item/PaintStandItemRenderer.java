package com.alvenex.airtacticalarsenal.client.renderer.item;

import com.alvenex.airtacticalarsenal.item.PaintStandItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/** GeckoLib item renderer for the paint stand. / */
@OnlyIn(Dist.CLIENT)
public class PaintStandItemRenderer extends GeoItemRenderer<PaintStandItem> {
    public PaintStandItemRenderer() {
        super(new GeoModel<PaintStandItem>() {
            @Override
            public ResourceLocation getModelResource(PaintStandItem animatable) {
                throw new UnsupportedOperationException("PaintStandItemRenderer: not yet written");
            }

            @Override
            public ResourceLocation getTextureResource(PaintStandItem animatable) {
                throw new UnsupportedOperationException("PaintStandItemRenderer: not yet written");
            }

            @Override
            public ResourceLocation getAnimationResource(PaintStandItem animatable) {
                throw new UnsupportedOperationException("PaintStandItemRenderer: not yet written");
            }
        });
    }
}
