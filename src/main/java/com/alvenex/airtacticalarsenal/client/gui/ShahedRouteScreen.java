package com.alvenex.airtacticalarsenal.client.gui;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Route editor for strike launchers: a route per launcher, its last point the target. */
@OnlyIn(Dist.CLIENT)
public class ShahedRouteScreen extends AtaScaledScreen {
    public ShahedRouteScreen(Screen parent, List<BlockPos> positions, List<Float> yaws, List<Boolean> drones,
                             List<List<BlockPos>> routes, Consumer<List<List<BlockPos>>> onSave) {
        super(Component.m_237113_(""));
        throw new UnsupportedOperationException("ShahedRouteScreen: not yet written");
    }

    @Override
    protected int designWidth() {
        throw new UnsupportedOperationException("ShahedRouteScreen: not yet written");
    }

    @Override
    protected int designHeight() {
        throw new UnsupportedOperationException("ShahedRouteScreen: not yet written");
    }
}
