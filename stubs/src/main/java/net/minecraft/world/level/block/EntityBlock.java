// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.EntityBlock (host not served by any registry).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A block that has a block entity; the level creates it through newBlockEntity when the block is set. */
public interface EntityBlock {
    /** newBlockEntity (nullable) */
    BlockEntity m_142194_(BlockPos pos, BlockState state);
}
