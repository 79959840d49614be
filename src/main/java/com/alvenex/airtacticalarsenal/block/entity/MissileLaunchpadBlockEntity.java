package com.alvenex.airtacticalarsenal.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Launchpad state: rocket loaded, and whether the rocket launched from it still flies. */
public class MissileLaunchpadBlockEntity extends BlockEntity {
    private boolean rocketLoaded = false;
    private boolean inFlight = false;

    public MissileLaunchpadBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MISSILE_LAUNCHPAD.get(), pos, state);
    }

    public boolean isInFlight() {
        throw new UnsupportedOperationException("MissileLaunchpadBlockEntity: not yet written");
    }

    public void setRocketLoaded(boolean loaded) {
        throw new UnsupportedOperationException("MissileLaunchpadBlockEntity: not yet written");
    }
}
