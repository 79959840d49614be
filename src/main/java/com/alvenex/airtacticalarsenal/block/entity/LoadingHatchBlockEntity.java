package com.alvenex.airtacticalarsenal.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The hatch's state: its parent launchpad and the rocket loaded through it. */
public class LoadingHatchBlockEntity extends BlockEntity {
    @Nullable
    private BlockPos parentLauncher = null;
    private ItemStack rocket = ItemStack.f_41583_;

    public LoadingHatchBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LOADING_HATCH.get(), pos, state);
    }

    @Nullable
    public BlockPos getParentLauncher() {
        throw new UnsupportedOperationException("LoadingHatchBlockEntity: not yet written");
    }

    public boolean isLoaded() {
        throw new UnsupportedOperationException("LoadingHatchBlockEntity: not yet written");
    }

    public void loadRocket(ItemStack oneRocket) {
        throw new UnsupportedOperationException("LoadingHatchBlockEntity: not yet written");
    }

    public ItemStack unloadRocket() {
        throw new UnsupportedOperationException("LoadingHatchBlockEntity: not yet written");
    }
}
