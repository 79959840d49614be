// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.BlockGetter (host not served by any registry).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** Read access to blocks. */
public interface BlockGetter {
    /** getBlockState */
    BlockState m_8055_(BlockPos pos);

    /** getBlockEntity (nullable) */
    BlockEntity m_7702_(BlockPos pos);

    /** getFluidState */
    FluidState m_6425_(BlockPos pos);
}
