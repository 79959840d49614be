/*
 * Renders the Light UAV Launcher item with GeckoLib, using a LightUavLauncherItemModel to supply
 * the item's geometry, texture and animations.
 */
package com.alvenex.airtacticalarsenal.client.renderer.item;

import com.alvenex.airtacticalarsenal.client.model.item.LightUavLauncherItemModel;
import com.alvenex.airtacticalarsenal.item.LightUavLauncherItem;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * GeckoLib item renderer for the Light UAV Launcher.
 */
@OnlyIn(Dist.CLIENT)
public class LightUavLauncherItemRenderer extends GeoItemRenderer<LightUavLauncherItem> {

    /**
     * Each renderer instance creates its own model object, so renderers never share a model.
     */
    public LightUavLauncherItemRenderer() {
        super(new LightUavLauncherItemModel());
    }
}
