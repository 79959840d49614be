package com.alvenex.airtacticalarsenal.client.gui;

import com.alvenex.airtacticalarsenal.client.ClientRouteLimits;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Route editor for recon launchers, or for one recon drone in flight. */
@OnlyIn(Dist.CLIENT)
public class OrlanRouteScreen extends RouteEditScreen {
    public OrlanRouteScreen(Screen parent, List<BlockPos> positions, List<Float> yaws, List<Boolean> drones,
                            List<List<BlockPos>> routes, Consumer<List<List<BlockPos>>> onSave) {
        // The recon launch refuses a first point under 600 blocks.
        super(parent, positions, yaws, drones, routes, onSave, "gui.ata.route.orlan", ClientRouteLimits.orlan(), 600, true);
    }

    /** In flight: positions[0] is the drone, so the launcher rules don't apply. */
    public OrlanRouteScreen(Screen parent, List<BlockPos> positions, List<Float> yaws, List<Boolean> drones,
                            List<List<BlockPos>> routes, Consumer<List<List<BlockPos>>> onSave, int entityId) {
        super(parent, positions, yaws, drones, routes, onSave, "gui.ata.route.orlan", ClientRouteLimits.orlan(), 600, false);
    }
}
