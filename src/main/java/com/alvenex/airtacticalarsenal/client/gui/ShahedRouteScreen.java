package com.alvenex.airtacticalarsenal.client.gui;

import com.alvenex.airtacticalarsenal.client.ClientRouteLimits;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Route editor for strike launchers: a route per launcher, its last point the target. */
@OnlyIn(Dist.CLIENT)
public class ShahedRouteScreen extends RouteEditScreen {
    public ShahedRouteScreen(Screen parent, List<BlockPos> positions, List<Float> yaws, List<Boolean> drones,
                             List<List<BlockPos>> routes, Consumer<List<List<BlockPos>>> onSave) {
        // The strike launch refuses a first leg under 50 blocks.
        super(parent, positions, yaws, drones, routes, onSave, "gui.ata.route.shahed", ClientRouteLimits.shahed(), 50, true);
    }
}
