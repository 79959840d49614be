// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.context.BlockPlaceContext (host not served by any registry).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.getHand(), context.m_43722_(),
                context.m_8083_(), context.m_43719_());
        BlockPos clicked = context.m_8083_();
        BlockState there = context.m_43725_().m_8055_(clicked);
        boolean replace = there.m_60795_() || there.m_60734_() instanceof LiquidBlock;
        this.placePos = replace ? clicked : clicked.m_121945_(context.m_43719_());
    }

    /** Where the block goes: the clicked block when it can be replaced, else the block beside the clicked face. */
    @Override
    public BlockPos m_8083_() { return placePos; }
}
