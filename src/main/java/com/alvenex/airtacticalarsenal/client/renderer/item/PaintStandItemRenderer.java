/*
 * Renders the paint stand item through GeckoLib, using the same model class as the placed stand.
 */
package com.alvenex.airtacticalarsenal.client.renderer.item;

import com.alvenex.airtacticalarsenal.client.model.PaintStandModel;
import com.alvenex.airtacticalarsenal.item.PaintStandItem;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/** GeckoLib item renderer for the paint stand. */
@OnlyIn(Dist.CLIENT)
public class PaintStandItemRenderer extends GeoItemRenderer<PaintStandItem> {
    public PaintStandItemRenderer() {
        // A new model instance for each renderer; it holds only constant resource locations.
        super(new PaintStandModel<>());
    }
}
