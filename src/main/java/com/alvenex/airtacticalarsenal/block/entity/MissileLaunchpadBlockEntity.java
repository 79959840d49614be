/*
 * Launchpad block entity holding two flags, rocketLoaded and inFlight. Both are saved to and
 * restored from NBT. rocketLoaded is written through setRocketLoaded, and inFlight is exposed
 * through isInFlight.
 */
package com.alvenex.airtacticalarsenal.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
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
        return inFlight;
    }

    public void setRocketLoaded(boolean loaded) {
        rocketLoaded = loaded;
        // Marks the block entity changed so that the new flag gets saved.
        m_6596_();
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Missing keys read as false, which matches the field defaults.
        rocketLoaded = tag.m_128471_("RocketLoaded");
        inFlight = tag.m_128471_("InFlight");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128379_("RocketLoaded", rocketLoaded);
        tag.m_128379_("InFlight", inFlight);
    }
}
