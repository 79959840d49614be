package com.alvenex.airtacticalarsenal.client.gui;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Route editor for recon launchers, or for one recon drone in flight. */
@OnlyIn(Dist.CLIENT)
public class OrlanRouteScreen extends AtaScaledScreen {
    public OrlanRouteScreen(Screen parent, List<BlockPos> positions, List<Float> yaws, List<Boolean> drones,
                            List<List<BlockPos>> routes, Consumer<List<List<BlockPos>>> onSave) {
        super(Component.m_237113_(""));
        throw new UnsupportedOperationException("OrlanRouteScreen: not yet written");
    }

    public OrlanRouteScreen(Screen parent, List<BlockPos> positions, List<Float> yaws, List<Boolean> drones,
                            List<List<BlockPos>> routes, Consumer<List<List<BlockPos>>> onSave, int entityId) {
        super(Component.m_237113_(""));
        throw new UnsupportedOperationException("OrlanRouteScreen: not yet written");
    }

    @Override
    protected int designWidth() {
        throw new UnsupportedOperationException("OrlanRouteScreen: not yet written");
    }

    @Override
    protected int designHeight() {
        throw new UnsupportedOperationException("OrlanRouteScreen: not yet written");
    }
}
