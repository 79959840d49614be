/*
 * Block entity bound to the rocket block type, holding a launching flag that starts false. The
 * flag is not saved to NBT, so it resets on reload.
 */
package com.alvenex.airtacticalarsenal.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The rocket block's state: whether its launch sequence is running. */
public class IskanderRocketBlockEntity extends BlockEntity {
    private boolean launching = false;

    public IskanderRocketBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ISKANDER_ROCKET.get(), pos, state);
    }

    public boolean isLaunching() {
        return launching;
    }
}
